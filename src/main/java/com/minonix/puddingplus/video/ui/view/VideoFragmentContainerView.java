package com.minonix.puddingplus.video.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

/**
 * Result of sending typed text for the robot to speak; the text is handed back.
 */
public interface VideoFragmentContainerView extends BaseView {

    void sendMasterCmdSuccess(String content);

    void sendMasterCmdError(ApiException e, String content);
}
