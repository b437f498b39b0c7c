/*
 * Renders a family timeline as a list that mixes date header rows, picture or video rows and voice
 * rows, and tracks which rows the user has ticked for a bulk action. Each entity's category picks
 * one of three layouts in getView. getView fills a view holder stored as a tag on the row and
 * wires click, long-click and checkbox listeners back into the adapter. Selection is kept in a
 * position-keyed map plus a parallel entity list, and each change goes through toggleCheck so the
 * check-change listener hears whether anything is selected. Voice rows share one playing path with
 * voiceClickListener, releaseVoice and the download callback, each of which redraws the list so
 * the play animation and download colour follow that state. All redraws go through the overridden
 * notifyDataSetChanged, which only acts on the main thread.
 */
package com.minonix.puddingplus.dynamics.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.minonix.appcommon.download.DownloadUtil;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.FamilyDynamicsEntity;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.dynamics.ui.viewholder.FamilyDynamicsPicHolder;
import com.minonix.puddingplus.dynamics.ui.viewholder.FamilyDynamicsTimeHolder;
import com.minonix.puddingplus.dynamics.ui.viewholder.FamilyDynamicsVoiceHolder;
import com.minonix.puddingplus.gallery.ui.activity.PuddingGalleryDetailActivity;
import com.minonix.puddingplus.utils.VoicePlayHelper;
import com.minonix.puddingplus.video.ui.activity.PuddingVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyDynamicsAdapter extends BaseAdapter {
    /**
     * Voice length, in the entity's unit, that maps to a bubble spanning the full contentWidth;
     * longer clips are clamped to that width in getView.
     */
    public static final int MAX_VOICE_LENGTH = 10;
    private List<FamilyDynamicsEntity> dataList;
    /**
     * Ticked entities in tick order. toggleCheck and selectAll keep this list alongside
     * checkedMap, but cancelCheckItem clears only the map, so callers use clearDataList to empty
     * this list.
     */
    private List<FamilyDynamicsEntity> checkedEntities;
    private Context context;
    /**
     * When true, taps on rows toggle their selection instead of opening the gallery, opening the
     * video screen or playing a voice clip, and the checkboxes are shown.
     */
    private boolean editMode = false;

    /**
     * Maps row position to true for each ticked row; an absent key means unticked. Its size is the
     * selected count used by getCheckSize, isSelectAll, selectAll and notifyCheckChange.
     */
    private Map<Integer, Boolean> checkedMap;

    /**
     * Gallery list handed to PuddingGalleryDetailActivity; getImageIndex rebuilds it from dataList
     * on every picture tap.
     */
    private ArrayList<MinonixImageEntity> imageEntities;
    private final LayoutInflater inflater;

    private OnCheckChangeListener checkChangeListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Content of the clip currently playing, or null; getView animates the voice row whose content
     * equals it.
     */
    private String playingVoicePath = null;
    /**
     * Widest voice bubble in pixels, set once from the screen width less a 146dp margin.
     */
    private int contentWidth;
    /**
     * Narrowest voice bubble in pixels, applied as the floor after the length-based scaling.
     */
    private int minVoiceWidth;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later edits to that list show
     * on the next redraw. Both bubble widths are computed only here, from the display metrics at
     * construction time.
     */
    public FamilyDynamicsAdapter(Context mContext, List<FamilyDynamicsEntity>
            familyPhotoDatas) {
        dataList = familyPhotoDatas;
        context = mContext;
        checkedMap = new HashMap<>();

        checkedEntities = new ArrayList<>();

        imageEntities = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        int displayWidth = Util.getDisplayMetrics().widthPixels;
        contentWidth = (int) (displayWidth - Util.dip2px(context, 146.0f));
        minVoiceWidth = (int) Util.dip2px(context, 55.0f);
    }

    /**
     * how many entity
     */
    @Override
    public int getCount() {
        // A null list renders as an empty list.
        return dataList == null ? 0 : dataList.size();
    }

    public int getCheckSize() {
        // Counts ticked rows from checkedMap, not from checkedEntities.
        return checkedMap.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if rows before it are inserted or
        // removed.
        return position;
    }

    /**
     * Drops every tick in checkedMap and redraws so all checkboxes read unchecked; checkedEntities
     * is left as it is.
     */
    public void cancelCheckItem() {
        clearCollection();
        notifyDataSetChanged();
    }

    public void clearCollection() {
        if (checkedMap != null && !checkedMap.isEmpty()) {
            this.checkedMap.clear();
        }
    }

    /**
     * Returns false when the position has no entry: unboxing the missing value throws a
     * NullPointerException, which is swallowed here.
     */
    private boolean isChecked(int targetPosition) {
        boolean res = false;
        try {
            res = checkedMap.get(targetPosition).booleanValue();
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * Wires a row's checkbox so that a tap flips the stored selection. The CheckBox has already
     * toggled its own display by then, and the redraw makes every visible checkbox agree with
     * checkedMap again.
     */
    private void bindCheckBox(final CheckBox checkBox, final
    FamilyDynamicsEntity entity, final int position) {
        if (checkBox != null) {
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCheck(position, entity);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Flips one row between ticked and unticked in both checkedMap and checkedEntities, then
     * reports to the listener. Unticking removes the entity from the list by equals; ticking
     * stores true, because isChecked was false. It does not redraw, so callers call
     * notifyDataSetChanged afterwards.
     */
    private void toggleCheck(int position, FamilyDynamicsEntity entity) {
        boolean isChecked = isChecked(position);
        if (isChecked) {
            checkedEntities.remove(entity);
            checkedMap.remove(position);
        } else {
            checkedMap.put(position, !isChecked);
            checkedEntities.add(entity);
        }
        notifyCheckChange();
    }

    /**
     * Works as a toggle. If the ticked count already equals the count of non-header rows,
     * everything is unticked. Otherwise the selection is rebuilt from scratch with every row whose
     * view type is not the header type. Example: five items, two of them category -1 headers, with
     * two rows ticked gives 2 != 3, so all three content rows get ticked; calling again gives 3 ==
     * 3 and clears them.
     */
    public void selectAll() {
        if (dataList != null) {
            if (checkedMap.size() == (getCount() - getTimeItemCount())) {
                checkedMap.clear();
                checkedEntities.clear();
            } else {
                checkedMap.clear();
                checkedEntities.clear();
                // i tracks the position because checkedMap is keyed by position, not by entity.
                int i = 0;
                for (FamilyDynamicsEntity entity : dataList) {
                    if (getItemViewType(i) != 0) {
                        checkedMap.put(i, true);
                        checkedEntities.add(entity);
                    }
                    i++;
                }
            }
            notifyCheckChange();
            notifyDataSetChanged();
        }
    }

    public boolean isSelectAll() {
        // Uses the same comparison selectAll uses to decide whether to clear. With an empty list
        // and no ticks, both sides are zero and this returns true.
        return checkedMap.size() == (getCount() - getTimeItemCount());
    }

    /**
     * Counts category -1 entries, which getItemViewType maps to the date header type 0.
     */
    public int getTimeItemCount() {
        int count = 0;
        if (dataList != null) {
            for (FamilyDynamicsEntity entity : dataList) {
                if (entity.getCategory() == -1) {
                    count++;
                }
            }
        }
        return count;
    }

    public List<FamilyDynamicsEntity> getFamilyDynamicsDataList() {
        // Returns the live ticked-entity list, not a copy, so callers see later ticks and
        // clearDataList empties the list they hold.
        return checkedEntities;
    }

    public void clearDataList() {
        if (checkedEntities != null) {
            checkedEntities.clear();
        }
    }

    /**
     * Tells the listener true while at least one row is ticked and false once none are; called
     * after every toggle and select-all.
     */
    private void notifyCheckChange() {
        if (checkChangeListener != null) {
            if (checkedMap.size() > 0) {
                checkChangeListener.onChang(true);
            } else {
                checkChangeListener.onChang(false);
            }
        }
    }

    /**
     * In edit mode a tap anywhere on the row toggles its tick; outside edit mode the tap does
     * nothing here.
     */
    private void bindItemClick(View view, final CheckBox checkBox, final FamilyDynamicsEntity entity, final int position, final boolean bindClick) {
        if (view != null && entity != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        toggleItemCheck(position, checkBox, entity);
                    }
                }
            });
        }
    }

    /**
     * Handles a tap on a thumbnail. In edit mode it toggles the tick; otherwise, when the context
     * is an Activity, it opens the gallery at this picture's index.
     */
    private void bindPicClick(View view, final CheckBox checkBox, final FamilyDynamicsEntity entity, final int position, final boolean bindClick) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        toggleItemCheck(position, checkBox, entity);
                    } else if (bindClick) {
                        if (context != null && (context instanceof Activity)) {
                            // getImageIndex rebuilds imageEntities as a side effect, and both the
                            // size check and the launch below depend on that list.
                            int index = getImageIndex(entity.getThumb());
                            if (imageEntities != null && imageEntities.size() > 0) {
                                PuddingGalleryDetailActivity.launch(context, index,
                                        imageEntities, "EXTRA_FROM_FAMILYDYNAMICS");

                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Handles a long press. In edit mode it toggles the tick and consumes the event. Otherwise it
     * hands the entity to the long-click listener together with a Runnable that ticks this row,
     * and returns false, which reports the long press as not consumed.
     */
    private void bindItemLongClick(View view, final CheckBox checkBox, final FamilyDynamicsEntity entity, final int position, final boolean bindLongClick) {
        if (view != null && entity != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (editMode) {
                        toggleItemCheck(position, checkBox, entity);
                        return true;
                    } else if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(entity, new Runnable() {
                            @Override
                            public void run() {
                                toggleItemCheck(position, checkBox, entity);
                            }
                        });
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Thumbnails get the same long-press behaviour as the whole row.
     */
    private void bindImageLongClick(View view, final CheckBox checkBox, final FamilyDynamicsEntity entity, final int position, final boolean bindLongClick) {
        bindItemLongClick(view, checkBox, entity, position, bindLongClick);
    }

    /**
     * Sets the checkbox to the opposite of the stored state before toggleCheck changes that state,
     * so the two end up agreeing. The redraw then rebinds every visible row.
     */
    private void toggleItemCheck(int position, CheckBox checkBox, FamilyDynamicsEntity entity) {
        checkBox.setChecked(!isChecked(position));
        toggleCheck(position, entity);
        notifyDataSetChanged();
    }

    /**
     * Opens the video screen on tap, only outside edit mode and only when the context is an
     * Activity, because launch takes an Activity.
     */
    private void bindVideoClick(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode && context != null && (context instanceof Activity)) {
                        PuddingVideoActivity.launch((Activity) context, "LAUNCHER_FROM_FAMILY_DYNAMICS");
                    }
                }
            });
        }
    }


    /**
     * WATCHOUT! has no notifyDataSetChanged
     */
    public void setShowDatas(List<FamilyDynamicsEntity> datas) {
        // checkedMap and checkedEntities keep their old positions and entities, and nothing
        // redraws until the caller calls notifyDataSetChanged.
        this.dataList = datas;
    }

    /**
     * Switching mode in either direction drops all ticks in checkedMap and redraws, so checkbox
     * visibility and click behaviour in getView follow the new mode.
     */
    public void setEditModle(boolean editMode) {
        this.editMode = editMode;
        cancelCheckItem();
    }


    /**
     * Category -1 maps to type 0 (date header), -2 to type 1 (picture or video) and -3 to type 3
     * (voice). Any other category, or a failed lookup such as an out-of-range position, falls back
     * to the header type 0.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            FamilyDynamicsEntity chat = dataList.get(position);
            int category = chat.getCategory();
            switch (category) {
                case -1:
                    return 0;

                case -2:
                    return 1;

                case -3:
                    return 3;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type returned above, which is 3; type 2 is never produced.
        return 4;
    }

    /**
     * Builds a fresh row when there is nothing to recycle, and otherwise rebinds the recycled one.
     * Each layout's holder is stored under its own tag key. In the picture and header branches, a
     * missing holder for the expected key means the recycled view came from another layout and
     * must be inflated anew.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final FamilyDynamicsEntity entity = dataList.get(position);
        int viewType = getItemViewType(position);

        View contentView = convertView;
        if (contentView == null) {
            switch (viewType) {
                case 1:
                    // Inflated without a parent, so the list attaches the row itself.
                    contentView = inflater.inflate(R.layout.item_family_dynamics_pic, null);
                    FamilyDynamicsPicHolder picHolder = new FamilyDynamicsPicHolder(contentView);
                    picHolder.msgTime.setText(DateUtil.formatDate3(entity.getTime()));
                    loadPicHolderImage(entity, picHolder);
                    bindVideoClick(picHolder.viewVideo);
                    bindPicClick(picHolder.showImageOne, picHolder.checkMsg, entity, position, true);
                    bindItemClick(picHolder.layoutItem, picHolder.checkMsg, entity, position, true);
                    bindItemLongClick(picHolder.layoutItem, picHolder.checkMsg, entity, position, true);
                    bindImageLongClick(picHolder.showImageOne, picHolder.checkMsg, entity, position, true);
                    picHolder.lineTop.setVisibility(entity.isShowTopLine() ? View.VISIBLE : View.INVISIBLE);
                    picHolder.lineBottom.setVisibility(entity.isShowBottomLine() ? View.VISIBLE : View.INVISIBLE);
                    // Re-applies the stored tick, since selection lives in checkedMap rather than
                    // in the view.
                    picHolder.checkMsg.setChecked(isChecked(position));

                    // Edit mode shows the real checkbox. Otherwise the checkbox is GONE and
                    // checkMsgFalse is INVISIBLE rather than GONE, so it still occupies its space
                    // in the layout.
                    if (editMode) {
                        picHolder.checkMsg.setVisibility(View.VISIBLE);
                        picHolder.checkMsgFalse.setVisibility(View.GONE);
                    } else {
                        picHolder.checkMsg.setVisibility(View.GONE);
                        picHolder.checkMsgFalse.setVisibility(View.INVISIBLE);
                    }
                    // Only the row at position 1 shows the video entry view and the half-rounded
                    // frame; every other picture row gets the full rounded frame.
                    if (position == 1) {
                        picHolder.viewVideo.setVisibility(View.VISIBLE);
                        picHolder.imageRoundView.setBackgroundResource(R.drawable.icon_family_halfroundcornew);
                    } else {
                        picHolder.viewVideo.setVisibility(View.GONE);
                        picHolder.imageRoundView.setBackgroundResource(R.drawable.icon_family_roundcornew);
                    }
                    // Draws the separator under the thumbnail when the next row is a date header.
                    if (isFollowedByTimeItem(position)) {
                        picHolder.showImageLine.setVisibility(View.VISIBLE);
                    } else {
                        picHolder.showImageLine.setVisibility(View.GONE);
                    }
                    if (entity.isVideo()) {
                        picHolder.iconVideo.setVisibility(View.VISIBLE);
                    } else {
                        picHolder.iconVideo.setVisibility(View.GONE);
                    }
                    setTypeIcon(picHolder.iconType, entity);
                    bindCheckBox(picHolder.checkMsg, entity, position);
                    contentView.setTag(R.string.msg_type_have_pic, picHolder);
                    break;
                case 0:
                    contentView = inflater.inflate(R.layout.item_family_dynamics_time, null);
                    FamilyDynamicsTimeHolder timeHolder = new FamilyDynamicsTimeHolder(contentView);
                    long dataTime = entity.getTime();
                    String dataStr = DateUtil.formatDate2(dataTime);
                    MLog.logi("FamilyDynamicsAdapter", "dataTime:" + dataTime + "   dataStr:" + dataStr);
                    timeHolder.msgTime.setText(dataStr);
                    // Header rows never show a checkbox. In edit mode it is INVISIBLE, so it still
                    // occupies its space; otherwise it is GONE.
                    if (editMode) {
                        timeHolder.checkMsg.setVisibility(View.INVISIBLE);
                    } else {
                        timeHolder.checkMsg.setVisibility(View.GONE);
                    }
                    // Stored under the header's own tag key, which the recycle branch looks up.
                    contentView.setTag(R.string.msg_type_time_tip_text, timeHolder);
                    break;
                case 3:
                    contentView = inflater.inflate(R.layout.item_family_dynamics_voice, null);
                    FamilyDynamicsVoiceHolder voiceHolder = new FamilyDynamicsVoiceHolder(contentView);
                    //语音左上角时间
                    voiceHolder.msgTime.setText(context.getString(R.string.baby_voice, DateUtil.formatDate3(entity.getTime())));
                    voiceHolder.lineTop.setVisibility(entity.isShowTopLine() ? View.VISIBLE : View.INVISIBLE);
                    voiceHolder.lineBottom.setVisibility(entity.isShowBottomLine() ? View.VISIBLE : View.INVISIBLE);
                    voiceHolder.checkMsg.setChecked(isChecked(position));
                    if (editMode) {
                        voiceHolder.checkMsg.setVisibility(View.VISIBLE);
                        voiceHolder.checkMsgFalse.setVisibility(View.GONE);
                    } else {
                        voiceHolder.checkMsg.setVisibility(View.GONE);
                        voiceHolder.checkMsgFalse.setVisibility(View.INVISIBLE);
                    }
                    setTypeIcon(voiceHolder.iconType, entity);
                    // Taps on the row outside the bubble only matter in edit mode, where they
                    // toggle the tick.
                    bindItemClick(voiceHolder.layoutItem, voiceHolder.checkMsg, entity, position, true);
                    bindItemLongClick(voiceHolder.layoutItem, voiceHolder.checkMsg, entity, position, true);

                    //语音聊天气泡宽度
                    int width = (int) (entity.getLength() * 1.0f / MAX_VOICE_LENGTH * contentWidth);
                    // Bubble width scales linearly with length and is then clamped to
                    // [minVoiceWidth, contentWidth]. With contentWidth 600 px: length 4 gives
                    // 4/10*600 = 240; length 15 gives 900, cut to 600; length 0 gives 0, raised to
                    // minVoiceWidth. The float multiply keeps 4/10 from truncating to 0.
                    width = Math.min(width, contentWidth);
                    width = Math.max(minVoiceWidth, width);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceHolder.rlVoice.getLayoutParams();
                    params.width = width;
                    voiceHolder.rlVoice.setLayoutParams(params);
                    // The label never shows less than 1, even for a zero or negative length.
                    int voiceLength = Math.max(entity.getLength(), 1);
                    voiceHolder.tvTime.setText(context.getString(R.string.family_voice_length, voiceLength));
                    // voiceClickListener is one shared instance for all rows, so it reads the
                    // entity back from this tag.
                    voiceHolder.rlVoice.setTag(R.id.tag_first, entity);

                    // In edit mode a bubble tap toggles the tick; otherwise it plays the clip. The
                    // listener is replaced on every bind, so a mode switch takes effect at the
                    // next redraw.
                    if (editMode) {
                        bindItemClick(voiceHolder.rlVoice, voiceHolder.checkMsg, entity, position, false);
                    } else {
                        voiceHolder.rlVoice.setOnClickListener(voiceClickListener);
                    }
                    bindItemLongClick(voiceHolder.rlVoice, voiceHolder.checkMsg, entity, position, true);
                    AnimationDrawable animationDrawable = (AnimationDrawable) voiceHolder.imPlayVoice.getDrawable();
                    // The row whose content matches playingVoicePath runs a looping animation.
                    // Every other voice row stops its animation and shows the static icon, which
                    // also resets a recycled row that was animating for another clip.
                    if (TextUtils.equals(playingVoicePath, entity.getContent())) {

                        //播放语音
                        if (animationDrawable != null) {
                            animationDrawable.setOneShot(false);
                            animationDrawable.start();
                        }
                        voiceHolder.imPlayVoice.setVisibility(View.VISIBLE);
                        voiceHolder.imPlayVoiceNormal.setVisibility(View.GONE);
                    } else {

                        //闲置状态
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        voiceHolder.imPlayVoice.setVisibility(View.GONE);
                        voiceHolder.imPlayVoiceNormal.setVisibility(View.VISIBLE);
                    }


                    //下载语音并改变状态颜色
                    if (!VoicePlayHelper.getInstance().voiceFileIsExist(entity.getContent())) {
                        // A clip not yet on disk is requested again on every bind and drawn grey.
                        // When downloadCallback reports success it redraws, and the next bind
                        // finds the file and switches to the normal background.
                        VoicePlayHelper.getInstance().downLoadVoice(entity.getContent(), downloadCallback);
                        voiceHolder.rlVoice.setBackgroundResource(R.drawable.shape_famaly_voice_bg_grey);
                    } else {
                        voiceHolder.rlVoice.setBackgroundResource(R.drawable.shape_famaly_voice_bg);
                    }


                    // Stored under the voice tag key that the recycle branch reads.
                    contentView.setTag(R.string.msg_type_have_voice, voiceHolder);
                    break;
                default:
                    break;

            }
        } else {
            // Recycled rows repeat the same binding as new rows, so both branches must be changed
            // together.
            switch (viewType) {
                case 1:
                    FamilyDynamicsPicHolder picHolder = (FamilyDynamicsPicHolder) contentView.getTag
                            (R.string.msg_type_have_pic);

                    // A recycled view from another layout has no holder under this key, so a fresh
                    // picture row is inflated instead.
                    if (picHolder == null) {
                        contentView = inflater.inflate(R.layout.item_family_dynamics_pic, null);
                        picHolder = new FamilyDynamicsPicHolder(contentView);
                    }

                    picHolder.msgTime.setText(DateUtil.formatDate3(entity.getTime()));
                    picHolder.lineTop.setVisibility(entity.isShowTopLine() ? View.VISIBLE : View.INVISIBLE);
                    picHolder.lineBottom.setVisibility(entity.isShowBottomLine() ? View.VISIBLE : View.INVISIBLE);
                    picHolder.checkMsg.setChecked(isChecked(position));

                    if (editMode) {
                        picHolder.checkMsgFalse.setVisibility(View.GONE);
                        picHolder.checkMsg.setVisibility(View.VISIBLE);
                    } else {
                        picHolder.checkMsg.setVisibility(View.GONE);
                        picHolder.checkMsgFalse.setVisibility(View.INVISIBLE);
                    }
                    if (position == 1) {
                        picHolder.viewVideo.setVisibility(View.VISIBLE);
                        picHolder.imageRoundView.setBackgroundResource(R.drawable.icon_family_halfroundcornew);
                    } else {
                        picHolder.viewVideo.setVisibility(View.GONE);
                        picHolder.imageRoundView.setBackgroundResource(R.drawable.icon_family_roundcornew);
                    }
                    if (isFollowedByTimeItem(position)) {
                        picHolder.showImageLine.setVisibility(View.VISIBLE);
                    } else {
                        picHolder.showImageLine.setVisibility(View.GONE);
                    }
                    if (entity.isVideo()) {
                        picHolder.iconVideo.setVisibility(View.VISIBLE);
                    } else {
                        picHolder.iconVideo.setVisibility(View.GONE);
                    }
                    // Listeners are bound again because the recycled row's old listeners captured
                    // the entity and position of the item it showed before.
                    loadPicHolderImage(entity, picHolder);
                    bindVideoClick(picHolder.viewVideo);
                    bindPicClick(picHolder.showImageOne, picHolder.checkMsg, entity, position, true);
                    bindItemClick(picHolder.layoutItem, picHolder.checkMsg, entity, position, true);
                    bindItemLongClick(picHolder.layoutItem, picHolder.checkMsg, entity, position, true);
                    bindImageLongClick(picHolder.showImageOne, picHolder.checkMsg, entity, position, true);
                    setTypeIcon(picHolder.iconType, entity);
                    bindCheckBox(picHolder.checkMsg, entity, position);
                    break;
                case 0:
                    FamilyDynamicsTimeHolder timeHolder = (FamilyDynamicsTimeHolder) contentView
                            .getTag(R.string.msg_type_time_tip_text);
                    // As with picture rows, a recycled view without a header holder is replaced by
                    // a freshly inflated header row.
                    if (timeHolder == null) {
                        contentView = inflater.inflate(R.layout.item_family_dynamics_time, null);
                        timeHolder = new FamilyDynamicsTimeHolder(contentView);
                    }

                    if (editMode) {
                        timeHolder.checkMsg.setVisibility(View.INVISIBLE);
                    } else {
                        timeHolder.checkMsg.setVisibility(View.GONE);
                    }
                    long dataTime = entity.getTime();
                    String dataStr = DateUtil.formatDate2(dataTime);
                    MLog.logi("FamilyDynamicsAdapter", "dataTime:" + dataTime + "   dataStr:" + dataStr);
                    timeHolder.msgTime.setText(dataStr);

                    break;

                case 3:
                    FamilyDynamicsVoiceHolder voiceHolder = (FamilyDynamicsVoiceHolder) contentView
                            .getTag(R.string.msg_type_have_voice);

                    //语音左上角时间
                    voiceHolder.msgTime.setText(context.getString(R.string.baby_voice, DateUtil.formatDate3(entity.getTime())));
                    voiceHolder.lineTop.setVisibility(entity.isShowTopLine() ? View.VISIBLE : View.INVISIBLE);
                    voiceHolder.lineBottom.setVisibility(entity.isShowBottomLine() ? View.VISIBLE : View.INVISIBLE);
                    voiceHolder.checkMsg.setChecked(isChecked(position));
                    if (editMode) {
                        voiceHolder.checkMsg.setVisibility(View.VISIBLE);
                        voiceHolder.checkMsgFalse.setVisibility(View.GONE);
                    } else {
                        voiceHolder.checkMsg.setVisibility(View.GONE);
                        voiceHolder.checkMsgFalse.setVisibility(View.INVISIBLE);
                    }
                    setTypeIcon(voiceHolder.iconType, entity);
                    bindItemClick(voiceHolder.layoutItem, voiceHolder.checkMsg, entity, position, true);
                    bindItemLongClick(voiceHolder.layoutItem, voiceHolder.checkMsg, entity, position, true);

                    //语音聊天气泡宽度
                    int width = (int) (entity.getLength() * 1.0f / MAX_VOICE_LENGTH * contentWidth);
                    // Same clamped width calculation as for a new voice row.
                    width = Math.min(width, contentWidth);
                    width = Math.max(minVoiceWidth, width);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceHolder.rlVoice.getLayoutParams();
                    params.width = width;
                    voiceHolder.rlVoice.setLayoutParams(params);

                    int voiceLength = Math.max(entity.getLength(), 1);

                    voiceHolder.tvTime.setText(context.getString(R.string.family_voice_length, voiceLength));
                    voiceHolder.rlVoice.setTag(R.id.tag_first, entity);

                    if (editMode) {
                        bindItemClick(voiceHolder.rlVoice, voiceHolder.checkMsg, entity, position, false);
                    } else {
                        voiceHolder.rlVoice.setOnClickListener(voiceClickListener);
                    }

                    // The bubble's long press behaves like the row's, in and out of edit mode.
                    bindItemLongClick(voiceHolder.rlVoice, voiceHolder.checkMsg, entity, position, true);

                    AnimationDrawable animationDrawable = (AnimationDrawable) voiceHolder.imPlayVoice.getDrawable();
                    if (TextUtils.equals(playingVoicePath, entity.getContent())) {

                        //播放语音
                        if (animationDrawable != null) {
                            animationDrawable.setOneShot(false);
                            animationDrawable.start();
                        }
                        voiceHolder.imPlayVoice.setVisibility(View.VISIBLE);
                        voiceHolder.imPlayVoiceNormal.setVisibility(View.GONE);
                    } else {

                        //闲置状态
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        voiceHolder.imPlayVoice.setVisibility(View.GONE);
                        voiceHolder.imPlayVoiceNormal.setVisibility(View.VISIBLE);
                    }


                    //下载语音并改变状态颜色
                    if (!VoicePlayHelper.getInstance().voiceFileIsExist(entity.getContent())) {
                        VoicePlayHelper.getInstance().downLoadVoice(entity.getContent(), downloadCallback);
                        voiceHolder.rlVoice.setBackgroundResource(R.drawable.shape_famaly_voice_bg_grey);
                    } else {
                        voiceHolder.rlVoice.setBackgroundResource(R.drawable.shape_famaly_voice_bg);
                    }
                    break;
                default:

                    break;
            }

        }

        // This may be a freshly inflated view rather than convertView when the recycled one held
        // another layout.
        return contentView;
    }

    /**
     * One listener shared by every voice bubble outside edit mode; it finds its entity through the
     * R.id.tag_first tag set in getView. If the file is on disk, it marks the clip as playing,
     * redraws so the bubble animates, and plays it with releaseVoice on completion. Otherwise it
     * only starts a download, so playing needs another tap after the bubble loses its grey
     * background.
     */
    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (editMode) {
                return;
            }
            FamilyDynamicsEntity entity = (FamilyDynamicsEntity) v.getTag(R.id.tag_first);
            if (entity == null) {
                return;
            }
            final String content = entity.getContent();
            if (VoicePlayHelper.getInstance().voiceFileIsExist(content)) {
                // Empty content leaves playingVoicePath as it was, so no row starts animating, but
                // playVoice is still called.
                if (!TextUtils.isEmpty(content)) {
                    playingVoicePath = content;
                    notifyDataSetChanged();
                }
                VoicePlayHelper.getInstance().playVoice(content, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        releaseVoice();
                    }
                });
            } else {
                VoicePlayHelper.getInstance().downLoadVoice(content, downloadCallback);
            }
        }
    };

    /**
     * Releases the player and clears the playing path, so the next redraw stops every voice
     * animation. Played clips call this from their completion callback.
     */
    public void releaseVoice() {
        VoicePlayHelper.getInstance().releaseMediaPlayer();
        playingVoicePath = null;
        notifyDataSetChanged();
    }

    /**
     * Only success matters here: it redraws so the grey bubble of a finished download gets the
     * normal background. Progress and failure are ignored, so a failed clip stays grey and is
     * requested again on the next bind or tap. If success arrives off the main thread, the
     * overridden notifyDataSetChanged drops the redraw.
     */
    private DownloadUtil.DownloadCallback downloadCallback = new DownloadUtil.DownloadCallback() {
        @Override
        public void success() {
            notifyDataSetChanged();
        }

        @Override
        public void downloading(long total, long current, boolean isUploading) {

        }

        @Override
        public void fail(HttpException error, String msg) {

        }
    };

    /**
     * Placeholder shown while a thumbnail loads, chosen by whether the entity is a video.
     */
    private int getPlaceholderRes(FamilyDynamicsEntity entity) {
        if (entity.isVideo()) {
            return R.drawable.fd_video_fig_default;
        } else {
            return R.drawable.fd_photo_fig_default;
        }
    }

    /**
     * Returns without touching the view when the entity, the thumbnail URL or the view is missing;
     * otherwise it makes the view visible and hands loading to ImageLoadUtil.
     */
    private void loadThumb(FamilyDynamicsEntity entity, ImageView imageView) {
        if (entity == null) {
            return;
        }
        String thumb = entity.getThumb();
        if (TextUtils.isEmpty(thumb) || imageView == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageLoadUtil.showImageForUrl(thumb, imageView, getPlaceholderRes(entity));
    }

    private void loadPicHolderImage(FamilyDynamicsEntity entity, FamilyDynamicsPicHolder viewHolder) {
        loadThumb(entity, viewHolder.showImageOne);
    }


    /**
     * Maps entity type to the small corner icon: 0 is the camera, 1 the video icon, 3 the baby
     * voice icon, and any other type also gets the camera.
     */
    private void setTypeIcon(ImageView iconType, FamilyDynamicsEntity entity) {
        if (iconType == null || entity == null) {
            return;
        }
        try {

            int type = entity.getType();
            if (type == 0) {
                iconType.setImageResource(R.drawable.camera);
            } else if (1 == type) {
                iconType.setImageResource(R.drawable.icon_message_video);
            } else if (3 == type) {
                iconType.setImageResource(R.drawable.icon_family_voice_baby);
            } else {
                iconType.setImageResource(R.drawable.camera);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean isFollowedByTimeItem(int currentItemPosition) {
        // True only when a next row exists and is a date header; the bound check keeps the last
        // row from looking past the list.
        if (currentItemPosition + 1 < dataList.size() && getItemViewType(currentItemPosition + 1) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasStableIds() {
        // Paired with getItemId, which returns the position.
        return true;
    }


    /**
     * Receives true whenever at least one row is ticked and false when none are, after each toggle
     * or select-all.
     */
    public interface OnCheckChangeListener {
        public void onChang(boolean show);
    }


    /**
     * Called on a long press outside edit mode; running reSelect ticks the pressed row and
     * redraws.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(FamilyDynamicsEntity entity, Runnable reSelect);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }


    @Override
    public void notifyDataSetChanged() {
        // Redraws only on the main thread. Calls from any other thread are logged and dropped, not
        // posted, so the list stays stale until the next main-thread redraw.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MLog.loge("FamilyDynamicsAdapter", "call notifyDataSetChanged() in not main thread,break");
        } else {
            super.notifyDataSetChanged();
        }
    }

    //当前图片在图片列表中的索引
    private int getImageIndex(String thumb) {
        // Returns 0 without rebuilding imageEntities when there is no data or no thumbnail.
        if (dataList == null || dataList.size() == 0 || TextUtils.isEmpty(thumb)) {
            return 0;
        }
        // Rebuilds the gallery list from scratch on each call. It includes every entity except
        // date headers (-1) and voice items (-3), each copied into a gallery entity with category
        // 2.
        imageEntities.clear();
        for (FamilyDynamicsEntity entity : dataList) {
            if (entity != null && !(entity.getCategory() == -1)  //排除时间
                    && !(entity.getCategory() == -3)) {
                MinonixImageEntity minonixImageEntity = new MinonixImageEntity();
                minonixImageEntity.setId(entity.getId());
                minonixImageEntity.setThumb(entity.getThumb());
                minonixImageEntity.setContent(entity.getContent());
                minonixImageEntity.setIsVideo(entity.isVideo());
                minonixImageEntity.setLength(entity.getLength());
                minonixImageEntity.setCategory(2);
                imageEntities.add(minonixImageEntity);
            }
        }
        if (imageEntities == null || imageEntities.size() == 0) {
            return 0;
        }
        //根据thumb得到图片索引
        for (int i = 0; i < imageEntities.size(); i++) {
            // Matches thumbnails ignoring case and returns the first hit. Example: items [header,
            // A, B, voice, header, C] give the gallery list [A, B, C], so thumbnail C gives index
            // 2; no match gives 0.
            if (thumb.equalsIgnoreCase(imageEntities.get(i).getThumb())) {
                return i;
            }
        }
        return 0;
    }

}
