/*
 * String constants grouped by topic: similar and repeat sending, database changes, payment
 * channels, user info and login, permission, and similar or repeat additions.
 */
package com.dl.easyPhoto.bean;

public class TAGBean {
    public static final String CAN_SEND_SIMILAR = "can_send_similar";
    public static final String CAN_SEND_REPEAT = "can_send_repeat";
    public static final String DATABASE_CHANGE = "database_change";

    public static final String PAY_WECHAT = "pay_wechat";
    public static final String PAY_ALIPAY = "pay_alipay";

    /**
     * The value here differs from the constant's name, and matching uses the value.
     */
    public static final String NEED_GET_INFO = "get_userinfo";
    public static final String LOGIN_STATUS = "login";

    public static final String LOGIN_WECHAT = "login_wechat";

    public static final String GET_PERMISSION = "get_permission";

    public static final String SIMILAR_ADD = "similar_add";
    public static final String REPEAT_ADD = "repeat_add";
}
