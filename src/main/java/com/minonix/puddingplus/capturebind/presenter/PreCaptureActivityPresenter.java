package com.minonix.puddingplus.capturebind.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.capturebind.ui.view.PreCaptureActivityView;

/**
 * Binds the robot whose serial number was read from its QR code.
 */
public interface PreCaptureActivityPresenter extends Presenter<PreCaptureActivityView> {

    void qrcodeBindReq(String sn);
}
