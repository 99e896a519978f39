// Stand-in for the Ping++ payment SDK (not served by any registry), a payment service that can't be
// had here: every payment answers unpaid ("cancel"), unless a test's own call to setResultForTests
// has set another answer.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    private static String sResult = "cancel";

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /** For tests only: the answer the next payments give ("success", "fail", "cancel" or "invalid"). */
    public static void setResultForTests(String result) {
        sResult = result;
    }

    static String result() {
        return sResult;
    }
}
