/*
 * Parses notification settings from "data" as four option strings (voice, shake, reply messages
 * and system) and defines the values each option may take. Two settings objects are equal only
 * when all four options match.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询通知设置的返回结果
 */

public class QueryNotificationSettingResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {
        // 收听音频开关
        public static final String VOICE_ON = "on";
        /**
         * Voice, shake and system all use the same "on" and "off" strings, so these constants are
         * interchangeable in comparisons.
         */
        public static final String VOICE_OFF = "off";
        // 震动开关
        public static final String SHAKE_ON = "on";
        public static final String SHAKE_OFF = "off";
        // 接受其他人的回复通知的开关的值
        public static final String MESSAGE_ALL = "all";
        /**
         * Sent and compared as the exact string "commet"; the server value must match it character
         * for character.
         */
        public static final String MESSAGE_RELATED_TO_ME = "commet";
        public static final String MESSAGE_SEND_BY_ME = "poster";
        public static final String MESSAGE_OFF = "off";

        public static final String SYSTEM_ON = "on";
        public static final String SYSTEM_OFF = "off";
        // 收听音频开关
        @SerializedName("voice")
        private String mVoiceOption;

        // 震动开关
        @SerializedName("Shake")
        private String mShakeOption;

        // 接受其他人的回复通知的开关
        @SerializedName("message")
        private String mReceiveOption;
        /**
         * Read from "system"; the shake field's key is "Shake" with a capital S, and Gson keys are
         * case-sensitive.
         */
        @SerializedName("system")
        private String mSystemOption;

        /**
         * Checks identity first, then requires exactly the same class, so a subclass instance
         * never equals a plain Data.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            Data comparedData = (Data) o;

            // Compares receive, voice, shake and system in that order and stops at the first
            // mismatch; this object's options must be non-null, while a null option on the other
            // object makes the result false.
            return mReceiveOption.equals(comparedData.getReceiveOption())
                    && mVoiceOption.equals(comparedData.getVoiceOption())
                    && mShakeOption.equals(comparedData.getShakeOption())
                    && mSystemOption.equals(comparedData.getSystemOption());
        }

        public String getVoiceOption() {
            return mVoiceOption;
        }

        public void setVoiceOption(String voiceOption) {
            mVoiceOption = voiceOption;
        }

        public String getShakeOption() {
            return mShakeOption;
        }

        public void setShakeOption(String shakeOption) {
            mShakeOption = shakeOption;
        }

        public String getReceiveOption() {
            return mReceiveOption;
        }

        public void setReceiveOption(String receiveOption) {
            mReceiveOption = receiveOption;
        }

        public String getSystemOption() {
            return mSystemOption;
        }

        public void setSystemOption(String systemOption) {
            mSystemOption = systemOption;
        }
    }
}
