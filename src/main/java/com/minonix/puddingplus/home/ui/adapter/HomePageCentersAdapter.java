/*
 * Turns a flat list of HomepageItem entries into the home page's rows: a title row, a grid icon, a
 * divider line, a baby achievement card and a horizontally scrolling strip of bilingual lessons.
 * getItemViewType reports each entry's type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the entry's data to the class that type carries. Clicks go through shared
 * listener fields that read the data tagged onto the clicked view and forward it to the
 * OnHomePageAdapterCallBack given to the constructor. The lesson strip manages its own child views
 * and keeps the last bound strip's id in lastId to decide whether to reset it.
 */
package com.minonix.puddingplus.home.ui.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomePageCateItem;
import com.minonix.puddingplus.bean.HomePageMoudles;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.common.Util;

import java.util.List;

public class HomePageCentersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * HomepageItem.getType must return one of these values; onCreateViewHolder yields a null
     * holder for any other value.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ICON  = 1;
    public static final int TYPE_LINE  = 2;

    public static final int TYPE_ACHIEVEMENT = 3; //宝贝成就
    public static final int TYPE_BILINGUAL   = 4; //双语专区

    /**
     * Held by reference from setItems and never copied; it is null until the first setItems, which
     * getItemCount tolerates but getItem does not.
     */
    private List<HomepageItem> items;
    /**
     * Id of the most recent bilingual row bound; bindBilingual reads it before onBindViewHolder
     * updates it, so the empty start forces the first strip to be cleared.
     */
    private String             lastId     = "";

    // icon size: four icons across the screen width minus side and inter-icon margins
    private int iconSize       = (int) ((Util.getDisplayMetrics().widthPixels - (Util.dip2px(BaseApplication.mApp, 15) * 2
            + Util.dip2px(BaseApplication.mApp, 21) * 4)) * 1.0f / 4);
    /**
     * These sizes are computed once at construction from the display width. For example, with
     * widthPixels 1080 and dip2px giving 30 for 15 and 42 for 21, iconSize is (1080 - (60 + 168))
     * / 4 = 213.
     */
    private int iconTopMargin  = Util.dip2px(BaseApplication.mApp, 7);
    /**
     * Continuing the example, with 25 dp as 50 px and iconTopMargin 14, the flag's left margin is
     * 213 - 50 + 14 = 177.
     */
    private int flagLeftMargin = iconSize - Util.dip2px(BaseApplication.mApp, 25) + iconTopMargin;

    /**
     * May be null; every click listener checks it before forwarding.
     */
    private OnHomePageAdapterCallBack callBack;

    public HomePageCentersAdapter(OnHomePageAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * There is no range or null check: an out-of-range position throws, and so does any call
     * before setItems.
     */
    public HomepageItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Full refresh with notifyDataSetChanged; later edits the caller makes to the same list are
     * seen by the adapter but need their own notify call.
     */
    public void setItems(@NonNull List<HomepageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
        case TYPE_TITLE:
            // Inflating against parent with attachToRoot false applies the row's layout parameters
            // while leaving attachment to RecyclerView.
            view = LayoutInflater.from(BaseApplication.mApp).inflate(R.layout.item_homepage_title, parent, false);
            viewHolder = new TitleViewHolder(view);
            break;
        case TYPE_ICON:
            view = LayoutInflater.from(BaseApplication.mApp).inflate(R.layout.item_homepage_icon, parent, false);
            viewHolder = new IconViewHolder(view);
            break;
        case TYPE_LINE:
            view = LayoutInflater.from(BaseApplication.mApp).inflate(R.layout.item_homepage_line, parent, false);
            viewHolder = new LineViewHolder(view);
            break;
        case TYPE_ACHIEVEMENT:
            view = LayoutInflater.from(BaseApplication.mApp).inflate(R.layout.item_homepage_achievement, parent,
                    false);
            viewHolder = new BabyAchievementHolder(view);
            break;
        case TYPE_BILINGUAL:
            view = LayoutInflater.from(BaseApplication.mApp).inflate(R.layout.item_homepage_bilingual_main_layout,
                    parent, false);
            viewHolder = new BilingualViewHolder(view);
            break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the item's type rather than the holder's class; the casts hold because
        // getItemViewType returned the same type when this holder was created.
        HomepageItem item = getItem(position);
        switch (item.getType()) {
        case TYPE_TITLE:
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            final HomepageTitleItem data = (HomepageTitleItem) item.getData();

            titleViewHolder.tvTitle.setText(data.getTitle());

            // The data is stored as the tag on all three clickable views, so the single
            // titleClickListener can recover which title was tapped and hand it to onAllClick.
            titleViewHolder.tvAll.setTag(data);
            titleViewHolder.tvAll.setOnClickListener(titleClickListener);

            titleViewHolder.view1.setTag(data);
            titleViewHolder.view1.setOnClickListener(titleClickListener);
            titleViewHolder.view2.setTag(data);
            titleViewHolder.view2.setOnClickListener(titleClickListener);
            // Only tvAll is hidden; view1 and view2 keep their listeners either way.
            if (data.isGrowthPlanNotSetting()) {  //成长档案未设置
                titleViewHolder.tvAll.setVisibility(View.GONE);
            } else {
                titleViewHolder.tvAll.setVisibility(View.VISIBLE);
            }
            // Growth plan titles use a bundled drawable; all others load the icon URL with a small
            // default image as placeholder.
            if (data.isGrowthPlan()) {
                ImageLoadUtil.showImageForResource(R.drawable.icon_growth_plan, titleViewHolder.imIcon,
                        R.drawable.hp_icon_resource_default_small);
            } else {
                ImageLoadUtil.showImageForUrl(data.getIcon(), titleViewHolder.imIcon,
                        R.drawable.hp_icon_resource_default_small);
            }

            break;
        case TYPE_ICON:
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            HomePageCateItem iconItem = (HomePageCateItem) item.getData();
            iconViewHolder.tvContent.setText(iconItem.getTitle());

            // A fresh square LayoutParams replaces whatever the layout declared for imIcon on each
            // bind, so RelativeLayout rules from the XML are not kept.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
            lp.topMargin = iconTopMargin;
            iconViewHolder.imIcon.setLayoutParams(lp);

            // The flag's existing params are edited in place; the new margin is applied when the
            // row is next laid out.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconViewHolder.imFlag.getLayoutParams();
            params.leftMargin = flagLeftMargin;

            // Hot takes precedence over new, and an item with neither hides the flag; the hide
            // matters because holders are reused.
            if (iconItem.isHots()) {
                iconViewHolder.imFlag.setImageResource(R.drawable.homepage_hot_guide);
                iconViewHolder.imFlag.setVisibility(View.VISIBLE);
            } else if (iconItem.isNews()) {
                iconViewHolder.imFlag.setImageResource(R.drawable.homepage_new_guide);
                iconViewHolder.imFlag.setVisibility(View.VISIBLE);
            } else {
                iconViewHolder.imFlag.setVisibility(View.GONE);
            }
            ImageLoadUtil.showImageForUrl(iconItem.getThumb(), iconViewHolder.imIcon, R.drawable.icon_home_default_01);

            // Stored under the tag_first key, which iconClickListener reads back.
            iconViewHolder.imIcon.setTag(R.id.tag_first, iconItem);
            iconViewHolder.imIcon.setOnClickListener(iconClickListener);
            break;
        case TYPE_LINE:
            LineViewHolder lineViewHolder = (LineViewHolder) holder;
            // A line at the very end is made invisible, keeping its height, rather than gone; with
            // 10 items only position 9 is affected.
            if ((position + 1) == items.size()) {
                lineViewHolder.line.setVisibility(View.INVISIBLE);
            } else {
                lineViewHolder.line.setVisibility(View.VISIBLE);
            }

            break;
        case TYPE_ACHIEVEMENT:
            final BabyAchievementHolder babyAchievementHolder = (BabyAchievementHolder) holder;
            // The data may be null; bindAchievement then refreshes only the baby fields.
            bindAchievement((HomePageMoudles) item.getData(), babyAchievementHolder);
            // The left area asks to add baby info, and the right area reports a tap on the
            // achievement.
            babyAchievementHolder.llBabyInfoLeft.setOnClickListener(addBabyInfoClickListener);
            babyAchievementHolder.rlBabyInfoRight.setOnClickListener(achievementClickListener);
            break;
        case TYPE_BILINGUAL:
            BilingualViewHolder bilingualViewHolder = (BilingualViewHolder) holder;
            // Unchecked cast: bilingual items must carry a List of HomePageCateItem, plus their
            // own id and star total.
            bindBilingual((List<HomePageCateItem>) item.getData(), bilingualViewHolder, item.getStarTotal(),
                    item.getId());
            // Updated only after bindBilingual, so the comparison inside it sees the id of the
            // previously bound strip.
            lastId = item.getId();
            break;
        }

    }

    /**
     * Fills the baby half from the current account's baby info and the stats half from data. Each
     * branch sets name, age, age colour and avatar, since a reused holder may still show the other
     * branch's values. When data is null, the level, progress and counts keep whatever the holder
     * showed before.
     */
    private void bindAchievement(HomePageMoudles data, BabyAchievementHolder babyAchievementHolder) {
        BabyInfoData currentBabyInfoData = AccountUtil.getCurrentBabyInfoData(AccountUtil.getCurrentMasterId());
        if (currentBabyInfoData != null) {
            String babyname = currentBabyInfoData.getNickname();
            String age = currentBabyInfoData.getAge();

            // An empty nickname or age falls back to prompt strings rather than showing a blank.
            babyAchievementHolder.babyName.setText(TextUtils.isEmpty(babyname)
                            ? BaseApplication.mApp.getResources().getString(R.string.title_add_baby_info3)
                            : babyname);
            babyAchievementHolder.babyAge.setText(TextUtils.isEmpty(age)
                            ? BaseApplication.mApp.getResources().getString(R.string.title_add_baby_info4)
                            : age);

            babyAchievementHolder.babyAge.setTextColor(BaseApplication.mApp.getResources().getColor(R.color
                    .color_9b9b9b));
            ImageLoadUtil.setCropBitmap(currentBabyInfoData.getImg(), babyAchievementHolder.imAvatar,
                    R.drawable.icon_baby_avatar_default);
        } else {
            babyAchievementHolder.babyName.setText(R.string.title_add_baby_info1);
            babyAchievementHolder.babyAge.setText(R.string.title_add_baby_info2);

            babyAchievementHolder.babyAge.setTextColor(BaseApplication.mApp.getResources().getColor(R.color
                    .color_4a4a4a));
            // With no baby info the avatar slot shows the add-baby button image instead of a
            // photo.
            babyAchievementHolder.imAvatar.setImageResource(R.drawable.btn_add_baby);

        }
        if (data != null) {
            babyAchievementHolder.babyLevelTitle.setText(R.string.title_achievement_level_title);
            babyAchievementHolder.babyLevel.setText(data.getLevel());
            babyAchievementHolder.babyLevelProgressBar.setMax(100);
            // The process value is scaled to the 0 to 100 range set above and truncated: 0.375
            // gives 37.
            babyAchievementHolder.babyLevelProgressBar.setProgress((int) (data.getProcess() * 100));
            // Appending an empty string makes the value a String, so the CharSequence overload of
            // setText runs; a bare int would be taken as a resource id.
            babyAchievementHolder.babyWordNum.setText(data.getWord() + "");
            babyAchievementHolder.babySentenceNum.setText(data.getSentence() + "");
            babyAchievementHolder.babyListenNum.setText(DateUtil.getListenStr(data.getListen()) + "");
        }
    }


    /**
     * Builds the lesson cards inside the strip's container: it reuses existing children by index,
     * inflates missing ones and removes extras, then picks a card to scroll to once that card is
     * laid out. The chosen card is the one just before the first locked lesson after position 0,
     * or the last card when the final lesson is unlocked. For example, locks [no, no, yes, yes]
     * give target 2, scrolling to card 1; locks [no, yes, no] give target 3, scrolling to card 2.
     */
    private void bindBilingual(final List<HomePageCateItem> data, final BilingualViewHolder
            bilingualViewHolder, int starTotal, String id) {
        int size = data.size();
        final HorizontalScrollView scrollView = bilingualViewHolder.mScrollContent;

        boolean hasUnlocked = false;
        int firstUnloackedPosition = 0;

        MLog.logd("buildItem mLastId =" + lastId + " id = " + id);
        // A different id means a different strip, so scroll position and children are reset; the
        // same id keeps both and only rebinds their contents.
        if (lastId.equals("") || !lastId.equals(id)) {
            scrollView.scrollTo(0, 0);
            bilingualViewHolder.mScrollContentContainer.removeAllViews();
        }

        for (int i = 0; i < size; i++) {

            LessonViewHolder holder;
            // Existing cards are found by index, and their LessonViewHolder comes back from the
            // tag set when the card was inflated.
            View itemView = bilingualViewHolder.mScrollContentContainer.getChildAt(i);
            if (itemView != null) {
                holder = (LessonViewHolder) itemView.getTag();
            } else {
                // Inflated without a parent, so the root's layout_ attributes are ignored and
                // addView gives the card the container's default layout params.
                itemView = LayoutInflater.from(BaseApplication.mApp).inflate(R.layout.item_homepage_bilingual, null);
                holder = new LessonViewHolder(itemView);
                itemView.setTag(holder);
                bilingualViewHolder.mScrollContentContainer.addView(itemView);
            }

            final HomePageCateItem item = data.get(i);
            if (item.isLocked()) {
                holder.mLockLayout.setVisibility(View.VISIBLE);
                // Zero doubles as not yet set, so a locked item at index 0 is never recorded and
                // the next locked one wins.
                if (firstUnloackedPosition == 0) {
                    firstUnloackedPosition = i;
                }
                // hasUnlocked is overwritten on every item, so after the loop it only tells
                // whether the last lesson is unlocked.
                hasUnlocked = false;

            } else {
                holder.mLockLayout.setVisibility(View.GONE);
                hasUnlocked = true;
            }
            ImageLoadUtil.showImageForUrl(item.getImg(), holder.biImage, R.drawable.img_english_default);

            holder.biName.setText(item.getTitle());
            holder.biImage.setTag(R.id.tag_first, item);
            // The rating bar shows starTotal stars, 3 unless the item set another value, filled to
            // the lesson's star count.
            holder.biGrade.setNumStars(starTotal);
            holder.biGrade.setRating(item.getStar());
            holder.biImage.setOnClickListener(bilingualClickListener);
        }
        int childCount = bilingualViewHolder.mScrollContentContainer.getChildCount();
        // When the same strip now has fewer lessons, children beyond size are dropped; for
        // example, 5 children and size 3 removes 2 starting at index 3.
        if (childCount > size) {
            bilingualViewHolder.mScrollContentContainer.removeViews(size, childCount - size);
        }
        if (hasUnlocked) {
            firstUnloackedPosition = size;
        }
        // Only one layout listener is kept per holder: the previous one is detached first,
        // otherwise it would keep scrolling to a card from an earlier bind.
        if (bilingualViewHolder.mLayoutTarget != null) {
            bilingualViewHolder.mLayoutTarget.removeOnLayoutChangeListener(bilingualViewHolder.mLayoutListener);
            bilingualViewHolder.mLayoutTarget = null;
        }
        // A target of 0 arises only for an empty list or a single locked lesson, and then the
        // strip just scrolls to the start.
        if (firstUnloackedPosition >= 1) {
            // The card's root must be a LinearLayout for this cast.
            final LinearLayout lastChild =
                    (LinearLayout) bilingualViewHolder.mScrollContentContainer.getChildAt(firstUnloackedPosition - 1);
            bilingualViewHolder.mLayoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int
                        oldTop, int oldRight, int oldBottom) {
                    // Runs on every layout of that card until the next bind removes it, using the
                    // left edge from the callback and the card's top: left 600 and top 10 scroll
                    // to x 570.
                    scrollView.scrollTo(left - lastChild.getTop() * 3, 0);
                }
            };
            lastChild.addOnLayoutChangeListener(bilingualViewHolder.mLayoutListener);
            bilingualViewHolder.mLayoutTarget = lastChild;
        } else {
            scrollView.scrollTo(0, 0);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The type stored on the item selects both the layout here and the branch in
        // onBindViewHolder.
        return getItem(position).getType();
    }

    @Override
    public int getItemCount() {
        // Returns zero before setItems, so RecyclerView binds nothing.
        return items == null ? 0 : items.size();
    }

    /**
     * One row of the list. type must be a TYPE_ constant and decides what data holds: a
     * HomepageTitleItem for titles, a HomePageCateItem for icons, a HomePageMoudles (possibly
     * null) for achievements and a List of HomePageCateItem for the bilingual strip; divider lines
     * ignore it. id and starTotal are read only for bilingual rows.
     */
    public static class HomepageItem<T> {
        private String id;
        private int starTotal = 3;

        private int type;
        private T data;

        /**
         * Leaves type 0, which is TYPE_TITLE, and data null until the setters run.
         */
        public HomepageItem() {
        }

        public HomepageItem(int type, T data) {
            this.type = type;
            this.data = data;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getStarTotal() {
            return starTotal;
        }

        public void setStarTotal(int starTotal) {
            this.starTotal = starTotal;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }

    /**
     * Title row data; the instance is tagged on the row's clickable views and handed unchanged to
     * onAllClick, and it can be passed through a Parcel.
     */
    public static class HomepageTitleItem implements Parcelable {
        private int     id;
        private String  title;
        private String  des;
        private String  icon;
        private boolean growthPlan;
        private boolean growthPlanNotSetting;
        private boolean babyAchievement; //宝贝成就单元
        private boolean bilingual; //双语专区

        public HomepageTitleItem() {
        }

        /**
         * Sets growthPlanNotSetting but leaves babyAchievement and bilingual false.
         */
        public HomepageTitleItem(int id, String title, String des, String icon, boolean growthPlan, boolean
                growthPlanNotSetting) {
            this.id = id;
            this.title = title;
            this.des = des;
            this.icon = icon;
            this.growthPlan = growthPlan;
            this.growthPlanNotSetting = growthPlanNotSetting;
        }

        /**
         * Sets babyAchievement and bilingual but leaves growthPlanNotSetting false, so tvAll stays
         * visible for these titles.
         */
        public HomepageTitleItem(int id, String title, String des, String icon, boolean growthPlan, boolean
                babyAchievement, boolean bilingual) {
            this.id = id;
            this.title = title;
            this.des = des;
            this.icon = icon;
            this.growthPlan = growthPlan;
            this.babyAchievement = babyAchievement;
            this.bilingual = bilingual;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public boolean isGrowthPlan() {
            return growthPlan;
        }

        public void setGrowthPlan(boolean growthPlan) {
            this.growthPlan = growthPlan;
        }

        public boolean isGrowthPlanNotSetting() {
            return growthPlanNotSetting;
        }

        public void setGrowthPlanNotSetting(boolean growthPlanNotSetting) {
            this.growthPlanNotSetting = growthPlanNotSetting;
        }

        public boolean isBabyAchievement() {
            return babyAchievement;
        }

        public void setBabyAchievement(boolean babyAchievement) {
            this.babyAchievement = babyAchievement;
        }

        public boolean isBilingual() {
            return bilingual;
        }

        public void setBilingual(boolean bilingual) {
            this.bilingual = bilingual;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor exactly; booleans travel as one byte
         * each, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.id);
            parcel.writeString(this.title);
            parcel.writeString(this.des);
            parcel.writeString(this.icon);
            parcel.writeByte(this.growthPlan ? (byte) 1 : (byte) 0);
            parcel.writeByte(this.growthPlanNotSetting ? (byte) 1 : (byte) 0);
            parcel.writeByte(this.babyAchievement ? (byte) 1 : (byte) 0);
            parcel.writeByte(this.bilingual ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads in the same order writeToParcel wrote; any nonzero byte counts as true.
         */
        protected HomepageTitleItem(Parcel parcel) {
            this.id = parcel.readInt();
            this.title = parcel.readString();
            this.des = parcel.readString();
            this.icon = parcel.readString();
            this.growthPlan = parcel.readByte() != 0;
            this.growthPlanNotSetting = parcel.readByte() != 0;
            this.babyAchievement = parcel.readByte() != 0;
            this.bilingual = parcel.readByte() != 0;
        }

        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel.
         */
        public static final Creator<HomepageTitleItem> CREATOR = new Creator<HomepageTitleItem>() {
            @Override
            public HomepageTitleItem[] newArray(int size) {
                return new HomepageTitleItem[size];
            }

            @Override
            public HomepageTitleItem createFromParcel(Parcel source) {
                return new HomepageTitleItem(source);
            }
        };
    }

    /**
     * Fields are package-private so the binder class in this package can assign them during
     * ButterKnife.bind.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_title)
        TextView  tvTitle;
        @Bind(R.id.tv_all)
        TextView  tvAll;
        @Bind(R.id.im_icon)
        ImageView imIcon;
        @Bind(R.id.view1)
        View      view1;
        @Bind(R.id.view2)
        View      view2;


        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.im_icon)
        ImageView      imIcon;
        @Bind(R.id.im_flag)
        ImageView      imFlag;
        @Bind(R.id.tv_content)
        TextView       tvContent;
        @Bind(R.id.rl_root)
        RelativeLayout rlRoot;

        public IconViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class LineViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.line)
        View line;

        public LineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Not static and never created by RecyclerView: bindBilingual inflates each lesson card, wraps
     * it in one of these and keeps it as the card view's tag for reuse.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.bi_image)
        ImageView          biImage;
        @Bind(R.id.bi_lock)
        ImageView          biLock;
        @Bind(R.id.bi_grade)
        AppCompatRatingBar biGrade;
        @Bind(R.id.bi_name)
        TextView           biName;
        @Bind(R.id.r_root)
        LinearLayout       rRoot;
        @Bind(R.id.lock_layout)
        LinearLayout       mLockLayout;

        public LessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    public static class BabyNoGrowthPlanHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.im_add_growth)
        ImageView imAdd;
        @Bind(R.id.tv_no_data_des)
        TextView  tvResource4;

        public BabyNoGrowthPlanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class BabyAchievementHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.im_avatar)
        ImageView   imAvatar;
        @Bind(R.id.baby_name)
        TextView    babyName;
        @Bind(R.id.baby_age)
        TextView    babyAge;
        @Bind(R.id.baby_level_title)
        TextView    babyLevelTitle;
        @Bind(R.id.baby_level)
        TextView    babyLevel;
        @Bind(R.id.baby_level_progressbar)
        ProgressBar babyLevelProgressBar;
        @Bind(R.id.baby_word_num)
        TextView    babyWordNum;
        @Bind(R.id.baby_sentence_num)
        TextView    babySentenceNum;
        @Bind(R.id.baby_listen_num)
        TextView    babyListenNum;

        @Bind(R.id.ll_baby_info_left)
        View llBabyInfoLeft;
        @Bind(R.id.rl_baby_info_right)
        View rlBabyInfoRight;

        public BabyAchievementHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the strip's scroll view and card container, plus the card and listener currently
     * registered for auto-scrolling, so the next bind can detach them.
     */
    public static class BilingualViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.scroll_content)
        HorizontalScrollView mScrollContent;
        @Bind(R.id.content_container)
        LinearLayout         mScrollContentContainer;

        View                        mLayoutTarget;
        View.OnLayoutChangeListener mLayoutListener;

        public BilingualViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Each holder forces the scroll view to the full screen width at creation, overriding
            // the width given in the layout.
            DisplayMetrics dm = PuddingPlusApplication.mApp.getResources().getDisplayMetrics();

            ViewGroup.LayoutParams lp = mScrollContent.getLayoutParams();
            lp.width = dm.widthPixels;
            mScrollContent.setLayoutParams(lp);


        }
    }


    /**
     * Implemented by whoever constructs the adapter; each method is reached from one of the click
     * listener fields below, and only when the adapter was given a non-null callback.
     */
    public interface OnHomePageAdapterCallBack {

        //成就的+
        void onAddBabyInfo();

        //成就的整个点击事件
        void onAchievementItemClick();

        // title全部点击事件
        void onAllClick(HomepageTitleItem item);

        //icon点击事件
        void onIconClick(HomePageCateItem iconItem);

        //双语点击事件
        void onBilingualItemClick(HomePageCateItem lockedItem);

    }

    /**
     * Shared by tvAll, view1 and view2 of every title row; the tag set during binding identifies
     * the title.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomepageTitleItem homepageTitleItem = (HomepageTitleItem) v.getTag();
            if (callBack != null) {
                callBack.onAllClick(homepageTitleItem);
            }

        }
    };

    /**
     * Reads the HomePageCateItem stored under tag_first on imIcon.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomePageCateItem iconItem = (HomePageCateItem) v.getTag(R.id.tag_first);
            if (callBack != null) {
                callBack.onIconClick(iconItem);
            }

        }
    };

    /**
     * Neither achievement listener carries data; they only report which half of the card was
     * tapped.
     */
    private View.OnClickListener addBabyInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBack != null) {
                callBack.onAddBabyInfo();
            }

        }
    };

    private View.OnClickListener achievementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBack != null) {
                callBack.onAchievementItemClick();
            }

        }
    };

    private View.OnClickListener bilingualClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Locked lessons are forwarded too; the adapter does not filter them, so checking the
            // item's locked state is left to the callback.
            HomePageCateItem lockedItem = (HomePageCateItem) v.getTag(R.id.tag_first);
            if (callBack != null) {
                callBack.onBilingualItemClick(lockedItem);
            }

        }
    };
}
