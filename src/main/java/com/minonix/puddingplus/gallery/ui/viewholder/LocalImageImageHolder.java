/*
 * Holds the views of one image cell: the picture, a container, an extra image and text, and a
 * selection checkbox. They are looked up by id once when the holder is built, so binding reuses
 * them. Each cast throws if the layout gives that id a different view type.
 */
package com.minonix.puddingplus.gallery.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.puddingplus.R;

public class LocalImageImageHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public View itemRl;
    public ImageView itemIv1;
    public TextView itemTv1;
    public CheckBox checkMsg;

    public LocalImageImageHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        itemRl = itemView.findViewById(R.id.item_rl);
        itemIv1 = (ImageView) itemView.findViewById(R.id.item_iv1);
        itemTv1 = (TextView) itemView.findViewById(R.id.item_tv1);
        checkMsg = (CheckBox) itemView.findViewById(R.id.check_msg);
    }
}
