package com.minonix.puddingplus.common.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a {@link TagFlowLayout}: one tag view per item.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> data;
    private OnDataChangedListener listener;

    public TagAdapter(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Replaces the items and rebuilds the tags of the layout showing them.
     */
    public void notifyDataChanged(List<T> newData) {
        data = newData != null ? newData : new ArrayList<T>();
        if (listener != null) {
            listener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }
}
