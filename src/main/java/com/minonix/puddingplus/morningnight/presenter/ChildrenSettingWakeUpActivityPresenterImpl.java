/*
 * Turns the alarm settings screen's save and delete actions into network requests through
 * MorningNightModel and reports the outcome to the view. Each action builds a request bean, shows
 * a loading indicator, then in either callback hides it and calls the matching success or failure
 * method. Every view access is guarded by a null check on getActivityView(), so a reply that
 * arrives after the view is detached is dropped without effect.
 */
package com.minonix.puddingplus.morningnight.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.ChildrenDeleteAlarmReq;
import com.minonix.puddingplus.bean.ChildrenSettingAlarm;
import com.minonix.puddingplus.bean.ChildrenSettingAlarmReq;
import com.minonix.puddingplus.morningnight.model.MorningNightModel;
import com.minonix.puddingplus.morningnight.model.MorningNightModelImpl;
import com.minonix.puddingplus.morningnight.ui.view.ChildrenSettingWakeUpActivityView;

import java.util.List;

public class ChildrenSettingWakeUpActivityPresenterImpl
        extends BasePresenter<ChildrenSettingWakeUpActivityView>
        implements ChildrenSettingWakeUpActivityPresenter {
    /**
     * Built in the constructor from the same Context; both actions send their requests through it.
     */
    private MorningNightModel model;

    public ChildrenSettingWakeUpActivityPresenterImpl(Context context) {
        model = new MorningNightModelImpl(context);
    }

    @Override
    public void setChildrenAlarm(int type, List<Integer> week, long timer, int id, int state) {
        // All five arguments are copied into the request as given and no value is validated here,
        // so an empty week list, for example, is sent as is.
        ChildrenSettingAlarmReq req = new ChildrenSettingAlarmReq();
        req.setType(type);
        req.setWeek(week);
        req.setTimer(timer);
        req.setId(id);
        req.setState(state);
        // Both callbacks below call hideLoading, so the indicator shown here is cleared whichever
        // way the request ends, as long as the view is still attached.
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }
        model.setChildrenAlarm(req,
                new CommonResponseCallback.Listener<ChildrenSettingAlarm>() {
                    @Override
                    public void onResponse(BaseResponse<ChildrenSettingAlarm> response) {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            // A response with no data hides the loading but calls neither
                            // onSettingSuccess nor onSettingFailed, so the screen hears nothing
                            // further in that case.
                            if (response != null && response.getData() != null) {
                                getActivityView().onSettingSuccess(response.getData());
                            }
                        }
                    }
                }, new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable e) {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            // ApiUtil.getApiException converts the throwable; when it yields null,
                            // no failure is reported even though loading has already been hidden.
                            ApiException apiException = ApiUtil.getApiException(e);
                            if (apiException != null) {
                                getActivityView().onSettingFailed(apiException);
                            }
                        }
                    }
                });
    }

    @Override
    public void deleteChildrenAlarm(int alarmId) {
        ChildrenDeleteAlarmReq req = new ChildrenDeleteAlarmReq();
        req.setAlarmId(alarmId);
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }

        model.deleteChildrenAlarm(req,
                new CommonResponseCallback.Listener<Object>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            // Unlike saving, deletion reports success without inspecting the
                            // response, even a null one, since its payload type is Object.
                            getActivityView().onDeleteSuccess();
                        }
                    }
                }, new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable e) {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            ApiException apiException = ApiUtil.getApiException(e);
                            if (apiException != null) {
                                getActivityView().onDeleteFailed(apiException);
                            }
                        }
                    }
                });

    }

}
