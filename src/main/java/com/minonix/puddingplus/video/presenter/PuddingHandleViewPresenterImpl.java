/*
 * Sends text to the current master device to be spoken, then reports the result to the attached
 * view. The request goes through the master-info model to the "VoiceServer/textToSpeech" command.
 * The result callbacks run after sendTTSText returns, so each one checks the view first.
 */
package com.minonix.puddingplus.video.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.SendTTSTextData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.video.ui.view.VideoFragmentContainerView;

public class PuddingHandleViewPresenterImpl extends BasePresenter<VideoFragmentContainerView>
        implements PuddingHandleViewPresenter {
    /**
     * Built once from the constructor's context and reused for every send.
     */
    private MasterInfoModel masterInfoModel;

    public PuddingHandleViewPresenterImpl(Context context) {
        masterInfoModel = new MasterInfoModelImpl(context);
    }

    @Override
    public void sendTTSText(final String text) {
        // The text is not checked for null or empty here; it goes into the request as given, next
        // to the current master id.
        SendTTSTextData data = new SendTTSTextData();
        data.setMainctl(AccountUtil.getCurrentMasterId());
        data.setText(text);
        masterInfoModel.sendMasterCmd(data, "VoiceServer/textToSpeech",
                new CommonResponseCallback.Listener<Object>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        try {
                            // The view may have detached before the response arrives, so a missing
                            // view means the success is silently dropped.
                            if (getActivityView() != null) {
                                // The original text is passed back so the view can tell which
                                // message was sent.
                                getActivityView().sendMasterCmdSuccess(text);
                            }
                        } catch (Exception e) {
                            // Exceptions thrown inside the view's success handler are caught and
                            // printed so they do not escape into the network callback.
                            e.printStackTrace();
                        }
                    }
                }, new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable e) {
                        if (getActivityView() != null) {
                            ApiException apiException = ApiUtil.getApiException(e);
                            // The raw throwable is converted to an ApiException before the view
                            // sees it, together with the text that failed.
                            getActivityView().sendMasterCmdError(apiException, text);
                        }
                    }
                });
    }
}
