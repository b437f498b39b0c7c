/*
 * Fetches one achievement module's detail page by page for the detail screen. The page field is
 * shared state: callers set or increment it before getBabyAchievementDetail, which requests that
 * page with 20 items. A failure during swipe loading steps the page back by one, whether it comes
 * through the error callback or through networkOffline. The total is captured only from the page-1
 * response. The loaded flag turns true on returned data, on an error that yields an ApiException,
 * or on an offline notice while a view is attached.
 */
package com.minonix.puddingplus.achievement.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.achievement.model.AchievementModel;
import com.minonix.puddingplus.achievement.model.AchievementModelImpl;
import com.minonix.puddingplus.achievement.ui.view.AchievementDetailActivityView;
import com.minonix.puddingplus.bean.BabyAchievementModule;
import com.minonix.puddingplus.bean.GetBabyAchievementDetailReq;

public class AchievementDetailActivityPresenterImpl extends BasePresenter<AchievementDetailActivityView>
        implements AchievementDetailActivityPresenter {
  private AchievementModel model;
  /**
   * This is the 1-based page number sent with the next request.
   */
  private int page = 1;
  /**
   * Never reset to false here; once set, it stays true for the life of the presenter.
   */
  private boolean loaded = false;
  /**
   * Set only from a page-1 response, so later pages never overwrite it.
   */
  private int total;

  public AchievementDetailActivityPresenterImpl(Context context) {
    this.model = new AchievementModelImpl(context);
  }

  @Override
  public void getBabyAchievementDetail(String type) {
    GetBabyAchievementDetailReq req = new GetBabyAchievementDetailReq();
    req.setType(type);
    req.setPage(page);
    req.setPagesize(20);
    model.getBabyAchievementDetail(req, new CommonResponseCallback.Listener<BabyAchievementModule>() {
      @Override
      public void onResponse(BaseResponse<BabyAchievementModule> response) {
        try {
          if (getActivityView() != null) {
            if (response != null && response.getData() != null) {
              // If setPage(1) is not called before a refresh, the total is not refreshed.
              if (page == 1) {
                total = response.getData().getTotal();
              }
              loaded = true;
              getActivityView().getBabyAchievementDetailSuccess(response.getData());
            } else {
              // A null response or null data reaches the view as null and leaves loaded unchanged.
              getActivityView().getBabyAchievementDetailSuccess(null);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, new CommonResponseCallback.ErrorListener() {
      @Override
      public void onErrorResponse(Throwable error) {
        if (getActivityView() != null) {
          // Only a failed swipe load rolls the page back, matching an increment made before the
          // request; for example, page 3 failing during such a load returns to 2.
          if (getActivityView().isSwipeViewLoading()) {
            page--;
          }
          ApiException e = ApiUtil.getApiException(error);
          // If ApiUtil yields no exception, loaded stays as it was and the view is not told.
          if (e != null) {
            loaded = true;
            getActivityView().getBabyAchievementDetailError(e);
          }
        }
      }
    });
  }

  @Override
  public void setPage(int page) {
    this.page = page;
  }

  @Override
  public void increasePage() {
    this.page++;
  }

  @Override
  public boolean isLoadedDate() {
    return loaded;
  }

  @Override
  public int getTotalCount() {
    return total;
  }

  @Override
  public void networkOffline(){
    // Applies the same rollback and flag as the error path without calling the view, and does
    // nothing when no view is attached.
    if (getActivityView() != null) {
      if (getActivityView().isSwipeViewLoading()) {
        page--;
      }
      loaded = true;
    }
  }
}
