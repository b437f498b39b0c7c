/*
 * Chains two network calls for a scanned serial number: the bind request through ApiHelper, then,
 * on its success, the master detail lookup through MasterInfoModel using the same request object.
 * The loading indicator shown at the start is hidden by whichever callback ends the chain: the
 * shared error listener or the detail response. The view can detach at any moment, so every
 * callback checks getActivityView for null before touching it.
 */
package com.minonix.puddingplus.capturebind.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MasterDatailError;
import com.minonix.puddingplus.capturebind.ui.view.PreCaptureActivityView;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.network.ApiHelper;

/**
 * Sends the scanned serial number as the main control id of a /qrcode bind request, then reads
 * the bound robot's detail (its users name the manager). A bind error (-316) carries a
 * MasterDatailError saying who bound it already.
 */
public class PreCaptureActivityPresenterImpl extends BasePresenter<PreCaptureActivityView>
        implements PreCaptureActivityPresenter {

    private Context context;
    private MasterInfoModel masterInfoModel;

    public PreCaptureActivityPresenterImpl(Context context) {
        this.context = context;
        // The model is built once from the same context, so every request from this presenter goes
        // through one MasterInfoModel.
        masterInfoModel = new MasterInfoModelImpl(context);
    }

    @Override
    public void qrcodeBindReq(String sn) {
        // The view may already be detached; each view call in this class sits behind a null check
        // like this one.
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }
        // req is final so both callbacks can reuse it: the serial number set as mainctl serves the
        // bind call and then the detail lookup.
        final JuanReqData req = new JuanReqData();
        req.setMainctl(sn);
        // One listener serves both network calls, so a failure in either hides loading and reports
        // through qrcodeBindReqError, with the ApiException that ApiUtil derives from the
        // throwable.
        final CommonResponseCallback.ErrorListener errorListener = new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable t) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    getActivityView().qrcodeBindReqError(ApiUtil.getApiException(t));
                }
            }
        };
        ApiHelper.getInstance().qrcodeBindReq(context, req, new CommonResponseCallback.Listener<MasterDatailError>() {
            @Override
            public void onResponse(BaseResponse<MasterDatailError> response) {
                // The bind response body is not read; its arrival only starts the detail lookup,
                // so loading stays visible across both calls.
                masterInfoModel.getMasterDetail(req, new CommonResponseCallback.Listener<MasterDetail>() {
                    @Override
                    public void onResponse(BaseResponse<MasterDetail> detail) {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            // When the response or its data is null, loading is hidden and no
                            // further view callback runs.
                            if (detail != null && detail.getData() != null) {
                                getActivityView().qrcodeBindReqSuccess(detail.getData());
                            }
                        }
                    }
                }, errorListener);
            }
        }, errorListener);
    }
}
