package com.minonix.puddingplus.achievement.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.achievement.ui.adapter.AchievementAdapter;

import java.util.List;

/**
 * Results of the achievement overview: the rows to show, nothing learnt yet, or an error.
 */
public interface AchievementActivityView extends BaseView {

    void getBabyAchievementSuccess(List<AchievementAdapter.AchievementItem> items);

    void getBabyAchievementEmpty();

    void getBabyAchievementError(ApiException e);
}
