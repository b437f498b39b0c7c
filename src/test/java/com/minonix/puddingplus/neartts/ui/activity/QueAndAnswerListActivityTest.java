package com.minonix.puddingplus.neartts.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.ResponseListData;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class QueAndAnswerListActivityTest extends CloudTestCase {

    /** Fills the add/edit screen the list opened, saves, and hands its result back to the list. */
    private void save(QueAndAnswerListActivity list, String question, String answer) throws Exception {
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        QueAndAnsActivity edit = Robolectric.buildActivity(QueAndAnsActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_question)).setText(question);
        ((EditText) edit.findViewById(R.id.et_answer)).setText(answer);
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
    }

    private static ResponseListData row(ListView listView, int position) {
        return (ResponseListData) listView.getAdapter().getItem(position);
    }

    @Test
    public void homeOpensPlusQuestionsWhichAreAddedEditedListedAndDeleted() throws Exception {
        signIn("13800001002");
        cloud.getState().switchOnRobot("plus1002", "plus");
        bindRobot("plus1002");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.homepage_bottom_ll1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(QueAndAnswerListActivity.class.getName(), next.getComponent().getClassName());

        QueAndAnswerListActivity list = Robolectric.buildActivity(QueAndAnswerListActivity.class, next).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.list);
        list.findViewById(R.id.btn_add).performClick();
        save(list, "What is your name?", "Pudding");
        await(() -> listView.getCount() == 1);
        assertEquals("Pudding", row(listView, 0).getResponse());

        shadowOf(listView).performItemClick(0);
        save(list, "What is your name?", "Pudding Plus");
        await(() -> listView.getCount() == 1 && "Pudding Plus".equals(row(listView, 0).getResponse()));

        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> listView.getCount() == 0);
        assertTrue(list.findViewById(R.id.tv_empty).isShown());
    }
}
