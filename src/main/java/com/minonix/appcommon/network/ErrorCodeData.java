/*
 * Holds the numeric result codes that server responses can carry and maps some of them to
 * user-facing Chinese messages. The map is filled once in the static initializer. Two messages are
 * read from string resources through BaseApplication.mApp, so the class must first load after that
 * field is set. getErrorMsg is the only way to read the map.
 */
package com.minonix.appcommon.network;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误信息
 */
public class ErrorCodeData {

    /**
     * 网络输入参数错误
     */
    public static final int CHECK_PARAM_FAIL_CODE = -12;
    /**
     * 手机号没有注册
     */
    public static final int PHONE_NOT_REGISTED_CODE = -110;
    /**
     * 用户输入的密码有误
     */
    public static final int PHONE_PWD_NOT_MATCH_CODE = -111;
    /**
     * The constants from here to the next doc comment have no description of their own; most of
     * them are given a message in the static block below.
     */
    public static final int PHONE_REGISTED_CODE = -115;
    public static final int TOKEN_IS_HAS_OTHERS_LOGIN_CODE = -102;
    public static final int TOKEN_IS_INVALIDATE_OR_TIMEOUT_CODE = -602;
    public static final int THE_SAME_CHAT_ALREADY_EXIST_CODE = -345;
    public static final int SERVER_WENT_WRONG_CODE = -2;
    /**
     * Unlike every other code here it is positive, and it, not SERVER_WENT_WRONG_CODE, is the
     * server-error code that has a message.
     */
    public static final int SERVER_WENT_WRONG_CODE_OTHER = 500;
    public static final int ALEADY_BIND_MAINCTRL_CODE = -314;
    public static final int USER_NOT_BIND_WITH_MC_CODE = -312;
    public static final int VALID_TIMEOUT_OR_NOTRIGHT_CODE = -30;
    /**
     * ApiBase attaches this code to errors for requests made with no network or to an unknown
     * host.
     */
    public static final int NET_BAD_CODE = -502;
    public static final int INVITE_TOO_MANY_TIMES_CODE = -320;
    public static final int MASTER_IS_OFFLINE_CODE = -321;

    /**
     * 用户名不能少于2个字符
     */
    public static final int LEAST_TWO_CHAR_CODE = -302;

    /**
     * 主机休眠中
     */
    public static final int MASTER_IS_ON_DORMANC_PAST = -10000;

    /**
     * 主机不支持此功能
     */
    public static final int MASTER_NOT_SUPPORT_ROTATE = -10001;

    /**
     * Written only in the static block; after class initialization it is only read.
     */
    private static Map<Integer, String> errorMessages = new HashMap<>();
    /**
     * Read during class initialization, so if mApp is still null at that moment, initializing the
     * class fails.
     */
    private static final String masterOffLineMsg = BaseApplication.mApp.getResources().getString(R.string.master_off_line);
    private static final String networkDisableMsg = BaseApplication.mApp.getResources().getString(R.string.network_disable);

    static {
        errorMessages.put(PHONE_NOT_REGISTED_CODE, "手机号没有注册");
        errorMessages.put(PHONE_PWD_NOT_MATCH_CODE, "您输入的密码有误");
        errorMessages.put(VALID_TIMEOUT_OR_NOTRIGHT_CODE, "验证码超时或无效，请重新获取");
        errorMessages.put(PHONE_REGISTED_CODE, "该手机已经注册，请直接登陆");
        errorMessages.put(TOKEN_IS_INVALIDATE_OR_TIMEOUT_CODE, "token过期或无效");
        errorMessages.put(MASTER_IS_OFFLINE_CODE, masterOffLineMsg);
        errorMessages.put(USER_NOT_BIND_WITH_MC_CODE, "您没有绑定此布丁");
        errorMessages.put(ALEADY_BIND_MAINCTRL_CODE, "您已绑定该布丁");
        errorMessages.put(NET_BAD_CODE, networkDisableMsg);
        errorMessages.put(INVITE_TOO_MANY_TIMES_CODE, "邀请太频繁,请等会再试");
        errorMessages.put(THE_SAME_CHAT_ALREADY_EXIST_CODE, "布丁已收录相同的问题和答案");
        errorMessages.put(SERVER_WENT_WRONG_CODE_OTHER, "服务器异常，请稍后再试");
        errorMessages.put(MASTER_NOT_SUPPORT_ROTATE, "请插入电源后，再控制布丁转动");
        errorMessages.put(MASTER_IS_ON_DORMANC_PAST, "布丁已休眠，请摘下休眠贴");
    }

    /**
     * 根据错误码返回错误信息err
     *
     * @param errorCode int
     * @return String
     */
    public static String getErrorMsg(int errorCode) {
        // The int is boxed and looked up by value. Codes with no entry, such as
        // CHECK_PARAM_FAIL_CODE, SERVER_WENT_WRONG_CODE, TOKEN_IS_HAS_OTHERS_LOGIN_CODE,
        // LEAST_TWO_CHAR_CODE or any unknown value, return null.
        return errorMessages.get(errorCode);
    }

}
