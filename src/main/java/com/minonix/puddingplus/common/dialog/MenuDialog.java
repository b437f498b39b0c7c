package com.minonix.puddingplus.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minonix.puddingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of actions at the bottom of the screen with a cancel row under it, the shared shape of
 * the avatar, moment and gallery menus. A tap runs the item's listener (its index is the
 * {@code which}, {@link #BUTTON_NEGATIVE} for the cancel row) and closes the menu.
 */
abstract class MenuDialog extends Dialog {

    private final LinearLayout itemsView;
    private final List<TextView> items = new ArrayList<>();
    private final List<OnClickListener> listeners = new ArrayList<>();
    private OnClickListener cancelListener;

    MenuDialog(Context context) {
        super(context, R.style.UiMenuDialog);
        setContentView(R.layout.dialog_menu);
        setCanceledOnTouchOutside(true);
        itemsView = (LinearLayout) findViewById(R.id.menu_items);
        findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(MenuDialog.this, BUTTON_NEGATIVE);
                }
                cancel();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Appends an item; items are numbered from 0 in the order they are added.
     */
    protected void addItem(int textId) {
        final int index = items.size();
        Context context = getContext();
        TextView item = new TextView(context);
        item.setText(textId);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(context.getResources().getColor(R.color.ui_button_text));
        item.setTextSize(16);
        item.setBackgroundResource(R.drawable.ui_sel_dialog_button);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickListener listener = listeners.get(index);
                if (listener != null) {
                    listener.onClick(MenuDialog.this, index);
                }
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.ui_dialog_button_height));
        // the 1 px gap shows the divider colour of the list behind it
        params.topMargin = index > 0 ? 1 : 0;
        itemsView.addView(item, params);
        items.add(item);
        listeners.add(null);
    }

    protected void setItemListener(int index, OnClickListener listener) {
        listeners.set(index, listener);
    }

    protected void setCancelListener(OnClickListener listener) {
        cancelListener = listener;
    }

    protected void setItemVisible(int index, boolean visible) {
        items.get(index).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
