/*
 * Data-access contract for baby achievement data: one call fetches the summary as
 * BabyAchievementData, the other one module's detail as BabyAchievementModule. Results arrive
 * asynchronously through either the success listener or the error listener.
 */
package com.minonix.puddingplus.achievement.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.BabyAchievementData;
import com.minonix.puddingplus.bean.BabyAchievementModule;
import com.minonix.puddingplus.bean.JuanReqData;

public interface AchievementModel extends PlusBaseService {

  void getBabyAchievement(JuanReqData request,
          CommonResponseCallback.Listener<BabyAchievementData> listener,
          CommonResponseCallback.ErrorListener errorListener);

  void getBabyAchievementDetail(JuanReqData request,
          CommonResponseCallback.Listener<BabyAchievementModule> listener,
          CommonResponseCallback.ErrorListener errorListener);

}
