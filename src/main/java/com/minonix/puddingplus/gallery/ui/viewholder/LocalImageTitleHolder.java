/*
 * Holds a row's single title text view, found by id once when the holder is created.
 */
package com.minonix.puddingplus.gallery.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minonix.puddingplus.R;

public class LocalImageTitleHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public LocalImageTitleHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_title);
    }
}
