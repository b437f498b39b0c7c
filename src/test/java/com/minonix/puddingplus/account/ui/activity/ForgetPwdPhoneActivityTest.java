package com.minonix.puddingplus.account.ui.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.AccountUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPwdPhoneActivityTest extends CloudTestCase {

    @Test
    public void resetsTheForgottenPasswordAndLogsInWithTheNewOne() throws Exception {
        String phone = "13800005003";
        signIn(phone);
        // Drops the kept account so the log-in screen opens as for a logged-out user; the cloud
        // account stays.
        AccountUtil.clearCache();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context, LoginActivity.class)).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPwdPhoneActivity forget = follow(login, ForgetPwdPhoneActivity.class);

        // No phone is typed on this screen; the code is read back below for the phone typed on the
        // log-in screen.
        forget.findViewById(R.id.btn_next).performClick();
        ForgetPwdCodeActivity code = follow(forget, ForgetPwdCodeActivity.class);
        ((TextView) code.findViewById(R.id.et_vcode)).setText(cloud.getState().codeSentTo(phone));
        ((TextView) code.findViewById(R.id.et_new_pwd)).setText("newsecret");
        code.findViewById(R.id.btn_confirm).performClick();

        follow(code, LoginActivity.class);
        assertNotNull(logIn(phone, "newsecret").getToken());
    }
}
