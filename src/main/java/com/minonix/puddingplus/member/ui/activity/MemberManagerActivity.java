/*
 * Lists the members of the current robot and runs the requests on them through two presenters.
 * MemberManagerPresenter renames, sets remarks, deletes and transfers the manager role, while
 * MasterInfoPresenter fetches the robot from the network. All display state comes from
 * refreshUsers, which re-reads the current robot from AccountUtil into master and copies its users
 * into the list the adapter reads. Each success callback edits the shared master, saves it back
 * through AccountUtil, then calls refreshUsers, so the list is always rebuilt from the saved
 * robot. onResume shows the saved robot at once and asks for the network copy.
 */
package com.minonix.puddingplus.member.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.Registed;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.puddingplus.home.presenter.MasterInfoPresenter;
import com.minonix.puddingplus.home.presenter.MasterInfoPresenterImpl;
import com.minonix.puddingplus.home.ui.view.MasterInfoView;
import com.minonix.puddingplus.member.presenter.MemberManagerPresenter;
import com.minonix.puddingplus.member.presenter.MemberManagerPresenterImpl;
import com.minonix.puddingplus.member.ui.dialog.InputDialog;
import com.minonix.puddingplus.member.ui.view.MemberManagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理: the members of the current robot. A tap renames yourself or sets a remark on someone
 * else; the manager may also remove a member, hand the manager role on (long press) and invite.
 * The list is shown from the cached robot, then again from the cloud's (an invited member joins there).
 */
public class MemberManagerActivity extends PlusBaseActivity implements MemberManagerView, MasterInfoView {

    private MemberManagerPresenter presenter;
    private MasterInfoPresenter masterInfoPresenter;
    /**
     * The robot last read by refreshUsers. The dialogs pass it to the presenter, and the success
     * callbacks change and save it.
     */
    private MasterDetail master;
    /**
     * A copy of master's users, rebuilt on each refreshUsers. Row positions from the list view
     * index into this copy.
     */
    private List<User> users = new ArrayList<User>();
    private MemberAdapter adapter;
    private View mTvInvite;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MemberManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_member_manager);
        ListView listView = (ListView) findViewById(R.id.lv_members);
        mTvInvite = findViewById(R.id.tv_invite);
        adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showNameDialog(users.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                User user = users.get(position);
                // Only a manager, pressing another member's row, gets the transfer dialog.
                // Returning false in every other case leaves the long press unconsumed.
                if (AccountUtil.isManager() && !isMe(user)) {
                    showTransManagerDialog(user);
                    return true;
                }
                return false;
            }
        });
        mTvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteUserActivity.launch(MemberManagerActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved robot is shown straight away. The network fetch then ends in
        // getMasterInfoSuccess, which shows it again.
        refreshUsers();
        masterInfoPresenter.getMasterDetailFromNet();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_member_manager;
    }

    @Override
    protected void attachPresenter() {
        presenter = new MemberManagerPresenterImpl(this);
        presenter.attachView(this);
        masterInfoPresenter = new MasterInfoPresenterImpl(this);
        masterInfoPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
        masterInfoPresenter.detachView();
        masterInfoPresenter = null;
    }

    @Override
    public void getMasterInfoSuccess(int whichAction) {
        // Re-reads the current robot from AccountUtil rather than taking data from the callback.
        refreshUsers();
    }

    /**
     * A failed fetch leaves the list as shown from the saved robot.
     */
    @Override
    public void getMasterInfoError(ApiException apiE) {
    }

    private void refreshUsers() {
        master = AccountUtil.getCurrentMaster();
        users.clear();
        if (master != null && master.getUsers() != null) {
            users.addAll(master.getUsers());
        }
        // The invite entry is rechecked on each refresh, so it hides once a transfer leaves this
        // user no longer the manager.
        mTvInvite.setVisibility(AccountUtil.isManager() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private boolean isMe(User user) {
        // Compares the logged-in user id with the member's id. TextUtils.equals also handles
        // either side being null.
        return TextUtils.equals(AccountUtil.getUserId(), user.getUserId());
    }

    /**
     * Your own row changes your name; any other row changes the remark you see for that member.
     */
    private void showNameDialog(final User user) {
        final boolean me = isMe(user);
        final InputDialog inputDialog = new InputDialog(this);
        inputDialog.setTitle(me ? R.string.user_name_dialog_title : R.string.member_remark_title);
        inputDialog.setHint(me ? R.string.user_name_dialog_hint : R.string.member_remark_hint);
        inputDialog.setInput(user.getName());
        inputDialog.setConfirm(R.string.butn_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is trimmed first. A blank result toasts instead of saving, and a result
                // equal to the current name sends nothing.
                String name = inputDialog.getInputText().trim();
                if (TextUtils.isEmpty(name)) {
                    Toaster.show(R.string.name_can_not_null);
                } else if (!TextUtils.equals(name, user.getName())) {
                    // Your own row sends a name change, while another member's row sends a remark
                    // together with the robot it belongs to.
                    if (me) {
                        presenter.updateUserName(user, name);
                    } else {
                        presenter.updateUserRemark(user, name, master);
                    }
                }
            }
        });
        inputDialog.setCancel(R.string.butn_cancel, null);
        inputDialog.show();
    }

    private void showDeleteDialog(final User user) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.member_delete_title);
        dialog.setMessage(getString(R.string.member_delete_content, user.getName()));
        dialog.setCancel(R.string.butn_cancel, null);
        dialog.setConfirm(R.string.butn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                presenter.deleteUser(user, master);
            }
        });
        dialog.show();
    }

    private void showTransManagerDialog(final User user) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.title_choose_manager);
        dialog.setMessage(getString(R.string.member_trans_content, user.getName()));
        dialog.setCancel(R.string.butn_cancel, null);
        dialog.setConfirm(R.string.butn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                presenter.transManager(user, master);
            }
        });
        dialog.show();
    }

    /**
     * A message known to ErrorCodeData (the network one included) comes first, then failRes.
     */
    private void showApiError(ApiException e, int failRes) {
        String msg = e == null ? null : ErrorCodeData.getErrorMsg(e.getErrorCode());
        if (TextUtils.isEmpty(msg)) {
            Toaster.show(failRes);
        } else {
            Toaster.show(msg);
        }
    }

    @Override
    public void deleteUserSuccess(User user) {
        // Takes the member out of the robot's own user list, not the adapter's copy, and saves the
        // robot. refreshUsers then rebuilds the copy without that member.
        master.getUsers().remove(user);
        AccountUtil.setMasterDetail(master);
        refreshUsers();
        Toaster.show(R.string.member_delete_success);
    }

    @Override
    public void deleteUserError(ApiException apiE, User user) {
        showApiError(apiE, R.string.member_delete_failed);
    }

    @Override
    public void inviteUserSuccess(Registed registed, String phone) {
        // Only a toast: a new member shows up on the next network fetch of the robot.
        Toaster.show(getString(R.string.member_invite_success, phone));
    }

    @Override
    public void inviteUserError(ApiException apiE) {
        showApiError(apiE, R.string.member_invite_failed);
    }

    @Override
    public void updateUserNameSuccess(User user, String userName) {
        // The new name is stored in two places, the robot's member list and the login data. The
        // login data is updated only when some is saved.
        user.setName(userName);
        AccountUtil.setMasterDetail(master);
        LoginData loginData = AccountUtil.getLoginData();
        if (loginData != null) {
            loginData.setName(userName);
            AccountUtil.setLoginData(loginData);
        }
        refreshUsers();
    }

    @Override
    public void updateUserNameError(ApiException apiE) {
        showApiError(apiE, R.string.update_failed);
    }

    @Override
    public void updateUserRemarkSuccess(User user, String userRemark) {
        // The remark is written into the member's name, so the list shows it in place of the name.
        user.setName(userRemark);
        AccountUtil.setMasterDetail(master);
        refreshUsers();
    }

    @Override
    public void updateUserRemarkError(ApiException apiE) {
        showApiError(apiE, R.string.update_failed);
    }

    @Override
    public void transManagerSuccess() {
        Toaster.show(R.string.trans_succussed);
        // No member is changed here. The refresh re-reads the saved robot and recomputes the
        // manager-only controls.
        refreshUsers();
    }

    @Override
    public void transManagerError(ApiException apiE, User user) {
        showApiError(apiE, R.string.trans_failed);
    }

    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position stands in as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when the list view offers one. Every field is then set again below,
            // so nothing from the row's previous member stays.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_member, parent, false);
            }
            final User user = users.get(position);
            ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(user.getName());
            // The role label marks the member who is the manager, while the delete button depends
            // on whether the viewer is the manager.
            convertView.findViewById(R.id.tv_member_role).setVisibility(user.isManager() ? View.VISIBLE : View.GONE);
            View delete = convertView.findViewById(R.id.tv_member_delete);
            delete.setVisibility(AccountUtil.isManager() && !isMe(user) ? View.VISIBLE : View.GONE);
            // A new listener is set on every bind so that it captures the member now in the row,
            // not the one the reused view showed before.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(user);
                }
            });
            return convertView;
        }
    }
}
