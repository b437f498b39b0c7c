/*
 * Looks up the views of one photo or video row once, in the constructor, so an adapter binds them
 * through these public fields without searching the row again. A field is null when the row lacks
 * its id, and a cast fails at construction when a view has another type.
 */
package com.minonix.puddingplus.dynamics.ui.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.puddingplus.R;

/**
 * A photo or video row of the family dynamics list.
 */
public class FamilyDynamicsPicHolder {

    public TextView msgTime;
    public View viewVideo;
    public ImageView showImageOne;
    public View layoutItem;
    public CheckBox checkMsg;
    public View checkMsgFalse;
    public View lineTop;
    public View lineBottom;
    public View imageRoundView;
    public View showImageLine;
    public ImageView iconVideo;
    public ImageView iconType;

    /**
     * itemView must be the inflated row; nothing here sets text, images or visibility, as the
     * adapter does all binding.
     */
    public FamilyDynamicsPicHolder(View itemView) {
        msgTime = (TextView) itemView.findViewById(R.id.msg_time);
        viewVideo = itemView.findViewById(R.id.view_video);
        showImageOne = (ImageView) itemView.findViewById(R.id.show_image_one);
        layoutItem = itemView.findViewById(R.id.layout_item);
        checkMsg = (CheckBox) itemView.findViewById(R.id.check_msg);
        checkMsgFalse = itemView.findViewById(R.id.check_msg_false);
        lineTop = itemView.findViewById(R.id.line_top);
        lineBottom = itemView.findViewById(R.id.line_bottom);
        imageRoundView = itemView.findViewById(R.id.image_round_view);
        showImageLine = itemView.findViewById(R.id.show_image_line);
        iconVideo = (ImageView) itemView.findViewById(R.id.icon_video);
        iconType = (ImageView) itemView.findViewById(R.id.icon_type);
    }
}
