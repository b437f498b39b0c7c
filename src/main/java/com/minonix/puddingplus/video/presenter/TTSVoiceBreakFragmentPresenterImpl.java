/*
 * Asks the video model to switch the device voice to the given name. The asynchronous result is
 * reported to the view as success or error. The name goes through unchecked.
 */
package com.minonix.puddingplus.video.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.video.model.VideoModel;
import com.minonix.puddingplus.video.model.VideoModelImpl;
import com.minonix.puddingplus.video.ui.view.TTSVoiceBreakFragmentView;

public class TTSVoiceBreakFragmentPresenterImpl extends BasePresenter<TTSVoiceBreakFragmentView>
        implements TTSVoiceBreakFragmentPresenter {
    public VideoModel mModel;

    public TTSVoiceBreakFragmentPresenterImpl(Context context) {
        mModel = new VideoModelImpl(context);
    }

    @Override
    public void sendChangeVoice(String voiceName) {
        // The callbacks run after this method returns, so each checks that a view is still
        // attached.
        mModel.sendChangeVoice(voiceName, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                try {
                    if (getActivityView() != null) {
                        getActivityView().sendChangeVoiceSuccess();
                    }
                } catch (Exception e) {
                    // Exceptions from the view's success handler are caught and printed so they
                    // stay inside the callback.
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if (getActivityView() != null) {
                    // The raw throwable becomes an ApiException before it reaches the view.
                    ApiException apiException = ApiUtil.getApiException(e);
                    getActivityView().sendChangeVoiceError(apiException);
                }
            }
        });
    }
}
