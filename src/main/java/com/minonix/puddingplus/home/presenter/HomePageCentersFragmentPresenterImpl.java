/*
 * Flattens home page modules into one ordered list of adapter items, each tagged with an int view
 * type. The types are 0 for a module title, 1 for a category cell, 2 for the footer addFooter also
 * uses, 3 for an achievement block and 4 for the bilingual module's category list. buildItems
 * walks the modules in order, picks a helper by module kind, and the helpers append to the shared
 * list. Category cells are laid out in rows of DEFAULT_SPAN_COUNT or MAX_SPAN_COUNT.
 */
package com.minonix.puddingplus.home.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.puddingplus.bean.HomePageCateItem;
import com.minonix.puddingplus.bean.HomePageData;
import com.minonix.puddingplus.bean.HomePageMoudles;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.ui.adapter.HomePageCentersAdapter;
import com.minonix.puddingplus.home.ui.adapter.HomePageCentersAdapter.HomepageItem;
import com.minonix.puddingplus.home.ui.adapter.HomePageCentersAdapter.HomepageTitleItem;
import com.minonix.puddingplus.home.ui.view.HomePageCentersFragmentView;

import java.util.ArrayList;
import java.util.List;

public class HomePageCentersFragmentPresenterImpl extends BasePresenter<HomePageCentersFragmentView> implements HomePageCentersFragmentPresenter {
    public static final String TAG = HomePageCentersFragmentPresenterImpl.class.getSimpleName();
    public static final int DEFAULT_SPAN_COUNT = 4;//一行默认4
    /**
     * Used both as the wide row width and as the cap on category cells shown per module.
     */
    public static final int MAX_SPAN_COUNT = DEFAULT_SPAN_COUNT * 2;//一行最大为默认的2倍

    public HomePageCentersFragmentPresenterImpl(Context context) {
        super();
    }

    @Override
    public List<HomePageCentersAdapter.HomepageItem> buildItems(HomePageData homepageData) {
        // A null input or a null module list returns null rather than an empty list, so callers
        // must handle both.
        if (homepageData == null) {
            return null;
        }
        List<HomePageMoudles> moduleses = homepageData.getModules();
        if (moduleses == null) {
            return null;
        }
        List<HomePageCentersAdapter.HomepageItem> items = new ArrayList<>();
        for (HomePageMoudles modules : moduleses) { // 成长计划/成就/英语启蒙/其他
            HomepageTitleItem titleItem = new HomepageTitleItem(modules.getId(), modules.getTitle(), modules.getDescription(),
                    modules.getIcon(), modules.isGrowthPlan(), modules.isAchievement(), modules.isBilingual());

            // The title is added only inside the branches below. Growth plan and achievement
            // modules always get one; bilingual and other modules get one only when they have at
            // least one category.
            HomepageItem titleItem1 = new HomepageItem<HomepageTitleItem>(0, titleItem);
            if (modules.isGrowthPlan()) { //如果是成长计划
                items.add(titleItem1);
                addCategoryItems(modules.getCategories(), items, modules);
            } else if (modules.isAchievement()) { // 成就
                items.add(titleItem1);
                addAchievementItems(items, modules);
            } else if (modules.isBilingual()) {
                List<HomePageCateItem> cate = modules.getCategories();
                if (cate != null && cate.size() > 0) { // 英语启蒙
                    items.add(titleItem1);
                    addStarCategoryItems(modules.getCategories(), items, modules);
                }
            } else {
                List<HomePageCateItem> cate = modules.getCategories();
                if (cate != null && cate.size() > 0) {
                    items.add(titleItem1);
                    addCategoryItems(modules.getCategories(), items, modules);
                }
            }
        }
        return items;
    }

    private void addAchievementItems(List<HomePageCentersAdapter.HomepageItem> items, HomePageMoudles categories) {
        if (items != null) {
            items.add(new HomepageItem<HomePageMoudles>(3, categories));
        }

        items.add(new HomepageItem<HomePageMoudles>(2, null));

    }

    private void addStarCategoryItems(List<HomePageCateItem> categories, List<HomepageItem> items, HomePageMoudles moudles) {
        if (categories != null) {
            HomepageItem<List<HomePageCateItem>> cateItem = new HomepageItem<List<HomePageCateItem>>(4, categories);
            // The block carries the current master id from AccountUtil and the module's star
            // total.
            cateItem.setId(AccountUtil.getCurrentMasterId());
            cateItem.setStarTotal(moudles.getStarTotal());
            items.add(cateItem);
            items.add(new HomepageItem<>(2, null));
        }
    }

    /**
     * 添加具体的条目
     */
    private void addCategoryItems(List<HomePageCateItem> categories, List<HomepageItem> items, HomePageMoudles moudles) {
        //如果没有这块儿内容了就不生成了
        if (categories == null) {
            return;
        }
        // More than DEFAULT_SPAN_COUNT categories switches to rows of MAX_SPAN_COUNT. For example,
        // 4 categories give one 4-wide row, while 5 give an 8-wide row.
        boolean isTrileSpanCount = false;//是否使用最大列数
        if (categories.size() > DEFAULT_SPAN_COUNT) {
            isTrileSpanCount = true;
        }
        int spanCount = isTrileSpanCount ? MAX_SPAN_COUNT : DEFAULT_SPAN_COUNT;
        int currentPos = 0;
        boolean isLineLast = false;
        for (HomePageCateItem item : categories) {
            // currentPos counts from 1, so the cell whose position is a multiple of spanCount is
            // marked last in its row and followed by a footer. The category objects themselves are
            // modified here.
            isLineLast = (++currentPos) % spanCount == 0;
            if (isLineLast) {
                item.setLineLast(true);
            }
            HomepageItem cateItem = new HomepageItem<HomePageCateItem>(1, item);
            item.setMoudleId(moudles.getId());
            items.add(cateItem);
            if (isLineLast) {
                //一行满了，加这行的footer
                addFooter(items);
            }
            // At most MAX_SPAN_COUNT cells are added. For example, 10 categories use spanCount 8:
            // the 8th gets a footer, the loop stops, and the last 2 are dropped.
            if (currentPos == MAX_SPAN_COUNT) {
                break;
            }
        }
        //当前行并不是满的，则先加这行的footer
        if (currentPos % spanCount != 0) {
            addFooter(items);
        }
    }

    private void addFooter(List<HomepageItem> items) {
        items.add(new HomepageItem<HomePageCateItem>(2, null));
    }
}
