/*
 * Turns share requests from the share screen into server calls and sends the replies back to the
 * view. Both public methods show a loading indicator, build a GetShareContentReq from the key,
 * title, length and content type, and pass it to the share model with a success listener and an
 * error listener. Each listener hides the indicator, then either hands share data to the view or
 * wraps the failure in an ApiException for the view's error callback. Most view calls first check
 * getActivityView() for null, because no view may be attached.
 */
package com.minonix.puddingplus.wxshare.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.GetShareContentReq;
import com.minonix.puddingplus.bean.ShareData;
import com.minonix.puddingplus.wxshare.model.ShareModel;
import com.minonix.puddingplus.wxshare.model.ShareModelImpl;
import com.minonix.puddingplus.wxshare.ui.view.ShareEntryActivityView;

public class ShareEntryActivityPresenterImpl extends BasePresenter<ShareEntryActivityView> implements ShareEntryActivityPresenter{
    /**
     * Created once in the constructor, and every request made by this presenter goes through it.
     */
    private ShareModel shareModel;

    public ShareEntryActivityPresenterImpl(Context context) {
        shareModel = new ShareModelImpl(context);
    }

    @Override
    public void getShareContent(final String contentType, String key, String title, int time, final String desc, final boolean isWxSession) {
        // No view may be attached, so it is checked before each use; the callbacks repeat the
        // check because they run later.
        if(getActivityView()!=null){
            getActivityView().showLoading("");
        }

        // The key is sent as the image, the title as the content and the time as the length; the
        // content type string is sent unchanged and also chooses the view callback below.
        GetShareContentReq getShareContentReq = new GetShareContentReq();

        getShareContentReq.setImg(key);
        getShareContentReq.setContent(title);
        getShareContentReq.setLength(time);
        getShareContentReq.setType(contentType);
        shareModel.getShareContent(getShareContentReq, new CommonResponseCallback.Listener<ShareData>() {
            @Override
            public void onResponse(BaseResponse<ShareData> response) {
                // An exception thrown while reading the reply is turned into an ApiException and
                // reported through the view's error callback, just like a network failure.
                try {
                    if(getActivityView()!=null){
                        getActivityView().hideLoading();
                    }

                    // A null reply, or a reply without data, ends the call quietly once the
                    // loading indicator is hidden.
                    if(response!=null && response.getData()!=null){
                        String link = response.getData().getUrl();
                        String title =response.getData().getTitle();
                        String shareDesc = response.getData().getDesc();
                        // fall back to the caller's desc when the server sends no title
                        title = TextUtils.isEmpty(title)?desc:title;
                        // The link is appended with no separator, so the title "Look" with the
                        // link "u" becomes "Looku", and a null link appends the text null.
                        title = title + link;
                        if(getActivityView()!=null){
                            // Only the types "1" and "3" reach the view, compared ignoring case;
                            // any other type gets no success callback.
                            if("1".equalsIgnoreCase(contentType)){
                                //处理外部cloud url分享
                                getActivityView().shareDynamicVideoSuccess(title);
                            }else if("3".equalsIgnoreCase(contentType)){
                                //处理外部本地分享
                                getActivityView().shareLocalVideoSuccess(title,shareDesc,isWxSession);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(getActivityView()!=null){
                        getActivityView().getShareContentError(ApiUtil.getApiException(e));
                    }
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                // The indicator is hidden only when a view is attached, and then the throwable is
                // wrapped for the view.
                if(getActivityView()!=null){
                    getActivityView().hideLoading();
                    ApiException apiError = ApiUtil.getApiException(error);
                    getActivityView().getShareContentError(apiError);
                }
            }
        });

    }

    @Override
    public void shareCloudVideo(final String contentType, String key, String title, int time, final boolean isWxSession, final Bitmap thumbBmp) {
        // Builds the request the same way as getShareContent, but the reply's link, title and
        // description are passed on separately instead of being merged.
        if(getActivityView()!=null){
            getActivityView().showLoading("");
        }

        GetShareContentReq getShareContentReq = new GetShareContentReq();

        getShareContentReq.setImg(key);
        getShareContentReq.setContent(title);
        getShareContentReq.setLength(time);
        getShareContentReq.setType(contentType);
        shareModel.getShareContent(getShareContentReq, new CommonResponseCallback.Listener<ShareData>() {
            @Override
            public void onResponse(BaseResponse<ShareData> response) {
                try {
                    if(getActivityView()!=null){
                        getActivityView().hideLoading();
                    }

                    if(response!=null && response.getData()!=null){
                        String link = response.getData().getUrl();
                        String title =response.getData().getTitle();
                        String desc = response.getData().getDesc();
                        // The thumbnail bitmap and the session flag come from the caller and are
                        // passed through unchanged.
                        getActivityView().shareCloudVideoSuccess(link,title,desc,isWxSession,thumbBmp);
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed; unlike in getShareContent, the view gets
                    // no error callback.
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                if(getActivityView()!=null){
                    getActivityView().hideLoading();
                    ApiException apiError = ApiUtil.getApiException(error);
                    getActivityView().getShareContentError(apiError);
                }
            }
        });
    }
}
