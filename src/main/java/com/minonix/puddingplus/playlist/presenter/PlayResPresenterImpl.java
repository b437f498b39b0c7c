/*
 * Turns a HomePageCenterData item and options into a PlayResourceReq, or an id into a
 * StopResourceReq, and sends either through the PlayModelImpl built in the constructor. Callbacks
 * return early when the view is gone. On success the view gets a bare notification; on failure it
 * first hides its loading indicator and then receives the ApiException.
 */
package com.minonix.puddingplus.playlist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.PlayResourceReq;
import com.minonix.puddingplus.bean.StopResourceReq;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.playlist.model.PlayListModel;
import com.minonix.puddingplus.playlist.model.PlayListModelImpl;
import com.minonix.puddingplus.playlist.model.PlayModel;
import com.minonix.puddingplus.playlist.model.PlayModelImpl;
import com.minonix.puddingplus.playlist.ui.view.PlayResView;

public class PlayResPresenterImpl extends BasePresenter<PlayResView> implements PlayResPresenter{

    public static final String TAG = PlayResPresenterImpl.class.getSimpleName();

    private PlayModel playModel;
    private MasterInfoModel masterInfoModel;
    public PlayListModel mPlayModel;

    public PlayResPresenterImpl(Context context){
        playModel = new PlayModelImpl(context);
        masterInfoModel = new MasterInfoModelImpl(context);
        mPlayModel = new PlayListModelImpl(context);
    }

    @Override
    public void playResource(String masterId, HomePageCenterData bean, int act, boolean resResource){
        PlayResourceReq req = new PlayResourceReq();
        req.setMainctl(masterId);
        req.setCategoryId(bean.getPid());
        req.setResId(bean.getId());
        req.setAct(act);
        // src is set only when non-empty, since TextUtils.isEmpty treats both null and "" as
        // empty; otherwise the request keeps PlayResourceReq's own default.
        if(!TextUtils.isEmpty(bean.getSrc())){
            req.setSrc(bean.getSrc());
        }
        // When resResource is true the request is marked through setVideoType(); false leaves the
        // type unset.
        if(resResource){
            req.setVideoType();
        }
        playModel.playResource(req, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                // A null response is dropped without calling the view, so neither success nor
                // error is shown.
                if(getActivityView() == null || response == null){
                    return;
                }
                getActivityView().playResourceSuccess();
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if(getActivityView() == null){
                    return;
                }
                getActivityView().hideLoading();
                ApiException apiException = ApiUtil.getApiException(e);
                getActivityView().playResourceError(apiException);
            }
        });
    }

    @Override
    public void stopResource(String masterId, int resId) {
        StopResourceReq req = new StopResourceReq();
        req.setMainctl(masterId);
        req.setResId(resId);
        playModel.stopResource(req, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                if(getActivityView() == null || response == null){
                    return;
                }
                getActivityView().stopResourceSuccess();
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if(getActivityView() == null){
                    return;
                }
                getActivityView().hideLoading();
                ApiException apiException = ApiUtil.getApiException(e);
                getActivityView().stopResourceError(apiException);
            }
        });
    }
}
