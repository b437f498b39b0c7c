/*
 * Shows the stored TTS history in a swipe list, with the last item returned by the presenter's
 * query at the top. The presenter's database is initialised before bindViews queries it. A swipe
 * opens a delete item that removes the entry from the store and from the adapter. Tapping a row
 * passes its entry to the registered listener. An empty-state view is shown when the list starts
 * empty or becomes empty after a delete.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.TTSContent;
import com.minonix.puddingplus.common.swipelist.SwipeMenu;
import com.minonix.puddingplus.common.swipelist.SwipeMenuCreator;
import com.minonix.puddingplus.common.swipelist.SwipeMenuItem;
import com.minonix.puddingplus.common.swipelist.SwipeMenuListView;
import com.minonix.puddingplus.common.view.RefreshLayout;
import com.minonix.puddingplus.video.presenter.TTSHistoryFragmentPresenter;
import com.minonix.puddingplus.video.presenter.TTSHistoryFragmentPresenterImpl;
import com.minonix.puddingplus.video.ui.view.TTSHistoryFragmentView;

import java.util.List;

/**
 * 快速回复(历史记录)
 */
public class TTSHistoryFragment extends BaseVideoFragment implements TTSHistoryFragmentView {

    private static final String TAG = TTSHistoryFragment.class.getSimpleName();

    @Bind(R.id.list)
    SwipeMenuListView mListView;
    @Bind(R.id.swipe)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.msg_empty)
    View mEmptyView;
    @Bind(R.id.empty_tip)
    TextView empty;
    @Bind(R.id.msg_empty_icon)
    ImageView emptyIcon;

    /**
     * Null before bindViews and after onDestroyView. notifyDataSetChanged does nothing while it is
     * null.
     */
    private HistoryAdapter adapter;
    private OnItemSelectedListener itemSelectedListener;

    private TTSHistoryFragmentPresenter presenter;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before bindViews, which queries the presenter.
        presenter.initDatabase();
        bindViews(view);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_tts_history;
    }


    @Override
    protected void attachPresenter() {
        presenter = new TTSHistoryFragmentPresenterImpl(getActivity());
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Rebuilds the list from a fresh query. Adds made after setNotifyOnChange(false) do not each
     * trigger a refresh, and a single notify follows them. ArrayAdapter's notifyDataSetChanged
     * turns notify-on-change back on.
     */
    public void notifyDataSetChanged() {
        if (null != adapter) {
            adapter.clear();
            adapter.setNotifyOnChange(false);
            List<TTSContent> responseList = presenter.query();
            int size = responseList.size();
            // Copies the query in reverse order. For example, a query of [A, B, C] fills the
            // adapter as C, B, A.
            for (int position = size - 1; position >= 0; position--) {
                adapter.add(responseList.get(position));
            }
            adapter.notifyDataSetChanged();
            if (adapter.getCount() > 0) {
                mEmptyView.setVisibility(View.GONE);
            }
            // Scrolls to row 0, where the last queried item now sits.
            mListView.setSelection(0);
        }
    }

    private void bindViews(View rootView) {

        empty.setText(R.string.empty_tts);
        emptyIcon.setImageResource(R.drawable.img_history_empty);

        mRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(android.R.color.white));
        mRefreshLayout.setColorSchemeResources(R.color.refresh_color,
                R.color.refresh_color);
        // Pull-to-refresh is disabled, so the layout only supplies colours and styling here.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        adapter = new HistoryAdapter(getActivity());
        mListView.setAdapter(adapter);
        // Each add here notifies the list, because notify-on-change is still at its default.
        List<TTSContent> datas = presenter.query();

        int size = datas.size();
        for (int position = size - 1; position >= 0; position--) {
            adapter.add(datas.get(position));
        }

        // The empty view is only made visible here or after a delete. Otherwise it keeps its
        // inflated visibility.
        if (datas.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0 get the delete item. Other view types get an empty
                // menu.
                switch (menu.getViewType()) {
                    case 0:
                        addDeleteMenuItem(menu);
                        break;
                }
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The entry is deleted from the store first and then removed from the adapter. The
                // swipe position is used directly as the adapter index.
                presenter.delete((TTSContent) adapter.getItem(position));
                adapter.remove(adapter.getItem(position));
                if (adapter.getCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    private void addDeleteMenuItem(SwipeMenu menu) {
        // Built with the application context rather than the activity.
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
        deleteItem.setBackground(R.drawable.sel_list_handle);
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.item_list_handle_width));
        deleteItem.setIcon(R.drawable.icon_history_del);
        deleteItem.setTitle(R.string.delete);
        deleteItem.setTitleColor(getResources().getColor(R.color.white));
        deleteItem.setTitleSize(R.dimen.text_btn_size);
        deleteItem.setTitleLeftMargin(getResources().getDimensionPixelSize(R.dimen.item_list_content_left_margin));
        menu.addMenuItem(deleteItem);

    }

    class HistoryAdapter extends ArrayAdapter<TTSContent> {

        /**
         * One listener is shared by all rows. It reads the row's position from the title's tag
         * stored under R.id.tts_item and looks the item up in the fragment's adapter.
         */
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected((TTSContent) adapter.getItem((Integer) v.getTag(R.id.tts_item)));
                }
            }
        };

        public HistoryAdapter(Context context) {
            super(context, 0);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when none is recycled. The holder is kept in the row's tag so
            // later binds skip the findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_tts_history, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tts_item);
                holder.bottomLine = convertView.findViewById(R.id.view_bootom_Line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(getItem(position).getContent());
            // The position tag is rewritten on every bind, because a recycled row may now show a
            // different position.
            holder.title.setTag(R.id.tts_item, position);
            holder.title.setOnClickListener(itemClickListener);
            // Only the last row shows its bottom line. For example, with 3 items only position 2
            // shows it.
            if (position == getCount() - 1) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing and dropping the adapter makes a later notifyDataSetChanged call do nothing
        // once the view is gone.
        if (null != adapter) {
            adapter.clear();
            adapter = null;
        }
    }

    static class ViewHolder {
        TextView title;
        View bottomLine;

        /**
         * The private constructor can still be called by the enclosing fragment, because it is a
         * nested class.
         */
        private ViewHolder() {}
    }

    /**
     * Receives the history entry whose row title was tapped.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(TTSContent item);
    }
}
