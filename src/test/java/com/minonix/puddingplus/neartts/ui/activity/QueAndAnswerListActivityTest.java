/*
 * Covers the question-and-answer list for a robot switched on in the cloud as a plus model. One
 * test adds, edits and deletes an entry through the list and its add/edit screen. The other checks
 * that a blank answer and a repeated question are refused. Robolectric records a started activity
 * rather than running it. For that reason, save builds the add/edit screen from the intent the
 * list recorded, and handBack delivers that screen's result to the list by hand.
 */
package com.minonix.puddingplus.neartts.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.ResponseListData;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QueAndAnswerListActivityTest extends CloudTestCase {

    /** Fills the add/edit screen that the list opened, and taps save. */
    private QueAndAnsActivity save(QueAndAnswerListActivity list, String question, String answer) {
        // Reads the intent the list last started for a result, so the tap that opens the add/edit
        // screen must come just before this call.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        QueAndAnsActivity edit = Robolectric.buildActivity(QueAndAnsActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_question)).setText(question);
        ((EditText) edit.findViewById(R.id.et_answer)).setText(answer);
        edit.findViewById(R.id.btn_save).performClick();
        return edit;
    }

    /** Waits until the add/edit screen closes, and hands its result back to the list. */
    private static void handBack(QueAndAnswerListActivity list, QueAndAnsActivity edit) throws Exception {
        // Requires RESULT_OK once the screen finishes, then delivers it to the list with no data.
        // The result is matched through the intent the screen was started with.
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
    }

    private static ResponseListData row(ListView listView, int position) {
        return (ResponseListData) listView.getAdapter().getItem(position);
    }

    @Test
    public void homeOpensPlusQuestionsWhichAreAddedEditedListedAndDeleted() throws Exception {
        signIn("13800001002");
        // The robot is switched on as a plus model before it is bound. The home page's bottom
        // button then leads to this list.
        cloud.getState().switchOnRobot("plus1002", "plus");
        bindRobot("plus1002");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.homepage_bottom_ll1).performClick();
        QueAndAnswerListActivity list = follow(home, QueAndAnswerListActivity.class);
        ListView listView = (ListView) list.findViewById(R.id.list);
        list.findViewById(R.id.btn_add).performClick();
        handBack(list, save(list, "What is your name?", "Pudding"));
        await(() -> listView.getCount() == 1);
        assertEquals("Pudding", row(listView, 0).getResponse());

        // Tapping row 0 opens the add/edit screen for that entry. Saving the same question with a
        // new answer keeps one row and replaces its answer.
        shadowOf(listView).performItemClick(0);
        handBack(list, save(list, "What is your name?", "Pudding Plus"));
        await(() -> listView.getCount() == 1 && "Pudding Plus".equals(row(listView, 0).getResponse()));

        // The long-click listener is called directly, with a null view and position 0. After
        // confirm, the list must empty and the empty label must show.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        confirm();
        await(() -> listView.getCount() == 0);
        assertTrue(list.findViewById(R.id.tv_empty).isShown());
    }

    @Test
    public void anEmptyAnswerOrAQuestionTheRobotKnowsIsNotSaved() throws Exception {
        signIn("13800001006");
        cloud.getState().switchOnRobot("plus1006", "plus");
        bindRobot("plus1006");
        QueAndAnswerListActivity list = Robolectric.buildActivity(QueAndAnswerListActivity.class).setup().get();

        list.findViewById(R.id.btn_add).performClick();
        // An answer of only spaces counts as empty. The toast reports that the content can't be
        // empty, and the screen stays open.
        QueAndAnsActivity empty = save(list, "Who are you?", "  ");
        assertEquals(empty.getString(R.string.content_can_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        list.findViewById(R.id.btn_add).performClick();
        QueAndAnsActivity first = save(list, "Who are you?", "Pudding");
        // The first save must finish before the second add, so the repeat is checked against a
        // question the cloud already holds.
        await(first::isFinishing);
        list.findViewById(R.id.btn_add).performClick();
        QueAndAnsActivity again = save(list, "Who are you?", "Pudding");
        // The repeated question is refused with the cloud's same-chat error message, and its
        // screen stays open.
        String known = ErrorCodeData.getErrorMsg(ErrorCodeData.THE_SAME_CHAT_ALREADY_EXIST_CODE);
        await(() -> known.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
