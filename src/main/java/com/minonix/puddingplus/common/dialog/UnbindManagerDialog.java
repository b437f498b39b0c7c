package com.minonix.puddingplus.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.AccountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Before a manager leaves a robot that others share, one of the other members of the current
 * robot is chosen to take over. Confirm leaves the dialog open so its listener can insist on a
 * choice ({@link #getTranUser()} is null until one is made) and close it with {@link #hide()}.
 */
public class UnbindManagerDialog extends CustomDialog {

    private final List<User> members = new ArrayList<>();
    private final ListView listView;

    public UnbindManagerDialog(Context context) {
        super(context);
        confirmCloses = false;
        List<String> names = new ArrayList<>();
        MasterDetail master = AccountUtil.getCurrentMaster();
        List<User> users = master != null ? master.getUsers() : null;
        String myId = AccountUtil.getUserId();
        if (users != null) {
            for (User user : users) {
                if (user != null && !TextUtils.equals(myId, user.getUserId())) {
                    members.add(user);
                    names.add(TextUtils.isEmpty(user.getName()) ? user.getUserId() : user.getName());
                }
            }
        }
        if (members.isEmpty()) {
            setMessage(R.string.ui_no_other_member);
        }
        listView = new ListView(context);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_single_choice, names));
        float density = context.getResources().getDisplayMetrics().density;
        int height = (int) (Math.min(Math.max(names.size(), 1), 5) * 48 * density);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setContentArea(listView);
    }

    /**
     * The member chosen to become the manager, or null.
     */
    public User getTranUser() {
        int position = listView.getCheckedItemPosition();
        if (position < 0 || position >= members.size()) {
            return null;
        }
        return members.get(position);
    }

    @Override
    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
