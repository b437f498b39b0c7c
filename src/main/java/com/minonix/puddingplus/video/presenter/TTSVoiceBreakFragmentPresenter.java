/*
 * Contract for asking the device to switch to a named speaking voice.
 */
package com.minonix.puddingplus.video.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.video.ui.view.TTSVoiceBreakFragmentView;

public interface TTSVoiceBreakFragmentPresenter extends Presenter<TTSVoiceBreakFragmentView> {
    void sendChangeVoice(String voiceName);
}
