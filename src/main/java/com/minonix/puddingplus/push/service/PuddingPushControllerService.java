/*
 * Decodes a JSON push payload handed over by the push receiver and turns it into notifications,
 * broadcasts, local state changes or screens to open. handlePushString parses the payload into
 * PuddingPushMsg and copies its content, master id and url into a Msg. A type other than -1
 * selects a plain notification by type, while -1 dispatches on the mt field. As an IntentService
 * it handles one intent at a time on a worker thread. Any exception during parsing or dispatch is
 * caught and only printed.
 */
package com.minonix.puddingplus.push.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.util.JsonUtil;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.model.data.Msg;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.diagnosis.AppDiagnosisUtil;
import com.minonix.puddingplus.push.NotifyUtil;
import com.minonix.puddingplus.push.PuddingPushConstant;
import com.minonix.puddingplus.push.bean.PuddingPushMsg;
import com.minonix.puddingplus.push.bean.PushMsgFamilyDynamics;
import com.minonix.puddingplus.utils.PlusUtil;
import com.minonix.puddingplus.video.ui.activity.RequestVideoActivity;
import com.minonix.puddingplus.video.ui.service.PuddingVideoService;

/**
 * 布丁通用push消息派法
 *
 */
public class PuddingPushControllerService extends IntentService {

    public static final String TAG = PuddingPushControllerService.class.getSimpleName();

    public PuddingPushControllerService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Same extra key the receiver sets in onMessage; a missing extra gives null, which
        // handlePushString treats as empty.
        String pushString = intent.getStringExtra("EXTRA_PUSH_MSG_CONTENT");
        handlePushString(pushString);
    }

    private void handlePushString(String pushString) {
        try {
            if (TextUtils.isEmpty(pushString)) {
                MLog.loge(TAG, "pushString is empty.");
                return;
            } else {
                // Only the common fields are read here; dispatchPushMessage gets the raw string as
                // well, so family-dynamics messages can be parsed again into a richer class.
                PuddingPushMsg pushMsg = JsonUtil.getObject(pushString, PuddingPushMsg.class);
                if (pushMsg == null) {
                    MLog.loge(TAG, "pushMsg is null.");
                    return;
                }

                MLog.logi(TAG, "push msg id: " + pushMsg.getType());

                Msg msg = new Msg();
                msg.setContent(pushMsg.getAps().getContent());
                msg.setMasterId(pushMsg.getMcid());
                msg.setUrl(pushMsg.getAps().getUrl());

                // type为-1时按mt分发
                if (pushMsg.getType() != -1) {
                    showTypedNotification(pushMsg.getType(), msg);
                } else {
                    dispatchPushMessage(pushMsg.getMt(), msg, pushString);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示有类型的消息
     *
     * @param type
     * @param msg
     */
    private void showTypedNotification(int type, Msg msg) {

        MLog.loge(TAG, "pushMsg type ------" + type);

        switch (type) {
            case PuddingPushConstant.MSGTYPE_PUSH_MAIN:
                NotifyUtil.showBaseNotifier(msg, null);
                break;
            case PuddingPushConstant.MSGTYPE_PUSH_URL:
                NotifyUtil.showBaseNotifierToH5(msg);
            default:
                break;
        }
    }

    /**
     * 分发推送消息
     *
     * @param pushMsg
     * @param msg
     */
    private void dispatchPushMessage(int pushMsg, Msg msg, String pushString) {
        // Any mt value without a case is ignored without logging. Several cases send a broadcast
        // in addition to posting a notification.
        switch (pushMsg) {
            case PuddingPushConstant.MSGTYPE_ROTATE_NONPLUS:
                IntentUtil.sendRotateNonplusBroadcast();
                break;
            case PuddingPushConstant.MSGTYPE_HOMEPAGE_STATE_UPDATE:
                IntentUtil.sendReceiverUpdateMasterStatus(PuddingPushConstant.MSGTYPE_HOMEPAGE_STATE_UPDATE);
                break;
            case PuddingPushConstant.MSGTYPE_REMOVE_MEMBER:
                //成员被移除
                AccountUtil.delMasterDetail(AccountUtil.getMasterById(msg.getMasterId()));
                if (Util.isOpen()) {
                    IntentUtil.sendRemoveMemberSuccessBroadCast(this, msg.getContent());
                }
                NotifyUtil.showBaseNotifier(msg, false);
                break;
            case PuddingPushConstant.MSGTYPE_INVATE_PASSIVE:
                //同意邀请
                if (Util.isOpen()) {
                    IntentUtil.sendInvateMemberSuccessBroadCast(this, msg.getContent());
                }
                NotifyUtil.showBaseNotifier(msg, true);
                break;
            case PuddingPushConstant.MSGTYPE_ALARM_AUTO_DEFENSE_ON:
            case PuddingPushConstant.MSGTYPE_ALARM_AUTO_DEFENSE_OFF:
                NotifyUtil.showBaseNotifier(msg, null);
                break;
            case PuddingPushConstant.MSGTYPE_PUSH_ID_FORCE_UPDATE_SECCESS:
                //开启升级流程
                if (AccountUtil.getCurrentMasterId().equals(msg.getMasterId())) {
                    SharedPreferencesUtil.resetMasterUpdateingTime();
                    PlusUtil.getMasterUpdateFeature(this);
                } else {
                    SharedPreferencesUtil.resetMasterUpdateingTime(msg.getMasterId());
                }
                break;
            case PuddingPushConstant.MSGTYPE_PUSH_ID_FORCE_UPDATE_FAILED:
                //终止升级流程
                if (AccountUtil.getCurrentMasterId().equals(msg.getMasterId())) {
                    SharedPreferencesUtil.resetMasterUpdateingTime();
                    IntentUtil.sendMasterUpdateFailedBroadCast(this);
                } else {
                    SharedPreferencesUtil.resetMasterUpdateingTime(msg.getMasterId());
                }
                break;
            case PuddingPushConstant.MSGTYPE_ALARM_MOVE:
            case PuddingPushConstant.MSGTYPE_ALARM_MASTER_NO_POWER:
                NotifyUtil.showBaseNotifierToMsgCenter(msg);
                break;
            case PuddingPushConstant.MSGTYPE_ONLY_SHOW_NOTIFY:
                NotifyUtil.showOnlyNotifier(msg.getContent());
                break;
            case PuddingPushConstant.MASTER_SEND_VIDEO:
                /*******直接跳出请求观看界面********/
                NotifyUtil.showBaseNotifierToVideo(msg);
                // Besides posting the notification, the request screen opens at once;
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an activity.
                Intent intent = new Intent(PuddingPlusApplication.mApp, RequestVideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EXTRA_TITLE", msg.getContent());
                intent.putExtra("EXTRA_MASTER_ID", msg.getMasterId());
                PuddingPlusApplication.mApp.startActivity(intent);
                break;
            case PuddingPushConstant.MSGTYPE_FALIMY_DYNAMICS:
            case PuddingPushConstant.MSGTYPE_FALIMY_DYNAMICS_VOICE:
                //家庭动态
                PushMsgFamilyDynamics pushMsgFamilyDynamics = JsonUtil.getObject(pushString, PushMsgFamilyDynamics.class);
                if (pushMsgFamilyDynamics != null) {
                    PushMsgFamilyDynamics.Data data = pushMsgFamilyDynamics.getData();
                    if (data != null) {
                        IntentUtil.sendReceiveFamilyDynamicBroadCast(data.getMaxid(), pushMsgFamilyDynamics.getMcid());
                    }
                }
                NotifyUtil.showBaseNotifierToFalimyDynamics(msg);
                break;
            case PuddingPushConstant.MSGTYPE_VIDEO_CALL_INCOMING:
                //来电
                PuddingVideoService.launch(BaseApplication.mApp, "PUSH_INCOMING_ACTION", msg.getMasterId());
                break;
            case PuddingPushConstant.MSGTYPE_APP_DIAGNOSIS:
                // 启动APP端故障诊断
                AppDiagnosisUtil.beginAppDiagnosis(this, 600);
                // The pushed text is replaced with a local string resource before the notification
                // is built, so the server's content is not shown.
                msg.setContent(getResources().getString(R.string.app_diagnosis));
                NotifyUtil.showBaseNotifier(msg);
                break;
            case PuddingPushConstant.MASTER_WECHA:
            case PuddingPushConstant.MSGTYPE_SHOW_NOTIFY_AND_MSG:
                NotifyUtil.showBaseNotifierToMsgCenter(msg);
                break;
            default:
                break;
        }
    }

}
