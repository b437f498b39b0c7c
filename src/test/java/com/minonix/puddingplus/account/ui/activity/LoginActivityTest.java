/*
 * Registers an account, forgets it locally, and goes from the pre-login screen to log-in. A wrong
 * password must show the cloud's mismatch message as a toast and leave the app logged out. The
 * right one must log in and open the add-robot screen.
 */
package com.minonix.puddingplus.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends CloudTestCase {

    @Test
    public void logsInAndAWrongPasswordShowsTheError() throws Exception {
        signIn("13800005002");
        AccountUtil.clearCache();
        PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class,
                new Intent(context, PreLoginActivity.class)).setup().get();
        preLogin.findViewById(R.id.to_login).performClick();
        LoginActivity login = follow(preLogin, LoginActivity.class);

        ((TextView) login.findViewById(R.id.et_phone)).setText("13800005002");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The expected text is looked up by error code, so it follows whatever ErrorCodeData maps
        // that code to.
        String error = ErrorCodeData.getErrorMsg(ErrorCodeData.PHONE_PWD_NOT_MATCH_CODE);
        // await keeps running the main looper, where the login answer is delivered and the toast
        // is shown.
        await(() -> ShadowToast.showedToast(error));
        assertFalse(AccountUtil.isLogin());

        ((TextView) login.findViewById(R.id.et_pwd)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // No robot was bound to this account, and the test expects the add-robot screen next.
        follow(login, PreAddPuddingActivity.class);
        assertTrue(AccountUtil.isLogin());
        assertEquals("13800005002", AccountUtil.getLoginData().getPhone());
    }
}
