/*
 * Fetches a device's info list through SettingModel and hands it to the info screen.
 * getPuddingInfo sends the request. Its success callback stores a non-empty list in the account
 * cache under the given masterId and passes it to the view. A missing or empty list goes to
 * showLoadError, and transport errors go to getPuddingInfoError as an ApiException.
 */
package com.minonix.puddingplus.setting.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.InfoItem;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PuddingInfoData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.setting.model.SettingModel;
import com.minonix.puddingplus.setting.model.SettingModelImpl;
import com.minonix.puddingplus.setting.ui.view.PuddingInfoActivityView;

import java.util.List;

public class PuddingInfoActivityPresenterImpl extends BasePresenter<PuddingInfoActivityView> implements PuddingInfoActivityPresenter {

    /**
     * Built once per presenter from the context and used for every info request.
     */
    private SettingModel settingModel;

    public PuddingInfoActivityPresenterImpl(Context context) {
        settingModel = new SettingModelImpl(context);

    }


    @Override
    public void getPuddingInfo(final String masterId) {
        // The request bean is sent with no fields set; masterId is used only as the cache key when
        // the response arrives.
        JuanReqData reqData = new JuanReqData();
        settingModel.getPuddingInfo(reqData,
                new CommonResponseCallback.Listener<PuddingInfoData>() {
                    @Override
                    public void onResponse(BaseResponse<PuddingInfoData> response) {

                        // Once no view is attached, the callback does nothing at all, including
                        // the cache write.
                        if (getActivityView() != null) {

                            PuddingInfoData respData;
                            List<InfoItem> infoItems;
                            // The nested assignments pull out the data and its list in one test,
                            // so a null response, null data, null list or zero-length list all
                            // fall to showLoadError. An empty list is treated as a failed load,
                            // not as a result with zero items.
                            if (response != null && response.getData() != null && (infoItems = (respData = response.getData()).getList()) != null && infoItems.size() != 0) {
                                //保存本地  只有网络操作成功了才会保存到本地
                                AccountUtil.setMasterInfo(masterId, infoItems);
                                // The cache is written before the view is told, so a screen that
                                // reads AccountUtil on success already sees the new list.
                                getActivityView().getPuddingInfoSuccess(infoItems);
                            } else {
                                getActivityView().showLoadError();
                            }

                        }
                    }
                },
                new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable error) {
                        if (getActivityView() != null) {
                            ApiException exception = ApiUtil.getApiException(error);
                            getActivityView().getPuddingInfoError(exception);
                        }
                    }
                });


    }
}
