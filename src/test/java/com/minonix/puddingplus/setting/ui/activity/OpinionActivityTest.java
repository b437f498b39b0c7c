/*
 * Drives the feedback form, opened from the account screen. A blank text is refused with a toast
 * and the form stays open. A filled text and contact are sent, and the form closes with a success
 * toast.
 */
package com.minonix.puddingplus.setting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.MyAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OpinionActivityTest extends CloudTestCase {

    @Test
    public void sendsFeedbackAndRefusesAnEmptyText() throws Exception {
        signIn("13800000001");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.ll_advice).performClick();
        OpinionActivity opinion = follow(account, OpinionActivity.class);

        ((EditText) opinion.findViewById(R.id.et_opinion_content)).setText("   ");
        // Text made only of spaces is treated as empty here.
        opinion.findViewById(R.id.tv_opinion_submit).performClick();
        assertEquals(opinion.getString(R.string.opinion_content_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(opinion.isFinishing());

        ((EditText) opinion.findViewById(R.id.et_opinion_content)).setText("The songs are great");
        ((EditText) opinion.findViewById(R.id.et_opinion_contact)).setText("13800000001");
        opinion.findViewById(R.id.tv_opinion_submit).performClick();
        // Waits until the form closes after sending, and only then reads the latest toast.
        await(opinion::isFinishing);
        assertEquals(opinion.getString(R.string.opinion_send_success), ShadowToast.getTextOfLatestToast());
    }
}
