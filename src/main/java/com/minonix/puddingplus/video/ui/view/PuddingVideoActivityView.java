package com.minonix.puddingplus.video.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

/**
 * Results of turning the robot's head from the video screen.
 */
public interface PuddingVideoActivityView extends BaseView {

    void rotateFreq();

    void handleRotateSuccess();

    void handleRotateError(ApiException e);
}
