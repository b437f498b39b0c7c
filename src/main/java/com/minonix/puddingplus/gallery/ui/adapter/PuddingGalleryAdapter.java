/*
 * Binds a flat list of date rows and pictures to a RecyclerView, keeping the checked pictures in
 * selectedDataList and an editMode flag. Every row click goes through one listener that either
 * toggles a check, then tells OnCheckChangeListener and redraws, or builds the picture-only list
 * for the detail pager. Checks are matched through the entity's equals, by contains and remove.
 * setData replaces the list without redrawing, so the caller must call notifyDataSetChanged after
 * it.
 */
package com.minonix.puddingplus.gallery.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.puddingplus.Base;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.gallery.ui.activity.PuddingGalleryDetailActivity;
import com.minonix.puddingplus.gallery.ui.viewholder.LocalImageImageHolder;
import com.minonix.puddingplus.gallery.ui.viewholder.LocalImageTitleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The local gallery grid: date rows (type 0) and pictures or videos (type 1). In edit mode a tap
 * checks a picture; otherwise it opens the detail pager over all pictures of the grid.
 */
public class PuddingGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The list given to setData is kept, not copied, so the caller's later changes show here.
     */
    private List<MinonixImageEntity> data = new ArrayList<>();
    private final List<MinonixImageEntity> selectedDataList = new ArrayList<>();
    private boolean editMode;
    private OnCheckChangeListener changeListener;

    public PuddingGalleryAdapter(Context context) {
        this.context = context;
    }

    public List<MinonixImageEntity> getData() {
        return data;
    }

    /**
     * A new list drops the checks of the old one.
     */
    public void setData(List<MinonixImageEntity> data) {
        // Null becomes an empty list; no redraw happens here.
        this.data = data == null ? new ArrayList<MinonixImageEntity>() : data;
        selectedDataList.clear();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 is drawn as a date row.
        return data.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            return new LocalImageImageHolder(inflater.inflate(R.layout.item_gallery_image, parent, false));
        }
        return new LocalImageTitleHolder(inflater.inflate(R.layout.item_gallery_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MinonixImageEntity entity = data.get(position);
        // A date row shows its entity's time as a day.
        if (holder instanceof LocalImageTitleHolder) {
            ((LocalImageTitleHolder) holder).title.setText(DateUtil.formatDate2(entity.getTime()));
            return;
        }
        final LocalImageImageHolder imageHolder = (LocalImageImageHolder) holder;
        ImageLoadUtil.showImageForFilePath(entity.getImagePath(), imageHolder.image);
        // Only videos show the video badge.
        imageHolder.itemRl.setVisibility(entity.isVideo() ? View.VISIBLE : View.GONE);
        imageHolder.itemTv1.setText(R.string.gallery_video);
        imageHolder.checkMsg.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Holders are reused, so the check is reset from the selection on each bind.
        imageHolder.checkMsg.setChecked(selectedDataList.contains(entity));
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    toggle(entity);
                } else {
                    openDetail(entity);
                }
            }
        };
        // The row and the box share one listener; toggle redraws, so the box's own toggling is
        // overwritten by the selection.
        imageHolder.itemView.setOnClickListener(clickListener);
        imageHolder.checkMsg.setOnClickListener(clickListener);
    }

    private void toggle(MinonixImageEntity entity) {
        // remove returns false when the entity was not checked, so it is added; a second tap on
        // the same picture unchecks it.
        if (!selectedDataList.remove(entity)) {
            selectedDataList.add(entity);
        }
        notifyCheckChanged();
        notifyDataSetChanged();
    }

    private void openDetail(MinonixImageEntity entity) {
        // The pager gets only pictures: for [date, A, B, date, C] a tap on C opens [A, B, C] at
        // index 2.
        ArrayList<MinonixImageEntity> images = new ArrayList<>();
        for (MinonixImageEntity item : data) {
            if (item.getType() == 1) {
                images.add(item);
            }
        }
        PuddingGalleryDetailActivity.launch(context, images.indexOf(entity), images,
                Base.EXTRA_FROM_VIDEO_SNAPSHOT);
    }

    private int getImageCount() {
        int count = 0;
        for (MinonixImageEntity item : data) {
            if (item.getType() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * A toggle: with every picture checked all checks go, otherwise every picture is checked.
     */
    public void selectAll() {
        // Read before clearing, or the toggle would always select.
        boolean all = isSelectAll();
        selectedDataList.clear();
        if (!all) {
            for (MinonixImageEntity item : data) {
                if (item.getType() == 1) {
                    selectedDataList.add(item);
                }
            }
        }
        notifyCheckChanged();
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        // Sizes are compared, so an empty grid with nothing checked counts as all selected (0 ==
        // 0).
        return selectedDataList.size() == getImageCount();
    }

    /**
     * The checked pictures; the adapter's own list.
     */
    public List<MinonixImageEntity> getMsgDataList() {
        // Changes made by a caller change the checks directly.
        return selectedDataList;
    }

    public void cancelCheckItem() {
        selectedDataList.clear();
        notifyDataSetChanged();
    }

    public void clearDataList() {
        // Clears without redrawing or telling the check listener.
        selectedDataList.clear();
    }

    /**
     * Switching mode drops every check and redraws.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The check listener is not told of this clearing.
        cancelCheckItem();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private void notifyCheckChanged() {
        if (changeListener != null) {
            // Called after every toggle and selectAll, not after the clearing methods.
            changeListener.onChang(!selectedDataList.isEmpty());
        }
    }

    /**
     * canDo is true while at least one picture is checked.
     */
    public interface OnCheckChangeListener {
        void onChang(boolean canDo);
    }
}
