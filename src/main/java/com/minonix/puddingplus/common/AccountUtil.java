package com.minonix.puddingplus.common;

import com.minonix.pudding.model.data.LoginData;

/**
 * The logged-in account, kept across starts.
 */
public class AccountUtil {
    private static LoginData loginData;

    public static LoginData getLoginData() {
        if (loginData == null) {
            loginData = SerialUtil.readLoginData();
        }
        return loginData;
    }

    public static void setLoginData(LoginData data) {
        loginData = data;
        SerialUtil.writeLoginData(data);
    }

    public static boolean isLogin() {
        LoginData data = getLoginData();
        return data != null && data.getToken() != null;
    }

    public static String getUserId() {
        LoginData data = getLoginData();
        return data == null ? null : data.getUserId();
    }
}
