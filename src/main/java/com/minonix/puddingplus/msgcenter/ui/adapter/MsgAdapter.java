/*
 * Shows a list of message-center rows and tracks which of them the user has checked for a batch
 * action. getView uses getItemViewType to turn each message's category into one of seven row
 * types, then fills the matching holder with text, divider lines, an icon and a first image from
 * the memory cache or a background load. In edit mode, taps on a row or its checkbox go through
 * toggleItem, which keeps checkedPositions and selectedDataList in step and reports through
 * OnCheckChangeListener whether anything is checked. Outside edit mode, taps open the picture
 * gallery, a video detail screen or a web page, depending on the row type.
 */
package com.minonix.puddingplus.msgcenter.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.appstatistics.EventAgent;
import com.minonix.pudding.model.data.Msg;
import com.minonix.pudding.model.data.MsgArticle;
import com.minonix.pudding.model.data.MsgData;
import com.minonix.pudding.model.data.MsgVideo;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.gallery.helper.MinonixGalleryHepler;
import com.minonix.puddingplus.gallery.ui.activity.PuddingGalleryDetailActivity;
import com.minonix.puddingplus.msgcenter.ui.viewholder.Holders;
import com.minonix.puddingplus.web.ui.activity.MinonixWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MsgAdapter extends BaseAdapter {

    /**
     * When true, rows show their checkbox and a tap on the row toggles its selection instead of
     * opening content. It is changed only through setEditModle, which also clears all checks.
     */
    private boolean editMode = false;
    /**
     * Kept as the caller's list, not copied, so getCount, getItem and the row types read whatever
     * that list holds at the time of the call.
     */
    private List<MsgData> showDatas;
    private Context context;

    private final LayoutInflater inflater;

    /**
     * Keyed by row position, holding only true values, because unchecking removes the key. Its
     * size is therefore the number of checked rows, and getCheckSize, isSelectAll and
     * notifyCheckChanged all rely on that.
     */
    private Map<Integer, Boolean> checkedPositions;

    /**
     * Holds the checked MsgData objects alongside checkedPositions. toggleItem and selectAll
     * update both, but clearCollection empties only the map, so this list must be emptied through
     * clearDataList.
     */
    private List<MsgData> selectedDataList;

    /**
     * May stay null, in which case check changes are not reported.
     */
    private OnCheckChangeListener changeListener;

    /**
     * The inflater is fetched once here and reused for every row that getView creates.
     */
    public MsgAdapter(Context context, List<MsgData> data) {
        this.showDatas = data;
        this.context = context;
        checkedPositions = new HashMap<Integer, Boolean>();
        selectedDataList = new ArrayList<MsgData>();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of throwing.
        return showDatas == null ? 0 : showDatas.size();
    }

    /**
     * Equals the number of checked rows, because only checked positions are stored as keys.
     */
    public int getCheckSize() {
        return checkedPositions.size();
    }

    /**
     * Clears the checks and redraws, so every visible checkbox is bound again as unchecked.
     */
    public void cancelCheckItem() {
        clearCollection();
        notifyDataSetChanged();
    }

    /**
     * Empties only the position map. selectedDataList keeps its entries until clearDataList is
     * called.
     */
    public void clearCollection() {
        if (checkedPositions != null && !checkedPositions.isEmpty()) {
            checkedPositions.clear();
        }
    }

    /**
     * A position with no entry makes get return null, and unboxing that null throws. The catch
     * turns that into false, so any missing position reads as unchecked.
     */
    private boolean isItemChecked(int position) {
        boolean isChecked = false;
        try {
            isChecked = checkedPositions.get(position);
        } catch (Exception e) {
        }
        return isChecked;
    }

    @Override
    public Object getItem(int position) {
        return showDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the list rather than a
        // particular message.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String weChaWebUrl = null;
        View subview = convertView;
        final MsgData item = showDatas.get(position);
        final Msg msg = item.getMsg();
        // Computed before the branch because both branches use it to pick the layout and the
        // binding steps.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
            case 0:
                // Divider rows show the message content as their only text and have no checkbox or
                // click handling.
                subview = inflater.inflate(R.layout.item_msg_time, null);
                Holders.MsgCenterTimeHolder timeHolder = new Holders.MsgCenterTimeHolder(subview);
                timeHolder.msgTime.setText(msg.getContent());
                subview.setTag(R.string.msg_type_time_tip_text, timeHolder);
                break;
            case 1:
            case 3:
            case 4:
                subview = inflater.inflate(R.layout.item_msg_default, null);
                Holders.MsgCenterDefaultHolder defaultHolder = new Holders.MsgCenterDefaultHolder(subview);
                defaultHolder.msgTime.setText(msg.getTime());

                String content = msg.getContent();
                // Type 4 rows show the content of the nested data object when it exists, and
                // otherwise fall back to the message's own content.
                if (type == 4) {
                    if (msg.getData() != null) {
                        content = msg.getData().getContent();
                    }
                }
                defaultHolder.msgContent.setText(content);
                defaultHolder.lineTop.setVisibility(item.isShowTopLine() ? View.VISIBLE
                        : View.INVISIBLE);
                defaultHolder.lineBottom.setVisibility(item.isShowBottomLine() ? View.VISIBLE
                        : View.INVISIBLE);
                defaultHolder.checkMsg.setChecked(isItemChecked(position));
                if (editMode) {
                    defaultHolder.checkMsg.setVisibility(View.VISIBLE);
                } else {
                    defaultHolder.checkMsg.setVisibility(View.GONE);
                }
                // The empty listener put on layoutItem here is replaced by bindItemClick on the
                // same view two calls later. With previewImages false, a tap does something only
                // in edit mode.
                bindEmptyClick(defaultHolder.layoutItem);
                setTypeIcon(defaultHolder.iconType, msg);
                bindCheckClick(defaultHolder.checkMsg, item, position);
                bindItemClick(defaultHolder.layoutItem, defaultHolder.checkMsg, item, position,
                        false);
                subview.setTag(R.string.msg_type_default_tip_text, defaultHolder);
                break;
            case 2:
                subview = inflater.inflate(R.layout.item_msg_have_pic, null);
                Holders.MsgCenterHavePicHolder haveTextHolder = new Holders.MsgCenterHavePicHolder(
                        subview);
                haveTextHolder.msgTime.setText(msg.getTime());
                haveTextHolder.msgContent.setText(msg.getContent());
                ArrayList<String> imageUrl = msg.getImages();
                loadFirstImage(imageUrl, haveTextHolder);
                haveTextHolder.lineTop.setVisibility(item.isShowTopLine() ? View.VISIBLE
                        : View.INVISIBLE);
                haveTextHolder.lineBottom.setVisibility(item.isShowBottomLine() ? View.VISIBLE
                        : View.INVISIBLE);
                haveTextHolder.checkMsg.setChecked(isItemChecked(position));
                // In edit mode a tap anywhere on the row toggles it. Outside edit mode only the
                // picture opens the gallery, and the row listener is cleared so a tap elsewhere
                // does nothing.
                if (editMode) {
                    haveTextHolder.checkMsg.setVisibility(View.VISIBLE);
                    bindItemClick(haveTextHolder.layoutItem, haveTextHolder.checkMsg, item,
                            position, true);
                } else {
                    haveTextHolder.checkMsg.setVisibility(View.GONE);
                    bindItemClick(haveTextHolder.showImageOne, haveTextHolder.checkMsg, item,
                            position, true);
                    haveTextHolder.layoutItem.setOnClickListener(null);
                }
                setTypeIcon(haveTextHolder.iconType, msg);
                bindCheckClick(haveTextHolder.checkMsg, item, position);
                subview.setTag(R.string.msg_type_have_pic, haveTextHolder);
                break;

            case 6:
                subview = inflater.inflate(R.layout.item_msg_have_video, null);
                Holders.MsgCenterHavePicHolder haveVideoHolder = new Holders.MsgCenterHavePicHolder(
                        subview);
                haveVideoHolder.msgTime.setText(msg.getTime());
                // Filled from the first video only. If the message has no videos the entity stays
                // empty, and the row still opens the detail screen with it.
                final MinonixImageEntity entity = new MinonixImageEntity();
                List<MsgVideo> videos = msg.getVideos();
                if (videos != null && !videos.isEmpty()) {
                    MsgVideo picUrl = videos.get(0);

                    ArrayList<String> videoImages = new ArrayList<String>();
                    // The video's img value is shown as the row's thumbnail by wrapping it in a
                    // one-item list for loadFirstImage.
                    videoImages.add(picUrl.getImg());
                    loadFirstImage(videoImages, haveVideoHolder);
                    haveVideoHolder.msgContent.setText(picUrl.getContent());
                    if (picUrl != null) {
                        entity.setId(item.getMsgId());
                        entity.setThumb(picUrl.getImg());
                        entity.setContent(picUrl.getVideo());
                        entity.setIsVideo(true);
                        entity.setCategory(3);
                    }
                }
                haveVideoHolder.lineTop.setVisibility(item.isShowTopLine() ? View.VISIBLE
                        : View.INVISIBLE);
                haveVideoHolder.lineBottom.setVisibility(item.isShowBottomLine() ? View.VISIBLE
                        : View.INVISIBLE);
                haveVideoHolder.checkMsg.setChecked(isItemChecked(position));
                if (editMode) {
                    haveVideoHolder.checkMsg.setVisibility(View.VISIBLE);
                    bindItemClick(haveVideoHolder.layoutItem, haveVideoHolder.checkMsg, item,
                            position, true);
                } else {
                    haveVideoHolder.checkMsg.setVisibility(View.GONE);
                    haveVideoHolder.layoutItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openGalleryDetail(entity);
                        }
                    });
                }
                setTypeIcon(haveVideoHolder.iconType, msg);
                bindCheckClick(haveVideoHolder.checkMsg, item, position);
                subview.setTag(R.string.msg_type_have_video, haveVideoHolder);
                break;

            case 5:
                subview = inflater.inflate(R.layout.item_msg_wecha, null);

                Holders.MsgWeCha weCha = new Holders.MsgWeCha(subview);
                weCha.msgTime.setText(msg.getTime());
                weCha.lineTop.setVisibility(item.isShowTopLine() ? View.VISIBLE : View.INVISIBLE);
                weCha.lineBottom.setVisibility(item.isShowBottomLine() ? View.VISIBLE
                        : View.INVISIBLE);
                weCha.checkMsg.setChecked(isItemChecked(position));
                List<MsgArticle> articles = msg.getArticles();
                if (articles != null && !articles.isEmpty()) {
                    MsgArticle article = articles.get(0);
                    // Only the first article is used. Its URL is copied into the final local link
                    // below so the click listener can capture it.
                    weChaWebUrl = article.getUrl();

                    ArrayList<String> weChaImageUrl = new ArrayList<String>();
                    weChaImageUrl.add(article.getImgurl());
                    loadFirstImage(weChaImageUrl, weCha);
                    weCha.msgContent.setText(article.getContent());
                    weCha.msgTitle.setText(article.getTitle());
                }
                if (editMode) {
                    weCha.checkMsg.setVisibility(View.VISIBLE);
                    bindItemClick(weCha.layoutItem, weCha.checkMsg, item, position, true);
                } else {
                    weCha.checkMsg.setVisibility(View.GONE);
                    final String link = weChaWebUrl;
                    weCha.layoutItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A row whose article has no URL ignores taps outside edit mode.
                            if (!TextUtils.isEmpty(link)) {
                                MinonixWebViewActivity.launch(context, link);
                            }
                        }
                    });
                }

                setTypeIcon(weCha.iconType, msg);
                bindCheckClick(weCha.checkMsg, item, position);
                subview.setTag(R.string.msg_type_wecha, weCha);
                break;
            }
        } else {
            switch (type) {
            case 0:
                // If the reused view has no holder under this key, a fresh view is inflated and
                // returned instead, and the reused view is left unused.
                Holders.MsgCenterTimeHolder timeHolder = (Holders.MsgCenterTimeHolder) convertView
                        .getTag(R.string.msg_type_time_tip_text);
                if (timeHolder == null) {
                    subview = inflater.inflate(R.layout.item_msg_time, null);
                    timeHolder = new Holders.MsgCenterTimeHolder(subview);
                }
                timeHolder.msgTime.setText(msg.getContent());
                break;
            case 1:
            case 3:
            case 4:
                Holders.MsgCenterDefaultHolder defaultHolder = (Holders.MsgCenterDefaultHolder) convertView
                        .getTag(R.string.msg_type_default_tip_text);
                if (defaultHolder == null) {
                    subview = inflater.inflate(R.layout.item_msg_default, null);
                    defaultHolder = new Holders.MsgCenterDefaultHolder(subview);
                }
                defaultHolder.msgTime.setText(msg.getTime());
                String content = msg.getContent();
                if (type == 4) {
                    if (msg.getData() != null) {
                        content = msg.getData().getContent();
                    }
                }
                defaultHolder.msgContent.setText(content);
                defaultHolder.lineTop.setVisibility(item.isShowTopLine() ? View.VISIBLE
                        : View.INVISIBLE);
                defaultHolder.lineBottom.setVisibility(item.isShowBottomLine() ? View.VISIBLE
                        : View.INVISIBLE);

                // The checked state is reset on every bind because a reused checkbox still shows
                // the state of the row it displayed before.
                defaultHolder.checkMsg.setChecked(isItemChecked(position));

                if (editMode) {
                    defaultHolder.checkMsg.setVisibility(View.VISIBLE);
                } else {
                    defaultHolder.checkMsg.setVisibility(View.GONE);
                }
                bindEmptyClick(defaultHolder.layoutItem);
                bindCheckClick(defaultHolder.checkMsg, item, position);
                bindItemClick(defaultHolder.layoutItem, defaultHolder.checkMsg, item, position,
                        false);
                setTypeIcon(defaultHolder.iconType, msg);
                break;
            case 2:
                Holders.MsgCenterHavePicHolder haveTextHolder = (Holders.MsgCenterHavePicHolder) convertView
                        .getTag(R.string.msg_type_have_pic);
                if (haveTextHolder == null) {
                    subview = inflater.inflate(R.layout.item_msg_have_pic, null);
                    haveTextHolder = new Holders.MsgCenterHavePicHolder(subview);
                }
                haveTextHolder.msgTime.setText(msg.getTime());
                haveTextHolder.msgContent.setText(msg.getContent());
                haveTextHolder.lineTop.setVisibility(item.isShowTopLine() ? View.VISIBLE
                        : View.INVISIBLE);
                haveTextHolder.lineBottom.setVisibility(item.isShowBottomLine() ? View.VISIBLE
                        : View.INVISIBLE);
                haveTextHolder.checkMsg.setChecked(isItemChecked(position));

                if (editMode) {
                    haveTextHolder.checkMsg.setVisibility(View.VISIBLE);
                    bindItemClick(haveTextHolder.layoutItem, haveTextHolder.checkMsg, item,
                            position, true);
                } else {
                    haveTextHolder.checkMsg.setVisibility(View.GONE);
                    bindItemClick(haveTextHolder.showImageOne, haveTextHolder.checkMsg, item,
                            position, true);
                    // Clearing the listener matters on reused views, which may still hold the
                    // edit-mode toggle listener from an earlier bind.
                    haveTextHolder.layoutItem.setOnClickListener(null);
                }
                ArrayList<String> imageUrl = msg.getImages();
                loadFirstImage(imageUrl, haveTextHolder);
                setTypeIcon(haveTextHolder.iconType, msg);
                bindCheckClick(haveTextHolder.checkMsg, item, position);
                break;

            case 6:
                Holders.MsgCenterHavePicHolder haveVideoHolder = (Holders.MsgCenterHavePicHolder) convertView
                        .getTag(R.string.msg_type_have_video);
                if (haveVideoHolder == null) {
                    subview = inflater.inflate(R.layout.item_msg_have_video, null);
                    haveVideoHolder = new Holders.MsgCenterHavePicHolder(subview);
                }

                haveVideoHolder.msgTime.setText(msg.getTime());
                final MinonixImageEntity entity = new MinonixImageEntity();
                List<MsgVideo> videos = msg.getVideos();
                if (videos != null && !videos.isEmpty()) {
                    MsgVideo picUrl = videos.get(0);

                    ArrayList<String> videoImages = new ArrayList<String>();
                    videoImages.add(picUrl.getImg());
                    loadFirstImage(videoImages, haveVideoHolder);

                    haveVideoHolder.msgContent.setText(picUrl.getContent());

                    if (picUrl != null) {
                        entity.setId(item.getMsgId());
                        entity.setThumb(picUrl.getImg());
                        entity.setContent(picUrl.getVideo());
                        entity.setIsVideo(true);
                        entity.setCategory(3);
                    }
                }
                haveVideoHolder.lineTop.setVisibility(item.isShowTopLine() ? View.VISIBLE
                        : View.INVISIBLE);
                haveVideoHolder.lineBottom.setVisibility(item.isShowBottomLine() ? View.VISIBLE
                        : View.INVISIBLE);
                haveVideoHolder.checkMsg.setChecked(isItemChecked(position));

                if (editMode) {
                    haveVideoHolder.checkMsg.setVisibility(View.VISIBLE);
                    bindItemClick(haveVideoHolder.layoutItem, haveVideoHolder.checkMsg, item,
                            position, true);
                } else {
                    haveVideoHolder.checkMsg.setVisibility(View.GONE);
                    haveVideoHolder.layoutItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openGalleryDetail(entity);
                        }
                    });
                }

                setTypeIcon(haveVideoHolder.iconType, msg);
                bindCheckClick(haveVideoHolder.checkMsg, item, position);
                subview.setTag(R.string.msg_type_have_video, haveVideoHolder);
                break;

            case 5:
                Holders.MsgWeCha weCha = (Holders.MsgWeCha) convertView
                        .getTag(R.string.msg_type_wecha);
                if (weCha == null) {
                    subview = inflater.inflate(R.layout.item_msg_wecha, null);
                    weCha = new Holders.MsgWeCha(subview);
                }
                // Unlike the first-bind branch, a missing article clears the title, content and
                // image here, so a reused view does not keep the previous row's article.
                MsgArticle article = null;
                List<MsgArticle> articles = msg.getArticles();
                if (articles != null && !articles.isEmpty()) {
                    article = articles.get(0);
                }
                String webUrl = null;
                if (article != null) {
                    weCha.msgContent.setText(article.getContent());
                    weCha.msgTitle.setText(article.getTitle());

                    ArrayList<String> weChaImageUrl = new ArrayList<String>();
                    weChaImageUrl.add(article.getImgurl());
                    loadFirstImage(weChaImageUrl, weCha);
                    webUrl = article.getUrl();
                } else {
                    weCha.msgContent.setText("");
                    weCha.msgTitle.setText("");
                    // Passing null makes loadFirstImage show the placeholder and clear the image
                    // tag, so a load still running for the old URL is not displayed.
                    loadFirstImage(null, weCha);
                }
                weCha.msgTime.setText(msg.getTime());
                weCha.lineTop.setVisibility(item.isShowTopLine() ? View.VISIBLE : View.INVISIBLE);
                weCha.lineBottom.setVisibility(item.isShowBottomLine() ? View.VISIBLE
                        : View.INVISIBLE);
                weCha.checkMsg.setChecked(isItemChecked(position));

                if (editMode) {
                    weCha.checkMsg.setVisibility(View.VISIBLE);
                    bindItemClick(weCha.layoutItem, weCha.checkMsg, item, position, true);
                } else {
                    weCha.checkMsg.setVisibility(View.GONE);
                    final String link = webUrl;
                    weCha.layoutItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(link)) {
                                MinonixWebViewActivity.launch(context, link);
                            }
                        }
                    });
                }

                setTypeIcon(weCha.iconType, msg);
                bindCheckClick(weCha.checkMsg, item, position);
                break;
            }
        }
        // This is either the reused convertView or the view inflated inside the switch. A category
        // outside the seven types cannot reach the switch, because getItemViewType maps every
        // category to 0 through 6.
        return subview;
    }

    /**
     * The listener captures this bind's position and data. A later bind of the reused checkbox
     * replaces it, so a click always acts on the row currently shown.
     */
    private void bindCheckClick(CheckBox box, final MsgData data, final int position) {
        if (box != null) {
            box.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleItem(position, data);
                    // Redrawing makes the list rebind the checkbox state from checkedPositions,
                    // which is now the value that counts.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Checking stores the position and appends the data. Unchecking removes both, and the data is
     * removed by its equals method, so the list and the map stay the same size. The listener is
     * told on every toggle.
     */
    private void toggleItem(int position, MsgData data) {
        boolean isChecked = isItemChecked(position);
        if (isChecked) {
            selectedDataList.remove(data);
            checkedPositions.remove(position);
        } else {
            checkedPositions.put(position, !isChecked);
            selectedDataList.add(data);
        }
        notifyCheckChanged();
    }

    /**
     * Acts as a toggle. With 10 rows, 2 of them dividers, 8 rows are selectable. If 8 are already
     * checked, everything is cleared. Otherwise, for example with 5 checked, both collections are
     * rebuilt so all 8 are checked.
     */
    public void selectAll() {
        if (showDatas != null) {
            int selectCount = checkedPositions.size();
            // Divider rows can never be checked, so "all" means the row count minus the dividers.
            if (selectCount == getCount() - getTimeItemCount()) {
                checkedPositions.clear();
                selectedDataList.clear();
            } else {
                checkedPositions.clear();
                selectedDataList.clear();
                int index = 0;
                for (MsgData item : showDatas) {
                    // time dividers cannot be selected
                    if (getItemViewType(index) != 0) {
                        checkedPositions.put(index, true);
                        selectedDataList.add(item);
                    }
                    index++;
                }
            }
            notifyCheckChanged();
            notifyDataSetChanged();
        }
    }

    /**
     * True when the checked count equals the number of rows that are not dividers. With no rows at
     * all, 0 equals 0 and it returns true.
     */
    public boolean isSelectAll() {
        int selectCount = checkedPositions.size();
        return selectCount == getCount() - getTimeItemCount();
    }

    /**
     * Counts category -1, the same category that getItemViewType maps to type 0. Both places must
     * change together, or selectAll and isSelectAll will disagree with what can be checked.
     */
    public int getTimeItemCount() {
        int timeCount = 0;
        if (showDatas != null) {
            for (MsgData item : showDatas) {
                // category -1 marks a time divider entry
                if (item.getMsg().getCategory() == -1) {
                    timeCount++;
                }
            }
        }
        return timeCount;
    }

    /**
     * Returns the live list itself, so later toggles change what the caller holds.
     */
    public List<MsgData> getMsgDataList() {
        return selectedDataList;
    }

    public void clearDataList() {
        if (selectedDataList != null) {
            selectedDataList.clear();
        }
    }

    /**
     * Reports true when at least one row is checked and false when none is. It is called after
     * each toggle and after selectAll.
     */
    private void notifyCheckChanged() {
        if (changeListener != null) {
            if (checkedPositions.size() > 0) {
                changeListener.onChang(true);
            } else {
                changeListener.onChang(false);
            }
        }
    }

    /**
     * Sets a listener that does nothing, so the view counts as clickable and consumes taps.
     */
    private void bindEmptyClick(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * In edit mode a tap flips both the checkbox and the stored selection. Outside edit mode it
     * opens the message's images only when previewImages is true. Default rows pass false, so
     * their tap does nothing outside edit mode.
     */
    private void bindItemClick(View view, final CheckBox box, final MsgData data,
            final int position, final boolean previewImages) {
        if (view != null && data != null) {
            final Msg msg = data.getMsg();
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (editMode) {
                        boolean isChecked = isItemChecked(position);
                        // The box is flipped directly for instant feedback, and the following
                        // redraw then rebinds it from checkedPositions.
                        box.setChecked(!isChecked);
                        toggleItem(position, data);
                        notifyDataSetChanged();
                    } else if (previewImages) {
                        ArrayList<String> images = msg.getImages();
                        // A toast is shown instead of the gallery when the list is null, empty, or
                        // contains any blank URL.
                        if (!isImageListEmpty(images)) {
                            // Records a statistics event before the gallery opens.
                            EventAgent.onEvent("41");
                            openPicReview(images);
                        } else {
                            Toaster.show(R.string.picture_null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true if even one entry is blank, not only when all are. For example, a list of a
     * valid URL plus an empty string counts as empty.
     */
    private boolean isImageListEmpty(List<String> imagesList) {
        if (imagesList == null || imagesList.isEmpty()) {
            return true;
        }
        Iterator<String> iterator = imagesList.iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            if (TextUtils.isEmpty(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only swaps the reference. Callers must call notifyDataSetChanged afterwards, and
     * checkedPositions keeps its old positions.
     */
    public void setShowDatas(List<MsgData> showDatas) {
        this.showDatas = showDatas;
    }

    /**
     * Switching mode in either direction drops every check and redraws, so checkboxes appear or
     * disappear on all visible rows.
     */
    public void setEditModle(boolean editMode) {
        this.editMode = editMode;
        cancelCheckItem();
    }

    /**
     * Only the first URL is loaded. A null or empty list shows the placeholder and drops any
     * pending load for the ImageView.
     */
    private void loadFirstImage(ArrayList<String> imageUrl,
            Holders.MsgCenterHavePicHolder haveTextHolder) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            loadImage(imageUrl.get(0), haveTextHolder.showImageOne);
        } else if (haveTextHolder.showImageOne != null) {
            haveTextHolder.showImageOne.setTag(R.id.tag_first, null);
            haveTextHolder.showImageOne.setImageResource(R.drawable.img_message_pic);
        }
    }

    /**
     * A blank URL or null view does nothing. On a memory-cache hit the bitmap is set directly. On
     * a miss the placeholder is set, the loader runs, and the result is cached
     * so the next bind of this URL is a hit.
     */
    private void loadImage(final String url, final ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // The URL is stored on the view before the load starts, so the callback can tell
            // whether the view still wants this bitmap.
            imageView.setTag(R.id.tag_first, url);
            Bitmap bitmap = MinonixGalleryHepler.getInstance().getBitmapFromMemCache(url);
            if (null == bitmap) {
                MLog.logi("MsgAdapter", "MsgAdapter memory cache not hit...");
                imageView.setImageResource(R.drawable.img_message_pic);
                ImageLoadUtil.loadBitmapForUrlDiskSource(url, new ImageLoadUtil.ImageLoadCallback() {

                    // A failed load leaves the placeholder in place.
                    @Override
                    public void onException(Exception e) {
                    }

                    @Override
                    public void onResourceReady(Bitmap loadedImage) {
                        MinonixGalleryHepler.getInstance().addBitmapToMemoryCache(url, loadedImage);
                        // A recycled row may show another URL by now.
                        if (url.equals(imageView.getTag(R.id.tag_first))) {
                            imageView.setImageBitmap(loadedImage);
                        }
                    }
                });
            } else {
                MLog.logi("MsgAdapter", "MsgAdapter memory cache hit...");
            }
            // On a cache hit the bitmap is set right away and no background load starts.
            if (null != bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Picks the small icon from the message category, and any other category gets the default
     * icon. An exception while reading the category is printed and leaves the icon unchanged.
     */
    private void setTypeIcon(ImageView icon, Msg item) {
        if (icon != null && item != null) {
            try {
                int msgCategory = item.getCategory();
                switch (msgCategory) {
                case 2003:
                    icon.setImageResource(R.drawable.icon_message_video);
                    break;
                case 9:
                    icon.setImageResource(R.drawable.icon_message_motion);
                    break;
                case 1030:
                    icon.setImageResource(R.drawable.icon_message_wecha);
                    break;
                case 1031:
                    icon.setImageResource(R.drawable.icon_message_baby_video);
                    break;
                case 89:
                    icon.setImageResource(R.drawable.icon_message_battery);
                    break;
                case 78:
                    // The flag is true when getUnread() returns 0, which selects the normal clock
                    // icon. Any other value selects the disabled one.
                    boolean unRead = item.getUnread() == 0;
                    if (unRead) {
                        icon.setImageResource(R.drawable.icon_message_clock);
                    } else {
                        icon.setImageResource(R.drawable.icon_message_clock_disable);
                    }
                    break;
                default:
                    icon.setImageResource(R.drawable.icon_message_default);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives true when at least one row is checked and false when none are.
     */
    public interface OnCheckChangeListener {
        public void onChang(boolean canDo);
    }

    /**
     * Only its length is used, as the number of row types.
     */
    private final static int[] VIEW_TYPE_SLOTS = new int[7];

    /**
     * Maps a message category to one of the seven row layouts:
     * 0 time divider, 1/3/4 plain text, 2 picture, 5 article link, 6 video.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        try {
            // For example, category 1031 gives type 6 (video) and 2003 gives type 4, while an
            // unlisted category such as 500 falls to type 1. Every result must stay below
            // getViewTypeCount, which is 7.
            switch (showDatas.get(position).getMsg().getCategory()) {
            case -1:
                type = 0;
                break;
            case 9:
                type = 2;
                break;
            case 1030:
                type = 5;
                break;
            case 1031:
                type = 6;
                break;
            case 2003:
                type = 4;
                break;
            case 78:
                type = 3;
                break;
            case 89:
                type = 1;
                break;
            default:
                type = 1;
                break;
            }
        } catch (Exception e) {
            // Any exception while reading the position, message or category makes the row use the
            // divider layout.
            type = 0;
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // The list sizes its recycling pools from this value, so it must stay above the highest
        // type that getItemViewType returns.
        return VIEW_TYPE_SLOTS.length;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Calls from other threads are logged and dropped without refreshing, so background code
        // must post its refresh to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MLog.loge("call notifyDataSetChanged() in not main thread,break");
            return;
        }
        super.notifyDataSetChanged();
    }

    /**
     * The single entity is wrapped in a list, so the detail screen shows just this video.
     */
    private void openGalleryDetail(MinonixImageEntity entity) {
        ArrayList<MinonixImageEntity> imageListData = new ArrayList<MinonixImageEntity>();
        imageListData.add(entity);
        // Index 0 is the single entity in the list.
        PuddingGalleryDetailActivity.launch(context, 0, imageListData,
                "EXTRA_FROM_MSGCENTER");
    }

    /**
     * The message's pictures, shown in the gallery pager from the first one.
     */
    private void openPicReview(ArrayList<String> images) {
        // Each URL serves as both the thumbnail and the full content of its gallery entry.
        ArrayList<MinonixImageEntity> imageListData = new ArrayList<MinonixImageEntity>();
        for (String url : images) {
            MinonixImageEntity entity = new MinonixImageEntity();
            entity.setThumb(url);
            entity.setContent(url);
            entity.setCategory(3);
            imageListData.add(entity);
        }
        PuddingGalleryDetailActivity.launch(context, 0, imageListData, "EXTRA_FROM_MSGCENTER");
    }
}
