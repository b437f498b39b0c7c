/*
 * Implemented by TTSVoiceBreakFragment, which answers each outcome of sending a recording with a
 * toast.
 */
package com.minonix.puddingplus.video.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

/**
 * Result of choosing the robot's voice.
 */
public interface TTSVoiceBreakFragmentView extends BaseView {

    void sendChangeVoiceSuccess();

    void sendChangeVoiceError(ApiException e);
}
