package com.minonix.puddingplus.video.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.ChatResponseData;

/**
 * Result of sending an expression to the robot.
 */
public interface EmotionFragmentView extends BaseView {

    void sendMasterCmdSuccess(ChatResponseData data);

    void sendMasterCmdError(ApiException e);
}
