/*
 * Plain view holders for the message-center adapter, used instead of repeated findViewById calls.
 * Each constructor looks up its child views once from the inflated row. A null row leaves every
 * field null. The alarm, default and picture holders share the check box and selection flag
 * through MsgCenterBaseHolder. MsgWeCha adds a title view on top of the picture holder's lookups.
 */
package com.minonix.puddingplus.msgcenter.ui.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.puddingplus.R;

/**
 * 消息中心的adapter的holder
 */

public class Holders {

  /**
   * Holder for a row that shows only a time label.
   */
  public static class MsgCenterTimeHolder {

    public TextView msgTime;

    public MsgCenterTimeHolder(View itemView) {
      // A null row skips the lookup, so msgTime stays null and callers must not dereference it.
      if (itemView != null) {
        msgTime = (TextView) itemView.findViewById(R.id.msg_time);
      }
    }

  }

  /**
   * Shared base that keeps a row's selection state next to its CheckBox. Subclasses fill checkMsg
   * from R.id.check_msg.
   */
  public static class MsgCenterBaseHolder {

    /**
     * No constructor here sets this flag, so it starts false until the adapter assigns it.
     */
    public boolean isChecked;
    public CheckBox checkMsg;

  }

  /**
   * Alarm row: the top and bottom line views, the type icon, the time, the content, the clickable
   * layout and the check box.
   */
  public static class MsgCenterAlarmHolder extends MsgCenterBaseHolder {

    public View lineTop;
    public View lineBottom;
    public ImageView iconType;
    public TextView msgTime;
    public TextView msgContent;
    public View layoutItem;

    public MsgCenterAlarmHolder(View itemView) {
      if (itemView != null) {
        lineTop = itemView.findViewById(R.id.line_top);
        lineBottom = itemView.findViewById(R.id.line_bottom);
        iconType = (ImageView) itemView.findViewById(R.id.icon_type);
        msgTime = (TextView) itemView.findViewById(R.id.msg_time);
        msgContent = (TextView) itemView.findViewById(R.id.msg_content);
        layoutItem = itemView.findViewById(R.id.layout_item);
        checkMsg = (CheckBox) itemView.findViewById(R.id.check_msg);
      }
    }

  }

  /**
   * Looks up the same ids as the alarm holder, in a different order. It is kept as its own type so
   * the adapter can tell the row kinds apart.
   */
  public static class MsgCenterDefaultHolder extends MsgCenterBaseHolder {

    public View lineTop;
    public View lineBottom;
    public ImageView iconType;
    public TextView msgTime;
    public TextView msgContent;
    public View layoutItem;

    public MsgCenterDefaultHolder(View itemView) {
      if (itemView != null) {
        layoutItem = itemView.findViewById(R.id.layout_item);
        lineTop = itemView.findViewById(R.id.line_top);
        lineBottom = itemView.findViewById(R.id.line_bottom);
        iconType = (ImageView) itemView.findViewById(R.id.icon_type);
        msgTime = (TextView) itemView.findViewById(R.id.msg_time);
        msgContent = (TextView) itemView.findViewById(R.id.msg_content);
        checkMsg = (CheckBox) itemView.findViewById(R.id.check_msg);
      }
    }

  }

  /**
   * Adds showImageOne to the default set of views, for rows that carry a picture.
   */
  public static class MsgCenterHavePicHolder extends MsgCenterBaseHolder {

    public ImageView showImageOne;
    public View lineTop;
    public View lineBottom;
    public View layoutItem;
    public ImageView iconType;
    public TextView msgTime;
    public TextView msgContent;

    public MsgCenterHavePicHolder(View itemView) {
      if (itemView != null) {
        showImageOne = (ImageView) itemView.findViewById(R.id.show_image_one);
        layoutItem = itemView.findViewById(R.id.layout_item);
        lineTop = itemView.findViewById(R.id.line_top);
        lineBottom = itemView.findViewById(R.id.line_bottom);
        iconType = (ImageView) itemView.findViewById(R.id.icon_type);
        msgTime = (TextView) itemView.findViewById(R.id.msg_time);
        msgContent = (TextView) itemView.findViewById(R.id.msg_content);
        checkMsg = (CheckBox) itemView.findViewById(R.id.check_msg);
      }
    }

  }

  /**
   * Extends the picture holder with a title TextView from R.id.msg_title.
   */
  public static class MsgWeCha extends MsgCenterHavePicHolder {

    public TextView msgTitle;

    public MsgWeCha(View itemView) {
      // The superclass fills all picture-row fields first, and the title is looked up afterwards.
      super(itemView);
      msgTitle = (TextView) itemView.findViewById(R.id.msg_title);
    }

  }

}
