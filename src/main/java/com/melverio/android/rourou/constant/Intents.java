package com.melverio.android.rourou.constant;

/**
 * Intent extra 的键
 */
public final class Intents {

    /* 积分充值的可选面额 (ArrayList<Parcelable>) */
    public static final String EXTRA_SCORE_VALUES = "com.melverio.android.rourou.extra.SCORE_VALUES";

    /* 充值到账的积分数 (int) */
    public static final String EXTRA_CHARGE_COUNT = "com.melverio.android.rourou.extra.CHARGE_COUNT";

    private Intents() {
    }
}
