/*
 * Builds typed request objects from plain arguments, sends them through a PlayListModelImpl
 * created in the constructor, and turns each callback into a call on the attached PlayListView.
 * Every callback first asks getActivityView() and returns when it is null, so a result that
 * arrives after the view is gone is dropped silently. Failures are converted with
 * ApiUtil.getApiException and handed to the view with a caller-supplied value such as the resource
 * id, page id or id list, so the view can match an error to its request. Only the two loading
 * calls hide the loading indicator on error.
 */
package com.minonix.puddingplus.playlist.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.CollectionAdd;
import com.minonix.puddingplus.bean.CollectionDeleteReq;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionResourceReq;
import com.minonix.puddingplus.bean.GetPlayListReq;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageSelectReq;
import com.minonix.puddingplus.bean.PlayResourceData;
import com.minonix.puddingplus.playlist.model.PlayListModel;
import com.minonix.puddingplus.playlist.model.PlayListModelImpl;
import com.minonix.puddingplus.playlist.ui.view.PlayListView;

import java.util.ArrayList;

public class PlayListPresenterImpl extends BasePresenter<PlayListView> implements PlayListPresenter{

    /**
     * The model is created once per presenter and reused by every request; being public, it can be
     * replaced from outside before requests are made.
     */
    public PlayListModel mModel;

    public PlayListPresenterImpl(Context context){
        mModel = new PlayListModelImpl(context);
    }

    @Override
    public void getPlayList(String mainId, int categoryId, final String resId, int page) {
        GetPlayListReq req = new GetPlayListReq();
        req.setMainctl(mainId);
        req.setCid(categoryId);
        req.setName(resId);
        req.setPage(page);
        mModel.getPlayList(req, new CommonResponseCallback.Listener<PlayResourceData>() {
            @Override
            public void onResponse(BaseResponse<PlayResourceData> response) {
                // A null response is ignored without telling the view, so in that case the view
                // receives neither success nor error.
                if(getActivityView() == null || response == null || getActivityView() == null){
                    return;
                }
                getActivityView().getPlayListSuccess(response.getData());
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if(getActivityView() == null){
                    return;
                }
                // Loading is hidden before the error is reported, so the view does not stay in its
                // loading state after a failure.
                getActivityView().hideLoading();
                ApiException apiException = ApiUtil.getApiException(e);
                getActivityView().getPlayListError(apiException, resId);
            }
        });
    }

    @Override
    public void getCateOrModulesResourceData(String id, String catType, int page, final String pageId) {
        HomePageSelectReq req = new HomePageSelectReq();
        req.setId(id);
        req.setCatType();
        req.setPage(page);
        mModel.getCateOrModulesResourceData(req, new CommonResponseCallback.Listener<HomeCatModluesData>() {
            @Override
            public void onResponse(BaseResponse<HomeCatModluesData> response) {
                if(getActivityView() == null || response == null){
                    return;
                }
                getActivityView().getCateOrModulesResourceDataSuccess(response.getData());
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if(getActivityView() == null){
                    return;
                }
                getActivityView().hideLoading();
                ApiException apiException = ApiUtil.getApiException(e);
                getActivityView().getCateOrModulesResourceDataError(apiException, pageId);
            }
        });
    }

    @Override
    public void collectionAdd(final ArrayList<CollectionResourceReq> req) {
        CollectionAdd colReq = new CollectionAdd();
        colReq.setIds(req);
        mModel.addCollection(colReq, new CommonResponseCallback.Listener<CollectionPlayAddRspData>() {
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
                // Unlike the load calls, collection errors leave the loading indicator alone and
                // go straight to the view with the original list.
                ApiException apiException = ApiUtil.getApiException(e);
                getActivityView().collectionAddError(req, apiException);
            }
        });
    }

    @Override
    public void deleteCollection(final ArrayList<Integer> req) {
        CollectionDeleteReq colReq = new CollectionDeleteReq();
        colReq.setIds(req);
        mModel.collectionDelete(colReq, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                // Success here does not read the response at all, not even for null. Reaching
                // onResponse counts as a completed delete, and the original id list is echoed
                // back.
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
