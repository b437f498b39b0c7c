/*
 * Drives the account screens from start to finish against the test cloud. A signed-in user with a
 * bound robot opens the personal settings from the account screen and changes the name, avatar,
 * phone and password in turn. Each step waits for the shown value or the stored login data before
 * the next step starts. The closing assertions read the cloud account under the new phone and log
 * in with the new password, so every earlier change must have reached the cloud. A second test
 * checks that the avatar change also works with no robot bound.
 */
package com.minonix.puddingplus.account.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.AccountUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingUserActivityTest extends CloudTestCase {

    @Test
    public void editsNameAvatarPhoneAndPassword() throws Exception {
        // Both calls come before the activity is built, so the account screen starts with a
        // logged-in user who has a robot.
        signIn("13800005005");
        bindRobot("pd-acct-5");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(context, MyAccountActivity.class)).setup().get();
        account.findViewById(R.id.ll_personal).performClick();
        // The click on the personal row starts the settings screen, and follow takes it as the
        // next activity of the account screen.
        SettingUserActivity settings = follow(account, SettingUserActivity.class);

        settings.findViewById(R.id.layout_user_name).performClick();
        inDialog(EditText.class).setText("Grandpa Joe");
        confirm();
        TextView name = settings.findViewById(R.id.user_name);
        await(() -> "Grandpa Joe".contentEquals(name.getText()));

        settings.findViewById(R.id.layout_avatar).performClick();
        pickPhotoAndCrop(settings);
        await(() -> AccountUtil.getLoginData().getAvatar() != null);

        settings.findViewById(R.id.layout_update_phone).performClick();
        UpdatePhoneActivity phone = follow(settings, UpdatePhoneActivity.class);
        ((TextView) phone.findViewById(R.id.et_phone)).setText("13800005006");
        phone.findViewById(R.id.btn_send_vcode).performClick();
        // The verification code is read back from the cloud state for the new number. The send
        // button must therefore be pressed, and the send awaited, before the code field can be
        // filled.
        await(() -> cloud.getState().codeSentTo("13800005006") != null);
        ((TextView) phone.findViewById(R.id.et_vcode)).setText(cloud.getState().codeSentTo("13800005006"));
        ((TextView) phone.findViewById(R.id.et_pwd)).setText("secret");
        // The phone change is checked on the settings screen's phone label, so the update screen
        // must pass the new number back to it.
        phone.findViewById(R.id.btn_confirm).performClick();
        TextView shownPhone = settings.findViewById(R.id.phone);
        await(() -> "13800005006".contentEquals(shownPhone.getText()));

        settings.findViewById(R.id.layout_update_pwd).performClick();
        UpdatePasswordActivity password = follow(settings, UpdatePasswordActivity.class);
        ((TextView) password.findViewById(R.id.et_old_pwd)).setText("secret");
        ((TextView) password.findViewById(R.id.et_new_pwd)).setText("newsecret");
        ((TextView) password.findViewById(R.id.et_new_pwd_again)).setText("newsecret");
        password.findViewById(R.id.btn_confirm).performClick();
        // This waits only for the password screen to finish. The new password itself is proved by
        // the log-in at the end.
        await(password::isFinishing);

        // The account is looked up under the new phone number, which works only if the phone
        // change reached the cloud.
        JsonObject cloudAccount = cloud.getState().account("13800005006");
        assertEquals("Grandpa Joe", cloudAccount.get("name").getAsString());
        // The avatar kept locally must equal the one stored in the cloud, which is a stronger
        // check than the non-null wait above.
        assertEquals(cloudAccount.get("avatar").getAsString(), AccountUtil.getLoginData().getAvatar());
        assertEquals("13800005006", AccountUtil.getLoginData().getPhone());
        // Getting the new name back from a log-in with the new password confirms both the password
        // change and the name change.
        assertEquals("Grandpa Joe", logIn("13800005006", "newsecret").getName());
    }

    @Test
    public void newAvatarIsKeptWithoutARobot() throws Exception {
        // Unlike the first test, no robot is bound, and the settings screen is opened directly
        // instead of through the account screen.
        signIn("13800005007");
        SettingUserActivity settings = Robolectric.buildActivity(SettingUserActivity.class,
                new Intent(context, SettingUserActivity.class)).setup().get();
        settings.findViewById(R.id.layout_avatar).performClick();
        pickPhotoAndCrop(settings);
        await(() -> !TextUtils.isEmpty(AccountUtil.getLoginData().getAvatar()));
        assertEquals(cloud.getState().account("13800005007").get("avatar").getAsString(),
                AccountUtil.getLoginData().getAvatar());
    }
}
