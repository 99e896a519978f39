package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of querying the message settings (the older screen: receive, voice and shake)
 */
public class QueryMessageSettingResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public static class Data {

        // 接收通知: all, poster or off
        @SerializedName("message")
        private String mReceiveOption;

        // 声音: on or off
        @SerializedName("voice")
        private String mVoiceOption;

        // 震动: on or off
        @SerializedName("Shake")
        private String mShakeOption;

        public String getReceiveOption() {
            return mReceiveOption;
        }

        public void setReceiveOption(String receiveOption) {
            mReceiveOption = receiveOption;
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

        /**
         * Equal when all three options are the same (an unset option equals only an unset one).
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Data other = (Data) o;
            return same(mReceiveOption, other.mReceiveOption) && same(mVoiceOption, other.mVoiceOption)
                    && same(mShakeOption, other.mShakeOption);
        }

        @Override
        public int hashCode() {
            return (mReceiveOption + "|" + mVoiceOption + "|" + mShakeOption).hashCode();
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }
}
