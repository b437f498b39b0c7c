package com.minonix.puddingplus.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * A PagerAdapter over a list that builds pages like a list adapter: subclasses only write
 * {@link #getView(int, View, ViewGroup)}, which gets a page view that left the pager to reuse.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected final Context context;
    private final List<T> items = new ArrayList<>();
    private final LinkedList<View> recycled = new LinkedList<>();

    public BasePagerAdapter(Context context) {
        this.context = context;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = recycled.isEmpty() ? null : recycled.removeFirst();
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt after a data change, since a position may now hold another item.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
