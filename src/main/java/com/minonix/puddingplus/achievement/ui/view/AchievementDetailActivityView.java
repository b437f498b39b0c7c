package com.minonix.puddingplus.achievement.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.BabyAchievementModule;

/**
 * Results of one page of an achievement module's detail.
 */
public interface AchievementDetailActivityView extends BaseView {

    /**
     * True while a load-more is running, so a failed page can be asked for again.
     */
    boolean isSwipeViewLoading();

    /**
     * The page, or null when the answer held no data.
     */
    void getBabyAchievementDetailSuccess(BabyAchievementModule module);

    void getBabyAchievementDetailError(ApiException e);
}
