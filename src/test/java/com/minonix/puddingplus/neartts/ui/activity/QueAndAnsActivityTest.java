package com.minonix.puddingplus.neartts.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QueAndAnsActivityTest extends CloudTestCase {

    private QueAndAnsActivity save(QueAndAnswerListActivity list, String question, String answer) {
        list.findViewById(R.id.btn_add).performClick();
        QueAndAnsActivity edit = Robolectric.buildActivity(QueAndAnsActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_question)).setText(question);
        ((EditText) edit.findViewById(R.id.et_answer)).setText(answer);
        edit.findViewById(R.id.btn_save).performClick();
        return edit;
    }

    @Test
    public void anEmptyAnswerOrAQuestionTheRobotKnowsIsNotSaved() throws Exception {
        signIn("13800001006");
        cloud.getState().switchOnRobot("plus1006", "plus");
        bindRobot("plus1006");
        QueAndAnswerListActivity list = Robolectric.buildActivity(QueAndAnswerListActivity.class).setup().get();

        QueAndAnsActivity empty = save(list, "Who are you?", "  ");
        assertEquals(empty.getString(R.string.content_can_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        QueAndAnsActivity first = save(list, "Who are you?", "Pudding");
        await(first::isFinishing);
        QueAndAnsActivity again = save(list, "Who are you?", "Pudding");
        String known = ErrorCodeData.getErrorMsg(ErrorCodeData.THE_SAME_CHAT_ALREADY_EXIST_CODE);
        await(() -> known.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
