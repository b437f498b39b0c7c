/*
 * Checks that a cloud call answered with a logged-in-elsewhere or timed-out session shows a dialog
 * with the matching message. Confirming that dialog must log the user out and open the log-in
 * screen. The helper opens a screen first so the dialog has an activity to show over. It then
 * makes one request and waits until the dialog with the expected text is showing.
 */
package com.minonix.puddingplus.base;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.LoginActivity;
import com.minonix.puddingplus.account.ui.activity.MyAccountActivity;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.network.ApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PlusBaseActivityHelperTest extends CloudTestCase {

    /** Opens a screen, asks the cloud for the robot list and answers the dialog that shows. */
    private void answerDialogOnNextCall(int message) throws Exception {
        MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(context, MyAccountActivity.class)).setup().get();
        // The robot-list request only triggers the error. Its success and error callbacks are left
        // empty because the dialog is what gets checked.
        ApiHelper.getInstance().getMainCtrlList(context, new JuanReqData(), r -> { }, e -> { });
        String text = screen.getString(message);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.contentEquals(((TextView) inDialog(R.id.dialog_message)).getText()));
        confirm();
        follow(screen, LoginActivity.class);
        assertFalse(AccountUtil.isLogin());
    }

    @Test
    public void aDeadTokenOrALogInElsewhereLeadsToTheLogInScreen() throws Exception {
        signIn("13800005008");
        // A second log-in for the same number, made after signIn, is expected to make the next
        // call meet the other-login message.
        logIn("13800005008", "secret");
        answerDialogOnNextCall(R.string.token_has_other_login);

        signIn("13800005009");
        // After this log-out through the API, the next call is expected to bring the timeout
        // message instead.
        call((l, e) -> ApiHelper.getInstance().logout(context, new JuanReqData(), l, e));
        answerDialogOnNextCall(R.string.token_timeout);
    }
}
