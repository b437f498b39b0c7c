/*
 * Fetches the morning call alarm for its screen: getMorningCall wraps its int argument into a
 * request, hands it to MorningNightModel, and reports the data or an ApiException to the view. No
 * loading indicator is shown, and each callback first checks that the view is still attached.
 */
package com.minonix.puddingplus.morningnight.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.MorningCallAlarm;
import com.minonix.puddingplus.bean.MorningCallReq;
import com.minonix.puddingplus.morningnight.model.MorningNightModel;
import com.minonix.puddingplus.morningnight.model.MorningNightModelImpl;
import com.minonix.puddingplus.morningnight.ui.view.MorningCallActivityView;

public class MorningCallActivityPresenterImpl extends BasePresenter<MorningCallActivityView>
        implements MorningCallActivityPresenter {
    private MorningNightModel model;

    public MorningCallActivityPresenterImpl(Context context) {
        model = new MorningNightModelImpl(context);
    }

    @Override
    public void getMorningCall(int type) {
        MorningCallReq req = new MorningCallReq();
        req.setType(type);
        model.getMorningCall(req,
                new CommonResponseCallback.Listener<MorningCallAlarm>() {
                    @Override
                    public void onResponse(BaseResponse<MorningCallAlarm> response) {
                        if (getActivityView() != null) {
                            // A null response ends here without any callback, so the view hears
                            // neither success nor error.
                            if (response == null) {
                                return;
                            }
                            // Exceptions thrown by the view's success handler are caught and
                            // printed here, so a failure inside the screen's own handling does not
                            // escape the network callback.
                            try {
                                if (response.getData() != null) {
                                    getActivityView().getMorningCallSuccess(response.getData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable e) {
                        if (getActivityView() != null) {
                            ApiException apiException = ApiUtil.getApiException(e);
                            // Unlike the other presenters in this package, the error is passed on
                            // even when getApiException returns null, so getMorningCallError must
                            // accept a null argument.
                            getActivityView().getMorningCallError(apiException);
                        }
                    }
                });
    }
}
