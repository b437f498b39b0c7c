/*
 * Implements AchievementModel by forwarding each call, together with the context held by
 * AbstractServiceImpl, to the shared ApiHelper instance. It adds no caching, validation or
 * transformation, so the listeners passed in receive whatever ApiHelper delivers.
 */
package com.minonix.puddingplus.achievement.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.BabyAchievementData;
import com.minonix.puddingplus.bean.BabyAchievementModule;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.network.ApiHelper;

public class AchievementModelImpl extends AbstractServiceImpl implements AchievementModel {
  public AchievementModelImpl(Context context) {
    // The context is handed to the base class, and every request below reads it from there.
    super(context);
  }

  @Override
  public void getBabyAchievement(JuanReqData request,
          CommonResponseCallback.Listener<BabyAchievementData> listener,
          CommonResponseCallback.ErrorListener errorListener) {
    ApiHelper.getInstance().getBabyAchievement(context, request,listener,errorListener);
  }

  @Override
  public void getBabyAchievementDetail(JuanReqData request,
          CommonResponseCallback.Listener<BabyAchievementModule> listener,
          CommonResponseCallback.ErrorListener errorListener) {
    // The request is typed as JuanReqData, so a subtype such as GetBabyAchievementDetailReq
    // reaches ApiHelper as given.
    ApiHelper.getInstance().getBabyAchievementDetail(context, request,listener,errorListener);

  }
}
