/*
 * Shows locally stored gallery images in a four-column grid, with an empty-state panel. The
 * presenter is created in attachPresenter and returns lists through updateUi into showData.
 * showData builds one adapter, reuses it after that, and tells a hosting PuddingGalleryActivity
 * whether to show its edit control. A local refresh broadcast and a finished delete both ask the
 * presenter to reload. The activity's select, edit, clear and delete calls are passed to the
 * adapter once it exists.
 */
package com.minonix.puddingplus.gallery.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseFragment;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.gallery.presenter.PuddingSnapshotFragmentPresenter;
import com.minonix.puddingplus.gallery.presenter.PuddingSnapshotFragmentPresenterImpl;
import com.minonix.puddingplus.gallery.ui.PuddingGalleryInterface;
import com.minonix.puddingplus.gallery.ui.activity.PuddingGalleryActivity;
import com.minonix.puddingplus.gallery.ui.adapter.PuddingGalleryAdapter;
import com.minonix.puddingplus.gallery.ui.view.PuddingSnapshotFragmentView;

import java.util.ArrayList;
import java.util.List;

public class PuddingSnapshotFragment extends PlusBaseFragment implements
        PuddingGalleryInterface, PuddingSnapshotFragmentView {
    public static final String TAG = PuddingSnapshotFragment.class.getSimpleName();
    @Bind(R.id.im_empty)
    ImageView imEmpty;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    @Bind(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.root_container)
    RelativeLayout rootContainer;
    /**
     * Set in attachPresenter and nulled in detachPresenter. Setup, refresh, delete and
     * deleteFinished call it with no null check, so they must run while the presenter is attached.
     */
    private PuddingSnapshotFragmentPresenter presenter;
    /**
     * Created on the first showData call and kept for the fragment's lifetime. Each public
     * forwarding method does nothing while it is still null.
     */
    private PuddingGalleryAdapter adapter;
    /**
     * May be set before the adapter exists. The adapter's listener reads this field each time it
     * fires, so replacing it later still takes effect.
     */
    private PuddingGalleryAdapter.OnCheckChangeListener checkChangeListener;

    public static PuddingSnapshotFragment newInstance() {
        PuddingSnapshotFragment fragment = new PuddingSnapshotFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_snapshot_gallery;
    }

    @Override
    protected void attachPresenter() {
        presenter = new PuddingSnapshotFragmentPresenterImpl(getActivity());
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void updateUi(List<MinonixImageEntity> imageEntityList) {
        showData(imageEntityList);
    }

    @Override
    public void showError(ApiException e) {
    }

    @Override
    public void deleteFinished() {
        // After a delete, the list is reloaded, the host's delete button is turned off, and the
        // adapter's checked items are cleared before the redraw.
        presenter.loadLocalGallery();
        if (getActivity() != null && getActivity() instanceof PuddingGalleryActivity) {
            ((PuddingGalleryActivity) getActivity()).changeDelBtnState(false);
        }
        adapter.cancelCheckItem();
        adapter.notifyDataSetChanged();
    }

    /**
     * Obtained in onCreate. While it is null, registering and unregistering skip the broadcast
     * calls.
     */
    private LocalBroadcastManager localBroadcastManager;
    private RefreshReceiver refreshReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and removed in onDestroy, so refreshes arrive for the
        // fragment's whole lifetime, not only while it is visible.
        localBroadcastManager = LocalBroadcastManager.getInstance(this.getActivity());
        registerRefreshReceiver();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), PuddingSnapshotFragmentView.COLUMNS_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is never null here, because showData below creates it before layout
                // asks for spans. With four columns, a type 1 item takes one cell, so four of them
                // fill a row. Type 0 or any other type spans all 4. The method returns 0 while the
                // adapter is empty or has no data.
                int res = 0;
                if (adapter.getItemCount() != 0 && adapter.getData() != null) {
                    int type = adapter.getData().get(position).getType();
                    switch (type) {
                        case 0:
                            res = 4;
                            break;
                        case 1:
                            res = 1;
                            break;
                        default:
                            res = 4;
                            break;
                    }
                }
                return res;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Starting with an empty list creates and attaches the adapter. It also shows the empty
        // panel and makes the activity leave edit mode until real data arrives through updateUi.
        showData(new ArrayList<MinonixImageEntity>());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration());
        presenter.loadLocalGallery();
    }

    private void showData(List<MinonixImageEntity> result) {
        // The first call builds the adapter and attaches it; later calls attach it to a recreated
        // view if needed, then swap in the data and redraw.
        if (adapter == null) {
            adapter = new PuddingGalleryAdapter(getActivity());
            adapter.setOnCheckChangeListener(new PuddingGalleryAdapter.OnCheckChangeListener() {
                @Override
                public void onChang(boolean isSelectAll) {
                    if (checkChangeListener != null) {
                        checkChangeListener.onChang(isSelectAll);
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
            adapter.setData(result);
        } else {
            if (mRecyclerView.getAdapter() != adapter) {
                mRecyclerView.setAdapter(adapter);
            }
            adapter.setData(result);
            adapter.notifyDataSetChanged();
        }

        // The empty panel and edit control are only updated when the host is a
        // PuddingGalleryActivity. Under any other host the panel keeps its visibility.
        if (getActivity() != null && getActivity() instanceof PuddingGalleryActivity) {
            PuddingGalleryActivity activity = (PuddingGalleryActivity) getActivity();
            // A null list and an empty list are treated alike: the panel is shown, edit mode is
            // cancelled, and the edit control is hidden.
            if (result == null || result.size() == 0) {
                mRlEmpty.setVisibility(View.VISIBLE);
                activity.cancelEdit();
                activity.showEditText(false);
            } else {
                mRlEmpty.setVisibility(View.GONE);
                activity.showEditText(true);
            }
        }
    }

    private void registerRefreshReceiver() {
        // Unregistering first means a repeated call never leaves two receivers listening.
        unregisterRefreshReceiver();
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        // This action must match the string checked in onReceive exactly, or broadcasts are
        // received but ignored.
        filter.addAction("BROADCAST_REFRESH_MINONIX_GALLERY_DATA");
        if (localBroadcastManager != null) {
            localBroadcastManager.registerReceiver(refreshReceiver, filter);
        }
    }

    private void unregisterRefreshReceiver() {
        if (localBroadcastManager != null && refreshReceiver != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
            // Clearing the field makes a second unregister, such as a later onDestroy, do nothing.
            refreshReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    /**
     * Adds spacing around the image items of the grid.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Converts 2 dp to pixels once per decoration, using the application context.
         */
        int spacing = Util.dip2px(PuddingPlusApplication.mApp, 2);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Looks up the entity by the child's adapter position. Only type 1 items get offsets.
            // For other items outRect is left as passed in.
            MinonixImageEntity data = adapter.getData().get(parent.getChildAdapterPosition(view));
            if (data.getType() == 1) {
                switch (data.getIndex()) {
                    // With four columns INDEX_RIGHT is 3. The last cell of a row gets spacing on
                    // both sides, and every other cell only on its left, so adjacent cells are one
                    // spacing apart. Half spacing above and below each cell adds up to one full
                    // spacing between rows.
                    case PuddingSnapshotFragmentView.INDEX_RIGHT:
                        outRect.left = spacing;
                        outRect.right = spacing;
                        outRect.bottom = spacing / 2;
                        outRect.top = spacing / 2;
                        break;
                    default:
                        outRect.left = spacing;
                        outRect.right = 0;
                        outRect.bottom = spacing / 2;
                        outRect.top = spacing / 2;
                        break;
                }
            }
        }
    }

    @Override
    public void deleteMsg() {
        if (adapter != null) {
            // Hands the adapter's list from getMsgDataList to the presenter for deletion.
            List<MinonixImageEntity> msgDataList = adapter.getMsgDataList();
            presenter.delMsg(msgDataList);
        }
    }

    @Override
    public void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    @Override
    public boolean isSelectAll() {
        // Reports false until the adapter has been created.
        return adapter != null ? adapter.isSelectAll() : false;
    }

    @Override
    public void setEditMode(boolean mode) {
        if (adapter != null) {
            adapter.setEditMode(mode);
        }
    }

    @Override
    public void clearDataList() {
        if (adapter != null) {
            adapter.clearDataList();
        }
    }

    @Override
    public void setOnCheckChangeListener(PuddingGalleryAdapter.OnCheckChangeListener onCheckChangeListener) {
        checkChangeListener = onCheckChangeListener;
    }

    /**
     * A non-static inner class, so it reaches the fragment's presenter directly. The private
     * constructor leaves creation to registerRefreshReceiver.
     */
    final class RefreshReceiver extends BroadcastReceiver {
        private RefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers a reload. Any other intent delivered to the receiver is
            // ignored.
            if (TextUtils.equals("BROADCAST_REFRESH_MINONIX_GALLERY_DATA", intent.getAction())) {
                presenter.loadLocalGallery();
            }
        }
    }
}
