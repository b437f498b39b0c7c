/*
 * Holds the rows of the question-and-answer list in its own ArrayList and draws each one. clear
 * and addAll both change that list and then call notifyDataSetChanged so the ListView redraws;
 * getView reuses a recycled row view when one is given and sets both texts every time.
 */
package com.minonix.puddingplus.neartts.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.ResponseListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the question-and-answer list: the question above its answer.
 */
public class QueAndAnswerAdapter extends BaseAdapter {

    /**
     * The adapter's own list: addAll copies the given elements in, so later changes to the
     * caller's list do not show here.
     */
    private final List<ResponseListData> items = new ArrayList<>();
    private final LayoutInflater inflater;

    public QueAndAnswerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<ResponseListData> datas) {
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ResponseListData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when rows before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated only when the ListView has none to recycle; recycled views still
        // get both texts reset below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_que_and_answer, parent, false);
        }
        ResponseListData data = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_question)).setText(data.getQuestion());
        ((TextView) convertView.findViewById(R.id.tv_answer)).setText(data.getResponse());
        return convertView;
    }
}
