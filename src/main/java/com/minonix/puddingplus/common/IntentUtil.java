/*
 * Starts the camera and gallery pickers for a result, and sends the app's internal broadcasts. The
 * two starters tag their requests with the request codes declared here, which the calling Activity
 * matches in onActivityResult. Each broadcaster builds an Intent with a fixed action string and
 * optional extras and sends it, mostly through the application context in BaseApplication.mApp, a
 * few through a Context the caller passes in. Receivers must register the same action string and
 * read the extras under the same keys.
 */
package com.minonix.puddingplus.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.minonix.appcommon.BaseApplication;

import java.io.File;

/**―――――――――――――――――――――――――――――――――――――Intent――――――――――――――――――――――――――――――――――――*/
public class IntentUtil {

    public static final String TAG = IntentUtil.class.getSimpleName();

    /** 拍照返回结果 */
    public static final int INTENT_IMAGE_CAMERA = 200;

    /** 取相册返回结果 */
    public static final int INTENT_IMAGE_MEDIA = 201;

    /** 裁剪结果返回码 */
    public static final int INTENT_IMAGE_CROPED = 202;

    /**
     * 启动照相
     * 
     * @param act
     * @param imgFile
     */
    public static void startToCameraActivity(Activity act, File imgFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to imgFile instead of returning a
        // thumbnail, so the caller reads the photo from that file once the result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
        act.startActivityForResult(intent, INTENT_IMAGE_CAMERA);
    }

    /**
     * 启动相册
     * 
     * @param act
     */
    public static void startToMediaActivity(Activity act) {
        // Picks from images on shared (external) storage.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Intent inpick = new Intent(Intent.ACTION_PICK, uri);
        // The chosen image comes back as a content Uri in the result Intent under request code
        // INTENT_IMAGE_MEDIA.
        act.startActivityForResult(inpick, INTENT_IMAGE_MEDIA);
    }

    /**
     * 刷新相册
     * 
     * @param imgPath
     */
    public static void sendRefreshGalleryBroadcast(String imgPath) {
        try {
            // The media-scanner broadcast makes the system index this file, so a newly saved photo
            // shows up in the gallery. Any failure is only printed.
            Intent newIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            File f = new File(imgPath);
            Uri contentUri = Uri.fromFile(f);
            newIntent.setData(contentUri);
            BaseApplication.mApp.sendBroadcast(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知当前master发生变换
     */
    public static void sendReceiverChangeCurrentMaster() {
        final Intent intent = new Intent("com.minonix.puddingplus.action.ChangeCurrentMaster");
        BaseApplication.mApp.sendBroadcast(intent);
    }

    /**
     * 通知修改master昵称
     */
    public static void sendReceiverChangeMasterName() {
        final Intent intent = new Intent("com.minonix.puddingplus.action.ChangeMasterName");
        BaseApplication.mApp.sendBroadcast(intent);
    }

    /**
     * 网络链接状态改变
     */
    public static void sendReceiverNetChanged() {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver.netChanged");
        BaseApplication.mApp.sendBroadcast(i);
    }

    /**
     * 通知master状态更新
     */
    public static void sendReceiverUpdateMasterStatus(int pushId) {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver_state_change_push_incoming");
        // Receivers read the push id from EXTRA_PUSH_ID.
        i.putExtra("EXTRA_PUSH_ID", pushId);
        BaseApplication.mApp.sendBroadcast(i);
    }

    /**
     * 因为Token错误无法访问的情况
     */
    public static void sendReceiverTokenInvalid() {
        final Intent i = new Intent("com.minonix.puddingplus.action.token.timeout");
        // Both token broadcasts set EXTRA_LOGOUT to true and differ only in their action string,
        // so a receiver can tell an expired token from a login on another device.
        i.putExtra("EXTRA_LOGOUT", true);
        BaseApplication.mApp.sendBroadcast(i);
    }

    /**
     * 因为Token错误无法访问的情况
     */
    public static void sendReceiverTokenInvalidWithHasOtherLogin() {
        final Intent i = new Intent("com.minonix.puddingplus.action.token.has_other_login");
        i.putExtra("EXTRA_LOGOUT", true);
        BaseApplication.mApp.sendBroadcast(i);
    }

    /**
     * 通知master没有绑定
     */
    public static void sendReceiverMasterNotBind() {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver.macNotBind");
        BaseApplication.mApp.sendBroadcast(i);
    }

    /**
     * 通知切换master
     */
    public static void sendReceiverSwitchMaster(String deviceId) {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver.switchMaster");
        // The id of the device to switch to travels in EXTRA_MASTER_ID.
        i.putExtra("EXTRA_MASTER_ID", deviceId);
        BaseApplication.mApp.sendBroadcast(i);
    }

    /**
     * Master强制升级成功
     *
     * @param context
     */
    public static void sendMasterUpdateSuccessBroadCast(Context context, String feature) {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver.master.force_update_success");
        i.putExtra("EXTRA_MASTER_UPDATE_FEATURE", feature);
        // Sent through the caller's context instead of the application context; the feature text
        // is carried in EXTRA_MASTER_UPDATE_FEATURE.
        context.sendBroadcast(i);
    }

    /**
     * Master强制升级失败
     *
     * @param context
     */
    public static void sendMasterUpdateFailedBroadCast(Context context) {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver.master.force_update_failed");
        context.sendBroadcast(i);
    }

    /**
     * 移除成员
     *
     * @param context
     */
    public static void sendRemoveMemberSuccessBroadCast(Context context, String contet) {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver.removeMember");
        // The push message text goes in EXTRA_PUSH_MSG_CONTENT, the same key the invite broadcast
        // uses.
        i.putExtra("EXTRA_PUSH_MSG_CONTENT", contet);
        context.sendBroadcast(i);
    }

    /**
     * 邀请成员
     *
     * @param context
     */
    public static void sendInvateMemberSuccessBroadCast(Context context, String contet) {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver.inviteMember");
        i.putExtra("EXTRA_PUSH_MSG_CONTENT", contet);
        context.sendBroadcast(i);
    }

    /**
     * 邀请成员
     *
     * @param context
     */
    public static void sendGetMasterListBroadCast(Context context, String contet) {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver.inviteMember");
        i.putExtra("EXTRA_PUSH_MSG_CONTENT", contet);
        context.sendBroadcast(i);
    }

    /**
     * 家庭动态广播
     */
    public static void sendReceiveFamilyDynamicBroadCast(int pushId, String deviceId) {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver.familydynamics");
        // Carries the push id under EXTRA_ID and the device id under EXTRA_MASTER_ID.
        i.putExtra("EXTRA_ID", pushId);
        i.putExtra("EXTRA_MASTER_ID", deviceId);
        BaseApplication.mApp.sendBroadcast(i);
    }


    /**
     * 下一个，下上个
     *
     */
    public static void sendRotateNonplusBroadcast() {
        final Intent i = new Intent("com.minonix.puddingplus.action.receiver.rotatePlus");
        // No extras are attached, so receivers react to the action alone.
        BaseApplication.mApp.sendBroadcast(i);
    }

}
