/*
 * Shows resource items in a four-column grid and asks the host for more when the user scrolls to
 * the end. items is filled in onCreate from the newInstance argument; refreshAdapter later
 * replaces the items or appends a page to them, and the adapter built in onViewCreated reads items
 * directly. The scroll listener calls the host's onLoadMore when the last item is visible while
 * scrolling down, and requestedAtCount keeps one page end from asking twice. A tap sends resource
 * items to PlayPageActivity and all other items to PlayUtil.
 */
package com.minonix.puddingplus.home.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.appcommon.base.BaseFragment;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageCateItem;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of resources found for the chosen module and age. Scrolling to the last row asks the
 * host for the next page; a tap opens the resource the way the home grid does.
 */
public class SelectResourceFragment extends BaseFragment {

    private static final String KEY_DATA = "key_data";
    /**
     * Number of grid columns.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * Backing list of the adapter; as a field filled from onCreate onward, it outlives a destroyed
     * view, and a recreated grid shows the same items.
     */
    private final List<HomePageCateItem> items = new ArrayList<>();
    private ResourceAdapter adapter;
    private OnFragmentSelectSourceInteractionListener listener;
    /**
     * Item count at the last load-more request, so one page end asks only once.
     */
    private int requestedAtCount = -1;

    /**
     * The data travels in the arguments bundle, so it must be Serializable.
     */
    public static SelectResourceFragment newInstance(HomeCatModluesData data) {
        SelectResourceFragment fragment = new SelectResourceFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The first page comes from the arguments; addItems ignores null data.
            addItems((HomeCatModluesData) getArguments().getSerializable(KEY_DATA));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ResourceAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 items and position 19 the last one visible while dy > 0,
                // onLoadMore fires and requestedAtCount becomes 20, so further scrolls at 20 items
                // ask nothing more. Appending a page to 40 allows the next request. An empty page
                // leaves the count at 20, so no more requests are made until a first-page refresh
                // resets requestedAtCount. Layout-driven calls with dy 0 never trigger a request.
                int count = adapter.getItemCount();
                if (dy > 0 && count > 0 && count != requestedAtCount
                        && layoutManager.findLastVisibleItemPosition() == count - 1 && listener != null) {
                    requestedAtCount = count;
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * @param firstPage true replaces the rows, false appends the page
     */
    public void refreshAdapter(HomeCatModluesData data, boolean firstPage) {
        // A new first page resets requestedAtCount to -1, so the end of the new list can ask
        // again.
        if (firstPage) {
            items.clear();
            requestedAtCount = -1;
        }
        addItems(data);
        // Before the view exists the adapter is null; the items are still stored and appear once
        // the grid is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null data or a null category list adds nothing.
     */
    private void addItems(HomeCatModluesData data) {
        if (data != null && data.getCategories() != null) {
            items.addAll(data.getCategories());
        }
    }

    private void onItemClick(HomePageCateItem item) {
        // Nothing opens when Util.isActivityFinishing reports the activity as finishing.
        if (Util.isActivityFinishing(getActivity())) {
            return;
        }
        // Items reporting isResource open the play page; every other item goes through
        // PlayUtil.startPlayStatus, with the same built data.
        if (item.isResource()) {
            PlayPageActivity.startPlayPageActivity(getActivity(), item.buildHomePageCenterData(), "", false, false,
                    true);
        } else {
            PlayUtil.startPlayStatus(getActivity(), item.buildHomePageCenterData());
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_select_resource;
    }

    @Override
    protected void attachPresenter() {
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentSelectSourceInteractionListener) {
            listener = (OnFragmentSelectSourceInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnFragmentSelectSourceInteractionListener {
        void onLoadMore();
    }

    private class ResourceAdapter extends RecyclerView.Adapter<ResourceHolder> {

        @Override
        public ResourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResourceHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_homepage_icon, parent, false));
        }

        @Override
        public void onBindViewHolder(ResourceHolder holder, int position) {
            final HomePageCateItem item = items.get(position);
            holder.content.setText(item.getTitle());
            // The flag shows for hot or new items, and the hot image wins when both are set. The
            // image is set even when the flag is hidden, which is harmless.
            holder.flag.setVisibility(item.isHots() || item.isNews() ? View.VISIBLE : View.GONE);
            holder.flag.setImageResource(item.isHots() ? R.drawable.homepage_hot_guide : R.drawable.homepage_new_guide);
            ImageLoadUtil.showImageForUrl(item.getThumb(), holder.icon, R.drawable.icon_home_default_01);
            // A fresh listener on each bind captures this position's item, so a recycled holder
            // opens the item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Looks up the three child views once per holder instead of on every bind.
     */
    private static class ResourceHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView flag;
        final TextView content;

        ResourceHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.im_icon);
            flag = (ImageView) itemView.findViewById(R.id.im_flag);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
