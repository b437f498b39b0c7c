/*
 * Covers the member screen as the robot's manager. The first test invites a second account and
 * confirms that the list grows. It gives that member a remark, checks the remark on the cloud's
 * robot detail, and removes the member. The second test hands the manager role on by a long click.
 * The activity controller is kept so that pausing and resuming the screen can make it load the
 * list again. Each change is checked after such a reload, so it must have been stored on the
 * cloud, not only shown in the adapter.
 */
package com.minonix.puddingplus.member.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.InviteUser;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.Registed;
import com.minonix.puddingplus.network.ApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MemberManagerActivityTest extends CloudTestCase {

    private static User member(ListView list, int position) {
        // Each row of the members adapter is a User.
        return (User) list.getAdapter().getItem(position);
    }

    @Test
    public void invitesRemarksAndRemovesAMember() throws Exception {
        signIn("13800000002");
        // 13800000002 signs in first so that it is registered before it is invited. The later
        // sign-in is the account that binds the robot and manages it.
        signIn("13800000001");
        bindRobot("pd-1");
        ActivityController<MemberManagerActivity> controller = Robolectric.buildActivity(MemberManagerActivity.class).setup();
        MemberManagerActivity members = controller.get();
        ListView list = members.findViewById(R.id.lv_members);

        members.findViewById(R.id.tv_invite).performClick();
        InviteUserActivity invite = follow(members, InviteUserActivity.class);
        ((EditText) invite.findViewById(R.id.et_phone)).setText("13800000002");
        invite.findViewById(R.id.tv_invite_send).performClick();
        await(invite::isFinishing);
        // Pausing and resuming is what this test relies on to refresh the list after the invite
        // screen closes.
        controller.pause().resume();
        await(() -> list.getAdapter().getCount() == 2);

        // Position 1 is the invited member and position 0 the manager.
        list.performItemClick(null, 1, 1);
        // The remark is typed into the edit text of the dialog that the click opened, and then
        // confirmed.
        inDialog(EditText.class).setText("Grandma");
        confirm();
        await(() -> "Grandma".equals(member(list, 1).getName()));
        JuanReqData req = new JuanReqData();
        MasterDetail robot = call((l, e) -> ApiHelper.getInstance().getMasterDetail(context, req, l, e));
        // The remark is checked again on the cloud's robot detail, at the same index 1.
        assertEquals("Grandma", robot.getUsers().get(1).getName());

        // The delete view comes from a row built with getView outside layout.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_member_delete).performClick();
        confirm();
        await(() -> list.getAdapter().getCount() == 1);
        // The reload must still show one member, so the removal was kept on the cloud.
        controller.pause().resume();
        await(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void managerHandsTheRoleOn() throws Exception {
        signIn("13800000002");
        signIn("13800000001");
        bindRobot("pd-1");
        InviteUser invite = new InviteUser();
        invite.setPhone("13800000002");
        // The invite is made through the API here, so the screen opens with two members already.
        CloudTestCase.<Registed>call((l, e) -> ApiHelper.getInstance().inviteUser(context, invite, l, e));
        ActivityController<MemberManagerActivity> controller = Robolectric.buildActivity(MemberManagerActivity.class).setup();
        MemberManagerActivity members = controller.get();
        ListView list = members.findViewById(R.id.lv_members);
        await(() -> list.getAdapter().getCount() == 2);

        // The long-click listener is called directly for position 1, the invited member.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        confirm();
        // The invite button is hidden once this account is no longer the manager.
        await(() -> members.findViewById(R.id.tv_invite).getVisibility() == View.GONE);
        controller.pause().resume();
        await(() -> member(list, 1).isManager());
        // After the reload the role has moved: only the member at position 1 is the manager.
        assertFalse(member(list, 0).isManager());
    }
}
