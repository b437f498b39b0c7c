/*
 * Callbacks through which results reach this screen: the newest response topics either loaded or
 * failed, and a text-to-speech send either succeeded or failed with an ApiException.
 */
package com.minonix.puddingplus.neartts.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.TtsNewResponseTopic;

import java.util.List;

public interface NearTTSActivityView extends BaseView  {

    void getNewResponseDataSuccess(List<TtsNewResponseTopic> newResponseTopics);

    void getNewResponseDataError(ApiException error);

    void sendTTSTextSuccess();

    void sendTTSTextError(ApiException error);
}
