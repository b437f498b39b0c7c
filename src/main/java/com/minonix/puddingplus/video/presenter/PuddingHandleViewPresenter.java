/*
 * Declares the presenter contract for VideoFragmentContainerView, limited to sending a text
 * string.
 */
package com.minonix.puddingplus.video.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.video.ui.view.VideoFragmentContainerView;

public interface PuddingHandleViewPresenter extends Presenter<VideoFragmentContainerView> {

    /**
     * 发送文字
     */
    void sendTTSText(String text);
}
