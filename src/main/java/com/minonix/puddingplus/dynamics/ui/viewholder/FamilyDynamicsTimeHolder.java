/*
 * Looks up a date header row's time text and check box once, so an adapter binds them without
 * searching the row again.
 */
package com.minonix.puddingplus.dynamics.ui.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.minonix.puddingplus.R;

/**
 * A date header row of the family dynamics list.
 */
public class FamilyDynamicsTimeHolder {

    public TextView msgTime;
    public CheckBox checkMsg;

    public FamilyDynamicsTimeHolder(View itemView) {
        msgTime = (TextView) itemView.findViewById(R.id.msg_time);
        checkMsg = (CheckBox) itemView.findViewById(R.id.check_msg);
    }
}
