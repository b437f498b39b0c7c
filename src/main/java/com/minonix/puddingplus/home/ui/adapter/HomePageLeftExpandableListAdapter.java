/*
 * Shows each robot in the master list as an expandable group whose children are the same three
 * rows, in the order filled by the static block. setData supplies the robots and rereads the
 * current robot id from AccountUtil; setCurrentMasterId can replace that id until the next
 * setData. getGroupView draws the row whose id equals currentMasterId as selected. Neither setter
 * redraws, so callers must call notifyDataSetChanged afterwards.
 */
package com.minonix.puddingplus.home.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.AccountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Side-menu list of the user's robots. Each robot is a group; its children are the rows that open
 * the message centre (type 1), the member manager (type 2) and the robot settings (type 3) for the
 * current robot.
 */
public class HomePageLeftExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Row types kept in each ChildItem and read back through getType, so a caller can tell which
     * of the three rows was tapped without relying on child position.
     */
    public static final int TYPE_MSG_CENTER = 1;
    public static final int TYPE_MEMBER = 2;
    public static final int TYPE_SETTING = 3;

    /**
     * Static, so one list is shared by every adapter instance and every group, and every robot
     * gets the same three rows.
     */
    private static final List<ChildItem> CHILDREN = new ArrayList<>();

    static {
        CHILDREN.add(new ChildItem(TYPE_MSG_CENTER, R.string.homepage_left_msg_center, R.drawable.icon_left_msg_center));
        CHILDREN.add(new ChildItem(TYPE_MEMBER, R.string.homepage_left_member, R.drawable.icon_left_member));
        CHILDREN.add(new ChildItem(TYPE_SETTING, R.string.homepage_left_setting, R.drawable.icon_left_setting));
    }

    /**
     * Stays null until setData; getGroupCount reports zero groups for null, so the list is simply
     * empty before data arrives.
     */
    private List<MasterDetail> masters;

    /**
     * A null or empty value selects no group row at all.
     */
    private String currentMasterId;

    /**
     * Also rereads the current robot id, replacing an earlier setCurrentMasterId value.
     */
    public void setData(ArrayList<MasterDetail> masters) {
        // The caller's list is kept as given, not copied, so later changes to it show once the
        // adapter is notified.
        this.masters = masters;
        currentMasterId = AccountUtil.getCurrentMasterId();
    }

    public void setCurrentMasterId(String currentMasterId) {
        this.currentMasterId = currentMasterId;
    }

    @Override
    public int getGroupCount() {
        return masters == null ? 0 : masters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group position is ignored: every robot always has the three fixed rows.
        return CHILDREN.size();
    }

    @Override
    public MasterDetail getGroup(int groupPosition) {
        // No bounds check; only positions below getGroupCount are valid.
        return masters.get(groupPosition);
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        return CHILDREN.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which shift when the list changes; this is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused and a new one is inflated only when none is given; inflate gets
        // false because the list attaches the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_homepage_left_group, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_master_name);
        TextView state = (TextView) convertView.findViewById(R.id.tv_master_state);
        // The online flag picks between the two status strings, and the selected state is
        // recomputed on each bind so a recycled row never keeps a previous robot's highlight.
        MasterDetail master = getGroup(groupPosition);
        name.setText(master.getName());
        state.setText(master.isOnline() ? R.string.homepage_left_online : R.string.homepage_left_offline);
        // The current robot's row is drawn selected.
        convertView.setSelected(!TextUtils.isEmpty(currentMasterId) && currentMasterId.equals(master.getId()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_homepage_left_child, parent, false);
        }
        // The same ChildItem comes back for a given child position under every group.
        ChildItem item = getChild(groupPosition, childPosition);
        ((ImageView) convertView.findViewById(R.id.iv_child_icon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.tv_child_title)).setText(item.title);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }

    /**
     * One row under a robot.
     */
    public static class ChildItem {
        /**
         * One of the TYPE_ constants above.
         */
        private final int type;
        /**
         * String and drawable resource ids; getChildView reads them directly, which the outer
         * class may do with a nested class's private fields.
         */
        private final int title;
        private final int icon;

        public ChildItem(int type, int title, int icon) {
            this.type = type;
            this.title = title;
            this.icon = icon;
        }

        public int getType() {
            return type;
        }
    }
}
