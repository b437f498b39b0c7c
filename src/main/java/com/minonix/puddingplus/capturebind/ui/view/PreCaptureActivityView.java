/*
 * Callback contract for a QR-code bind request: success hands over the MasterDetail, failure the
 * ApiException.
 */
package com.minonix.puddingplus.capturebind.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.pudding.model.data.MasterDetail;

public interface PreCaptureActivityView extends BaseView {

    void qrcodeBindReqSuccess(MasterDetail responseData);

    void qrcodeBindReqError(ApiException exception);
}
