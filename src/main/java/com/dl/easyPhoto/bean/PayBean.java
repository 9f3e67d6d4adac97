/*
 * Holds the answer of the order-creation call. Gson fills aliAppPayParam with the ali order string
 * and wxAppPayParam with the nested wx call fields, taking the keys named in SerializedName. There
 * are only getters, so the values come from deserialisation alone, and a key the server leaves out
 * reads as null.
 */
package com.dl.easyPhoto.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 下单结果（Pay/create）：支付宝的订单串或微信的调起参数
 */
public class PayBean {

    @SerializedName("ali_app_pay_param")
    private String aliAppPayParam;
    @SerializedName("wx_app_pay_param")
    private WxAppPayParam wxAppPayParam;

    public String getAliAppPayParam() {
        return aliAppPayParam;
    }

    public WxAppPayParam getWxAppPayParam() {
        return wxAppPayParam;
    }

    /**
     * 微信支付 PayReq 的各字段
     */
    public static class WxAppPayParam {

        @SerializedName("appid")
        private String appid;
        @SerializedName("partnerid")
        private String partnerid;
        @SerializedName("prepayid")
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and SerializedName maps it to
         * the JSON key package.
         */
        @SerializedName("package")
        private String packageX;
        @SerializedName("noncestr")
        private String noncestr;
        /**
         * Kept as the String the server sends, so no number parsing happens here.
         */
        @SerializedName("timestamp")
        private String timestamp;
        @SerializedName("sign")
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
