/*
 * Combines two models created in the constructor: a MasterInfoModelImpl that sends the volume
 * command and a PlayListModelImpl for collection changes. Each callback returns early when
 * getActivityView() is null, so results that arrive after the view detaches are dropped. The
 * collection methods mirror those of PlayListPresenterImpl and echo the caller's list to the view
 * on both success and failure. None of the error paths here hide a loading indicator.
 */
package com.minonix.puddingplus.playlist.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.ChangeVolumeData;
import com.minonix.puddingplus.bean.CollectionAdd;
import com.minonix.puddingplus.bean.CollectionDeleteReq;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionResourceReq;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.playlist.model.PlayListModel;
import com.minonix.puddingplus.playlist.model.PlayListModelImpl;
import com.minonix.puddingplus.playlist.ui.view.PlayPageView;

import java.util.ArrayList;

public class PlayPagePresenterImpl extends BasePresenter<PlayPageView> implements PlayPagePresenter{

    public static final String TAG = PlayPagePresenterImpl.class.getSimpleName();

    private MasterInfoModel masterInfoModel;
    public PlayListModel mPlayListModel;

    public PlayPagePresenterImpl(Context context){
        masterInfoModel = new MasterInfoModelImpl(context);
        mPlayListModel = new PlayListModelImpl(context);
    }

    @Override
    public void changePuddingVolume(final double volume) {
        ChangeVolumeData req = new ChangeVolumeData();
        // The target is the current master from AccountUtil, not a parameter, so the command
        // follows whichever master is selected at the moment of the call.
        req.setMainctl(AccountUtil.getCurrentMasterId());
        req.setVolume(volume);
        // The command path string selects the server action; sendMasterCmd takes it alongside the
        // request, so changing the volume endpoint means changing this literal.
        masterInfoModel.sendMasterCmd(req, "VoiceServer/changeMasterVolume", new CommonResponseCallback.Listener<Object>() {

            @Override
            public void onResponse(BaseResponse<Object> response) {
                // Unlike the collection callbacks, a null response still counts as success as long
                // as the view is attached.
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().changePuddingVolumeSuccess(volume);
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if (getActivityView() == null) {
                    return;
                }
                ApiException apiException = ApiUtil.getApiException(e);
                getActivityView().changePuddingVolumeError(apiException);
            }
        });
    }

    @Override
    public void collectionAdd(final ArrayList<CollectionResourceReq> req) {
        CollectionAdd colReq = new CollectionAdd();
        colReq.setIds(req);
        mPlayListModel.addCollection(colReq, new CommonResponseCallback.Listener<CollectionPlayAddRspData>() {
            @Override
            public void onResponse(BaseResponse<CollectionPlayAddRspData> response) {
                if(getActivityView() == null || response == null){
                    return;
                }
                final CollectionPlayAddRspData data = response.getData();
                getActivityView().collectionAddSuccess(req, data);
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if (getActivityView() == null) {
                    return;
                }
                ApiException apiException = ApiUtil.getApiException(e);
                getActivityView().collectionAddError(req, apiException);
            }
        });
    }

    @Override
    public void deleteCollection(final ArrayList<Integer> req) {
        CollectionDeleteReq colReq = new CollectionDeleteReq();
        colReq.setIds(req);
        // A deletion counts as successful as soon as onResponse runs; the Object body is never
        // inspected.
        mPlayListModel.collectionDelete(colReq, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                if(getActivityView() != null){
                    getActivityView().collectionDeleteSuccess(req);
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if (getActivityView() == null) {
                    return;
                }
                ApiException apiException = ApiUtil.getApiException(e);
                getActivityView().collectionDeleteError(req, apiException);
            }
        });
    }
}
