package com.minonix.puddingplus.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.push.PuddingPushConstant;
import com.minonix.puddingplus.splash.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterInputVCodeActivityTest extends AccountTestCase {

    @Test
    public void newUserRegistersPicksRoleAndSetsHeadPhoto() throws Exception {
        String phone = "13800005001";
        PreLoginActivity preLogin = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(),
                PreLoginActivity.class);
        preLogin.findViewById(R.id.to_regist).performClick();
        RegisterInputVCodeActivity register = follow(preLogin, RegisterInputVCodeActivity.class);

        ((TextView) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.btn_send_vcode).performClick();
        await(() -> cloud.getState().codeSentTo(phone) != null);
        ((TextView) register.findViewById(R.id.et_vcode)).setText(cloud.getState().codeSentTo(phone));
        ((TextView) register.findViewById(R.id.et_pwd)).setText("secret");
        register.findViewById(R.id.btn_register).performClick();
        ChooseRoleActivity role = follow(register, ChooseRoleActivity.class);

        role.findViewById(R.id.tv_role_mom).performClick();
        UploadHeadActivity head = follow(role, UploadHeadActivity.class);
        head.findViewById(R.id.iv_avatar).performClick();
        pickPhotoAndCrop(head);
        await(() -> !cloud.getState().account(phone).get("avatar").getAsString().isEmpty());
        head.findViewById(R.id.btn_next).performClick();
        follow(head, PreAddPuddingActivity.class);

        JsonObject account = cloud.getState().account(phone);
        assertEquals("Mom", account.get("name").getAsString());
        assertEquals("Mom", AccountUtil.getLoginData().getName());
        assertEquals(account.get("avatar").getAsString(), AccountUtil.getLoginData().getAvatar());
        // the cloud pushes to the install's channel
        assertEquals(PuddingPushConstant.BaiduBindData.getChannelId(), account.get("pushid").getAsString());
        assertFalse(AccountUtil.getLoginData().getToken().isEmpty());
    }

    @Test
    public void aRegisteredPhoneOrAWrongCodeShowsTheCloudsReason() throws Exception {
        signIn("13800005010");
        AccountUtil.clearCache();
        RegisterInputVCodeActivity register = Robolectric.buildActivity(RegisterInputVCodeActivity.class,
                new Intent(context, RegisterInputVCodeActivity.class).putExtra("EXTRA_PHONE", "13800005010")).setup().get();
        register.findViewById(R.id.btn_send_vcode).performClick();
        String registered = ErrorCodeData.getErrorMsg(ErrorCodeData.PHONE_REGISTED_CODE);
        await(() -> ShadowToast.showedToast(registered));

        ((TextView) register.findViewById(R.id.et_phone)).setText("13800005011");
        register.findViewById(R.id.btn_send_vcode).performClick();
        await(() -> cloud.getState().codeSentTo("13800005011") != null);
        ((TextView) register.findViewById(R.id.et_vcode)).setText("wrong");
        ((TextView) register.findViewById(R.id.et_pwd)).setText("secret");
        register.findViewById(R.id.btn_register).performClick();
        String badCode = ErrorCodeData.getErrorMsg(ErrorCodeData.VALID_TIMEOUT_OR_NOTRIGHT_CODE);
        await(() -> ShadowToast.showedToast(badCode));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(AccountUtil.isLogin());
    }
}
