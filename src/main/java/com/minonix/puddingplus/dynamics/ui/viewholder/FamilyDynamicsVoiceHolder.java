/*
 * Looks up the views of one voice row once, in the constructor, so an adapter binds them through
 * these public fields without searching the row again, including the length text and both play
 * icons. A field is null when the row lacks its id; a cast fails at construction when a view has
 * another type, such as rl_voice not being a RelativeLayout.
 */
package com.minonix.puddingplus.dynamics.ui.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minonix.puddingplus.R;

/**
 * A voice row of the family dynamics list; rlVoice is the bubble, sized by the voice's length.
 */
public class FamilyDynamicsVoiceHolder {

    public TextView msgTime;
    public View lineTop;
    public View lineBottom;
    public CheckBox checkMsg;
    public View checkMsgFalse;
    public ImageView iconType;
    public View layoutItem;
    public RelativeLayout rlVoice;
    public TextView tvTime;
    public ImageView imPlayVoice;
    public ImageView imPlayVoiceNormal;

    /**
     * Nothing here binds data; itemView must be the inflated row.
     */
    public FamilyDynamicsVoiceHolder(View itemView) {
        msgTime = (TextView) itemView.findViewById(R.id.msg_time);
        lineTop = itemView.findViewById(R.id.line_top);
        lineBottom = itemView.findViewById(R.id.line_bottom);
        checkMsg = (CheckBox) itemView.findViewById(R.id.check_msg);
        checkMsgFalse = itemView.findViewById(R.id.check_msg_false);
        iconType = (ImageView) itemView.findViewById(R.id.icon_type);
        layoutItem = itemView.findViewById(R.id.layout_item);
        rlVoice = (RelativeLayout) itemView.findViewById(R.id.rl_voice);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        imPlayVoice = (ImageView) itemView.findViewById(R.id.im_play_voice);
        imPlayVoiceNormal = (ImageView) itemView.findViewById(R.id.im_play_voice_normal);
    }
}
