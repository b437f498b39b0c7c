/*
 * Presenter for a paged achievement detail list: callers set or advance the page, request a module
 * type, then read back the loaded flag and the total.
 */
package com.minonix.puddingplus.achievement.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.achievement.ui.view.AchievementDetailActivityView;

public interface AchievementDetailActivityPresenter extends Presenter<AchievementDetailActivityView> {
  void getBabyAchievementDetail(String type);

  void setPage(int page);

  void increasePage();

  boolean isLoadedDate();

  int getTotalCount();

  void networkOffline();

}
