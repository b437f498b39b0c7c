/*
 * Shows a list of HabitData in which both the phrase text and the collected mark can be tapped.
 * The editing field holds the picked phrase, drawn as selected: tapping a text sets it and calls
 * OnEditModelListener, and cancelEditModel clears it. Tapping the collected mark clears the item's
 * flag, re-sorts the shared list and calls OnClickCancelCollection, which is left to store the
 * change.
 */
package com.minonix.puddingplus.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HabitData;

import java.util.Collections;
import java.util.List;

/**
 * Habit phrases. A tap picks a phrase (it is marked until cancelEditModel) and hands it on to be
 * spoken; a collected phrase shows a mark whose tap takes it out of the collection. View type 0
 * is a phrase not collected yet, the only kind that gets the swipe "collect" item.
 */
public class HabitAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<HabitData> datas;
    /**
     * Compared by reference in getView, so after setShowDatas with new objects no row shows as
     * picked until one is tapped again.
     */
    private HabitData editing;
    private OnEditModelListener onEditModelListener;
    private OnClickCancelCollection onClickCancelCollection;

    public HabitAdapter(Context context, List<HabitData> datas) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    public void setShowDatas(List<HabitData> datas) {
        // Does not refresh the list itself; the caller must call notifyDataSetChanged.
        this.datas = datas;
    }

    public void setOnEditModelListener(OnEditModelListener listener) {
        this.onEditModelListener = listener;
    }

    public void setOnClickCancelCollection(OnClickCancelCollection listener) {
        this.onClickCancelCollection = listener;
    }

    public void cancelEditModel() {
        editing = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public HabitData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, here 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are recycled only within one type, so a collected and an uncollected row never
        // share a view, even though both use the same layout.
        return getItem(position).isCollection() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_habit, parent, false);
        }
        final HabitData data = getItem(position);
        TextView content = (TextView) convertView.findViewById(R.id.habit_content);
        content.setText(data.getContent());
        // Re-applied on every bind, so the highlight moves with notifyDataSetChanged when another
        // phrase is picked.
        content.setSelected(data == editing);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting editing before notifying makes the redraw highlight the tapped phrase
                // and clear the previous one.
                editing = data;
                notifyDataSetChanged();
                if (onEditModelListener != null) {
                    onEditModelListener.editModel(data);
                }
            }
        });
        View collected = convertView.findViewById(R.id.habit_collected);
        collected.setVisibility(data.isCollection() ? View.VISIBLE : View.GONE);
        collected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list holds this same object, so the list passed in sees the new flag.
                data.setCollection(false);
                // Sorting uses HabitData's natural ordering and reorders the list in place; the
                // phrase also switches from view type 1 to 0.
                Collections.sort(datas);
                notifyDataSetChanged();
                if (onClickCancelCollection != null) {
                    onClickCancelCollection.click(data);
                }
            }
        });
        return convertView;
    }

    public interface OnEditModelListener {
        void editModel(HabitData data);
    }

    public interface OnClickCancelCollection {
        void click(HabitData data);
    }
}
