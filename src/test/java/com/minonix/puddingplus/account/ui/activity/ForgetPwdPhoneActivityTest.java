package com.minonix.puddingplus.account.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPwdPhoneActivityTest extends AccountTestCase {

    @Test
    public void resetsTheForgottenPasswordAndLogsInWithTheNewOne() throws Exception {
        String phone = "13800005003";
        signIn(phone);
        AccountUtil.clearCache();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context, LoginActivity.class)).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPwdPhoneActivity forget = follow(login, ForgetPwdPhoneActivity.class);

        forget.findViewById(R.id.btn_next).performClick();
        ForgetPwdCodeActivity code = follow(forget, ForgetPwdCodeActivity.class);
        ((TextView) code.findViewById(R.id.et_vcode)).setText(cloud.getState().codeSentTo(phone));
        ((TextView) code.findViewById(R.id.et_new_pwd)).setText("newsecret");
        code.findViewById(R.id.btn_confirm).performClick();

        LoginActivity again = follow(code, LoginActivity.class);
        ((TextView) again.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) again.findViewById(R.id.et_pwd)).setText("newsecret");
        again.findViewById(R.id.btn_login).performClick();
        follow(again, PreAddPuddingActivity.class);
        assertTrue(AccountUtil.isLogin());
    }
}
