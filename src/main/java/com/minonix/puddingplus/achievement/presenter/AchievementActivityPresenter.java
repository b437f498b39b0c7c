/*
 * Presenter for the achievement summary screen; getBabyAchievement starts the fetch whose outcome
 * reaches AchievementActivityView.
 */
package com.minonix.puddingplus.achievement.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.achievement.ui.view.AchievementActivityView;

public interface AchievementActivityPresenter extends Presenter<AchievementActivityView> {
  void getBabyAchievement();

}
