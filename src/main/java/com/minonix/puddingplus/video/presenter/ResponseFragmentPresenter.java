/*
 * Contract for the quick-response panel: send a chosen response to the device, page in server
 * responses, and supply the built-in local presets.
 */
package com.minonix.puddingplus.video.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.ChatResponseData;
import com.minonix.puddingplus.video.ui.view.ResponseFragmentView;

import java.util.List;

public interface ResponseFragmentPresenter extends Presenter<ResponseFragmentView> {
    void sendTTSText(ChatResponseData data);

    void loadChatResponse(int count, boolean isAddMore);

    List<ChatResponseData> initLocResponse();
}
