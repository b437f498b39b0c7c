package com.minonix.puddingplus.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.push.PuddingPushConstant;
import com.minonix.puddingplus.splash.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterInputVCodeActivityTest extends CloudTestCase {

    /** Asks for a code for the phone, then registers with the password "secret" and the code (null: the one sent). */
    private void register(RegisterInputVCodeActivity screen, String phone, String code) throws Exception {
        ((TextView) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.btn_send_vcode).performClick();
        await(() -> cloud.getState().codeSentTo(phone) != null);
        ((TextView) screen.findViewById(R.id.et_vcode)).setText(code == null ? cloud.getState().codeSentTo(phone) : code);
        ((TextView) screen.findViewById(R.id.et_pwd)).setText("secret");
        screen.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void newUserRegistersPicksRoleAndSetsHeadPhoto() throws Exception {
        String phone = "13800005001";
        // follow runs the looper with timers until the splash screen opens the pre-login screen.
        PreLoginActivity preLogin = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(),
                PreLoginActivity.class);
        preLogin.findViewById(R.id.to_regist).performClick();
        RegisterInputVCodeActivity register = follow(preLogin, RegisterInputVCodeActivity.class);

        register(register, phone, null);
        ChooseRoleActivity role = follow(register, ChooseRoleActivity.class);

        role.findViewById(R.id.tv_role_mom).performClick();
        UploadHeadActivity head = follow(role, UploadHeadActivity.class);
        // The avatar opens the menu dialog whose first item pickPhotoAndCrop chooses: a 400x400
        // gallery photo, then the crop screen's confirm.
        head.findViewById(R.id.iv_avatar).performClick();
        pickPhotoAndCrop(head);
        // the cloud keeps the photo and the app its address
        await(() -> !TextUtils.isEmpty(AccountUtil.getLoginData().getAvatar()));
        // Next is pressed only after the avatar address is kept, so the cloud already holds the
        // photo.
        head.findViewById(R.id.btn_next).performClick();
        follow(head, PreAddPuddingActivity.class);

        JsonObject account = cloud.getState().account(phone);
        assertEquals("Mom", account.get("name").getAsString());
        assertEquals("Mom", AccountUtil.getLoginData().getName());
        assertEquals(account.get("avatar").getAsString(), AccountUtil.getLoginData().getAvatar());
        // the cloud pushes to the install's channel
        assertEquals(PuddingPushConstant.BaiduBindData.getChannelId(), account.get("pushid").getAsString());
        // signIn is not used in this test, so the token comes from the screens' own registration.
        assertFalse(AccountUtil.getLoginData().getToken().isEmpty());
    }

    @Test
    public void aRegisteredPhoneOrAWrongCodeShowsTheCloudsReason() throws Exception {
        signIn("13800005010");
        // The account exists at the cloud but not in the app, so the screen acts as for a
        // logged-out user.
        AccountUtil.clearCache();
        RegisterInputVCodeActivity register = Robolectric.buildActivity(RegisterInputVCodeActivity.class,
                new Intent(context, RegisterInputVCodeActivity.class).putExtra("EXTRA_PHONE", "13800005010")).setup().get();
        // The phone comes only from EXTRA_PHONE, and the test expects the code request for it to
        // meet the registered-phone error.
        register.findViewById(R.id.btn_send_vcode).performClick();
        String registered = ErrorCodeData.getErrorMsg(ErrorCodeData.PHONE_REGISTED_CODE);
        await(() -> ShadowToast.showedToast(registered));

        // The helper overwrites the preset phone with an unregistered one, so only the code is
        // wrong.
        register(register, "13800005011", "wrong");
        String badCode = ErrorCodeData.getErrorMsg(ErrorCodeData.VALID_TIMEOUT_OR_NOTRIGHT_CODE);
        await(() -> ShadowToast.showedToast(badCode));
        // Neither error may open another screen.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(AccountUtil.isLogin());
    }
}
