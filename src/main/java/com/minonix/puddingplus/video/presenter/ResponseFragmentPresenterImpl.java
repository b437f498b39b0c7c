/*
 * Backs the quick-response panel with two models. The master-info model sends a chosen response to
 * the current master device. The video model loads the list of server-side responses. sendTTSText
 * picks the device command from the response's type. loadChatResponse passes each loaded page to
 * the view. initLocResponse builds the local preset list once and then returns that same cached
 * list.
 */
package com.minonix.puddingplus.video.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.ChatResponseData;
import com.minonix.puddingplus.bean.GetChatResponseReq;
import com.minonix.puddingplus.bean.SendTTSTextData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.video.model.VideoModel;
import com.minonix.puddingplus.video.model.VideoModelImpl;
import com.minonix.puddingplus.video.ui.view.ResponseFragmentView;

import java.util.ArrayList;
import java.util.List;

public class ResponseFragmentPresenterImpl extends BasePresenter<ResponseFragmentView>
        implements ResponseFragmentPresenter {
    private VideoModel videoModel;
    private MasterInfoModel masterInfoModel;
    /**
     * Null until the first initLocResponse call; after that it holds the same list for the
     * presenter's lifetime.
     */
    private ArrayList<ChatResponseData> locResponses;//本地预设响应集合

    public ResponseFragmentPresenterImpl(Context context) {
        videoModel = new VideoModelImpl(context);
        masterInfoModel = new MasterInfoModelImpl(context);
    }

    @Override
    public void sendTTSText(final ChatResponseData data) {
        // A null response sends nothing and triggers no view callback.
        if (data != null) {
            SendTTSTextData req = new SendTTSTextData();
            req.setMainctl(AccountUtil.getCurrentMasterId());
            String type = "VoiceServer/textToSpeech";
            // The comparison starts from the literal, so a null type falls to the else branch.
            // Type "1" sends its content as an action to "VoiceServer/aiActions", and any other
            // type sends its name as text to "VoiceServer/textToSpeech".
            if ("1".equalsIgnoreCase(data.getType())) {
                req.setTodo(data.getContent());
                type = "VoiceServer/aiActions";
            } else {
                req.setText(data.getName());
            }
            masterInfoModel.sendMasterCmd(req, type, new CommonResponseCallback.Listener<Object>() {
                @Override
                public void onResponse(BaseResponse<Object> response) {
                    try {
                        if (getActivityView() != null) {
                            // The original ChatResponseData is returned so the view knows which
                            // item was sent. Exceptions from the view's handler are caught below.
                            getActivityView().sendMasterCmdSuccess(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable e) {
                    if (getActivityView() != null) {
                        ApiException apiException = ApiUtil.getApiException(e);
                        // Unlike the success path, the error does not say which item failed.
                        getActivityView().sendMasterCmdError(apiException);
                    }
                }
            });
        }
    }

    @Override
    public void loadChatResponse(int count, final boolean isAddMore) {
        GetChatResponseReq req = new GetChatResponseReq();
        // The count is placed in the request unchanged; no range is checked here.
        req.setCount(count);
        videoModel.loadChatResponse(req, new CommonResponseCallback.Listener<List<ChatResponseData>>() {
            @Override
            public void onResponse(BaseResponse<List<ChatResponseData>> response) {
                try {
                    // A null response or null data list is dropped without calling either view
                    // method, so the view gets no signal in that case.
                    if (getActivityView() != null && response != null
                            && response.getData() != null) {
                        // isAddMore is passed back unchanged so the view knows which kind of load
                        // this page answers.
                        getActivityView().loadChatResponseSuccess(response.getData(), isAddMore);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                if (getActivityView() != null) {
                    ApiException apiException = ApiUtil.getApiException(e);
                    getActivityView().loadChatResponseError(apiException);
                }
            }
        });
    }

    @Override
    public List<ChatResponseData> initLocResponse() {
        // Later calls return the same instance, so any change a caller makes to the list stays in
        // the cache.
        if (locResponses != null) {
            return locResponses;
        }
        locResponses = new ArrayList<>();
        ChatResponseData data1 = new ChatResponseData();
        // Strings come from the application's resources, not the constructor's context. Only the
        // name is set, so the type stays null, and sendTTSText speaks these presets as plain text.
        data1.setName(PuddingPlusApplication.mApp.getResources().getString(R.string.response_1));
        ChatResponseData data2 = new ChatResponseData();
        data2.setName(PuddingPlusApplication.mApp.getResources().getString(R.string.response_2));
        ChatResponseData data3 = new ChatResponseData();
        data3.setName(PuddingPlusApplication.mApp.getResources().getString(R.string.response_3));
        ChatResponseData data4 = new ChatResponseData();
        data4.setName(PuddingPlusApplication.mApp.getResources().getString(R.string.response_4));
        ChatResponseData data5 = new ChatResponseData();
        data5.setName(PuddingPlusApplication.mApp.getResources().getString(R.string.response_5));
        ChatResponseData data6 = new ChatResponseData();
        data6.setName(PuddingPlusApplication.mApp.getResources().getString(R.string.response_6));
        ChatResponseData data7 = new ChatResponseData();
        data7.setName(PuddingPlusApplication.mApp.getResources().getString(R.string.response_7));
        // The list order is fixed at response_1 through response_7.
        locResponses.add(data1);
        locResponses.add(data2);
        locResponses.add(data3);
        locResponses.add(data4);
        locResponses.add(data5);
        locResponses.add(data6);
        locResponses.add(data7);
        return locResponses;
    }
}
