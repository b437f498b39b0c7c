/*
 * Reads the share fields from the launch intent, registers with the WeChat SDK, then either shares
 * at once for a given target or waits for a tap on the chooser. share checks that WeChat is
 * installed, and new enough when the target is Moments, then branches on contentType. A local
 * picture is sent from here, while cloud pictures and cloud videos go through the presenter, which
 * answers through the view callbacks. sendToWx and each failure toast finish the activity, and
 * isWxSession carries the chosen scene from share to sendToWx.
 */
package com.minonix.puddingplus.wxshare.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.wxshare.ShareConstant;
import com.minonix.puddingplus.wxshare.presenter.ShareEntryActivityPresenter;
import com.minonix.puddingplus.wxshare.presenter.ShareEntryActivityPresenterImpl;
import com.minonix.puddingplus.wxshare.ui.view.ShareEntryActivityView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import com.minonix.appcommon.network.ErrorCodeData;

/**
 * Shares a picture or video to WeChat, to a chat (session) or to Moments (timeline). Without a
 * target from the caller it first asks for one. A local picture is sent as an image; a cloud
 * picture as the text with the link the server makes; a cloud video as a web page card with its
 * thumbnail. WeChat takes no local video file.
 */
public class ShareEntryActivity extends PlusBaseActivity implements ShareEntryActivityView, View.OnClickListener {

    /**
     * If this extra is missing or holds anything other than the two targets below, the chooser
     * stays on screen.
     */
    private static final String EXTRA_SHARE_WHERE = "EXTRA_SHARE_WHERE";
    /** 分享到朋友圈 */
    public static final int SHARE_TO_TIMELINE = 2;
    /** 分享给好友 */
    public static final int SHARE_TO_SESSION = 3;
    /**
     * Edge in pixels of the square thumbnail, used both for scaling and as the Glide load size.
     */
    private static final int THUMB_SIZE = 150;

    private ShareEntryActivityPresenter presenter;
    private IWXAPI wxApi;
    private String title;
    private String desc;
    private String content;
    private String thumbPath;
    private int contentType;
    private int length;
    /**
     * Set by share and overwritten by the presenter callbacks that carry their own flag; sendToWx
     * reads it to pick the scene.
     */
    private boolean isWxSession;

    public static void launch(Activity activity, String title, String desc, String content, String thumbPath,
                              int contentType, int length) {
        // Target 0 matches neither constant, so this overload always shows the chooser.
        launch(activity, 0, title, desc, content, thumbPath, contentType, length);
    }

    /**
     * @param shareWhere SHARE_TO_TIMELINE, SHARE_TO_SESSION, or anything else to let the user pick
     */
    public static void launch(Activity activity, int shareWhere, String title, String desc, String content,
                              String thumbPath, int contentType, int length) {
        Intent intent = new Intent(activity, ShareEntryActivity.class);
        intent.putExtra(EXTRA_SHARE_WHERE, shareWhere);
        intent.putExtra(ShareConstant.EXTRA_TITLE, title);
        intent.putExtra(ShareConstant.EXTRA_DESC, desc);
        intent.putExtra(ShareConstant.EXTRA_CONTENT, content);
        intent.putExtra(ShareConstant.EXTRA_THUMB_PATH, thumbPath);
        intent.putExtra(ShareConstant.EXTRA_CONTENTTYPE, contentType);
        intent.putExtra(ShareConstant.EXTRA_LENGTH, length);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra(ShareConstant.EXTRA_TITLE);
        desc = intent.getStringExtra(ShareConstant.EXTRA_DESC);
        content = intent.getStringExtra(ShareConstant.EXTRA_CONTENT);
        thumbPath = intent.getStringExtra(ShareConstant.EXTRA_THUMB_PATH);
        contentType = intent.getIntExtra(ShareConstant.EXTRA_CONTENTTYPE, 0);
        length = intent.getIntExtra(ShareConstant.EXTRA_LENGTH, 0);
        int shareWhere = intent.getIntExtra(EXTRA_SHARE_WHERE, 0);

        // false: the SDK does not compare WeChat's package signature with its own built-in copy.
        wxApi = WXAPIFactory.createWXAPI(this, ShareConstant.WX_APP_ID, false);
        // Registers the app id with WeChat once per screen, before any sendReq below.
        wxApi.registerApp(ShareConstant.WX_APP_ID);

        View chooser = findViewById(R.id.ll_share_chooser);
        findViewById(R.id.tv_share_session).setOnClickListener(this);
        findViewById(R.id.tv_share_timeline).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        // Only the two known targets hide the chooser and share straight from onCreate; any other
        // value waits for a tap.
        if (shareWhere == SHARE_TO_SESSION || shareWhere == SHARE_TO_TIMELINE) {
            chooser.setVisibility(View.GONE);
            share(shareWhere == SHARE_TO_SESSION);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_share_entry;
    }

    @Override
    protected void attachPresenter() {
        presenter = new ShareEntryActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_session:
                // Disabling the tapped button stops a second tap on it from starting another
                // share.
                v.setEnabled(false);
                share(true);
                break;
            case R.id.tv_share_timeline:
                v.setEnabled(false);
                share(false);
                break;
            default:
                // Cancel, or any other clicked view, closes the screen without sharing.
                finish();
                break;
        }
    }

    private void share(boolean session) {
        isWxSession = session;
        if (!wxApi.isWXAppInstalled()) {
            Toaster.show(R.string.share_wx_not_installed);
            finish();
            return;
        }
        // Only Moments has a minimum API level; a chat needs only WeChat installed.
        if (!session && wxApi.getWXAppSupportAPI() < ShareConstant.WX_TIMELINE_SUPPORTED_VERSION) {
            Toaster.show(R.string.share_wx_timeline_unsupported);
            finish();
            return;
        }
        switch (contentType) {
            case ShareConstant.LOCAL_PIC_CONTENTTYPE:
                shareLocalImage();
                break;
            case ShareConstant.CLOUD_PIC_CONTENTTYPE:
                // The presenter builds the text to share, and its answer comes back through the
                // view callbacks.
                presenter.getShareContent(String.valueOf(contentType), content, title, length, desc, session);
                break;
            case ShareConstant.CLOUD_VIDEO_CONTENTTYPE:
                shareCloudVideo();
                break;
            default:
                // Any other type, local video included, ends here.
                Toaster.show(R.string.share_local_video_unsupported);
                finish();
                break;
        }
    }

    private void shareLocalImage() {
        WXImageObject imageObject = new WXImageObject();
        // The full image goes by file path; the bitmap decoded below is only for the thumbnail.
        imageObject.setImagePath(content);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of each side, so a 4000x3000 picture becomes
        // 1000x750 before the 150-pixel scaling.
        options.inSampleSize = 4;
        Bitmap bmp = BitmapFactory.decodeFile(content, options);
        // A file that fails to decode is still shared, just without a thumbnail.
        if (bmp != null) {
            msg.thumbData = toThumbData(bmp);
        }
        sendToWx(msg, "img");
    }

    /**
     * The thumbnail is loaded first (a failed load shares without one), then the server makes the
     * link.
     */
    private void shareCloudVideo() {
        // With no thumbnail path, Glide is skipped and the video is shared without a thumbnail.
        if (TextUtils.isEmpty(thumbPath)) {
            presenter.shareCloudVideo(String.valueOf(contentType), content, title, length, isWxSession, null);
            return;
        }
        Glide.with(this).load(thumbPath).asBitmap().into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The load can finish after detachPresenter has cleared the field, in which case
                // the result is dropped.
                if (presenter != null) {
                    presenter.shareCloudVideo(String.valueOf(contentType), content, title, length, isWxSession, resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (presenter != null) {
                    presenter.shareCloudVideo(String.valueOf(contentType), content, title, length, isWxSession, null);
                }
            }
        });
    }

    private void shareText(String text, String description, boolean session) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        // An empty or null description falls back to the text itself.
        msg.description = TextUtils.isEmpty(description) ? text : description;
        isWxSession = session;
        sendToWx(msg, "text");
    }

    private void sendToWx(WXMediaMessage msg, String kind) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The kind prefix plus the current time in milliseconds gives each request its own
        // transaction tag.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        req.scene = isWxSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
        // The activity only hands the request over, so it closes right after sending.
        finish();
    }

    private static byte[] toThumbData(Bitmap bmp) {
        // Scaled with filtering to exactly 150 by 150, then compressed as JPEG at quality 80.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    @Override
    public void shareDynamicVideoSuccess(String text) {
        // This callback has no scene flag, so the one stored by share is used.
        shareText(text, null, isWxSession);
    }

    @Override
    public void shareLocalVideoSuccess(String text, String desc, boolean isWxSession) {
        shareText(text, desc, isWxSession);
    }

    @Override
    public void shareCloudVideoSuccess(String link, String title, String desc, boolean isWxSession, Bitmap thumbBmp) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(link));
        msg.title = title;
        msg.description = desc;
        if (thumbBmp != null) {
            msg.thumbData = toThumbData(thumbBmp);
        }
        // The callback's flag replaces the field just before sendToWx reads it.
        this.isWxSession = isWxSession;
        sendToWx(msg, "webpage");
    }

    @Override
    public void getShareContentError(ApiException apiE) {
        // Only the bad-network code gets its own message; a null or any other error shows the
        // generic one, and the screen closes either way.
        if (apiE != null && ErrorCodeData.NET_BAD_CODE == apiE.getErrorCode()) {
            Toaster.show(R.string.network_disable);
        } else {
            Toaster.show(R.string.share_failed);
        }
        finish();
    }
}
