package com.minonix.puddingplus.video.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.ChatResponseData;

import java.util.List;

/**
 * Results of sending a quick reply and of loading the reply list.
 */
public interface ResponseFragmentView extends BaseView {

    void sendMasterCmdSuccess(ChatResponseData data);

    void sendMasterCmdError(ApiException e);

    void loadChatResponseSuccess(List<ChatResponseData> responses, boolean isAuto);

    void loadChatResponseError(ApiException e);
}
