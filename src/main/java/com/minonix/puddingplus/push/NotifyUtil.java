/*
 * Builds and posts status-bar notifications through one NotificationManager taken from the
 * application object when the class loads. Most show methods follow the same steps: pick a target
 * activity Intent, wrap it in a PendingIntent with FLAG_UPDATE_CURRENT, build a NotificationCompat
 * notification with the shared title string and small icon, then post it under a fixed id. A newer
 * notification of the same kind therefore replaces the older one. Exceptions in the show methods
 * are caught and printed instead of thrown. showBaseNotifierToMsgCenter clears a flag for three
 * seconds, and both it and showBaseNotifierToH5 check that flag before posting.
 */
package com.minonix.puddingplus.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Builder;
import android.support.v4.app.TaskStackBuilder;

import com.minonix.appcommon.BaseApplication;
import com.minonix.pudding.model.data.Msg;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.LoginActivity;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.dynamics.ui.activity.FamilyDynamicsActivity;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.msgcenter.ui.activity.MsgCenterActivity;
import com.minonix.puddingplus.video.ui.activity.PuddingVideoActivity;
import com.minonix.puddingplus.web.ui.activity.MinonixH5WebViewActivity;

/**
 * @Description :通知显示的utility
 */

public class NotifyUtil {

	/**
	 * Fixed notification ids. Posting again with an id already in use replaces the earlier
	 * notification instead of adding another.
	 */
	public static final int NOTIFIER_NOMAL_ID = 100;
	public static final int NOTIFIER_REQ_BIND_ID = 102;
	public static final int NOTIFIER_SOS_ID = 103;
	public static final int NOTIFIER_VIDEO_ID = 104;
	public static final int NOTIFIER_PROGRESS_ID = 105;
	public static final int NOTIFIER_FAMILY_DYNAMICS_ID = 106;


	/**
	 * Resolved once at class load from the application object, so that object must already be set
	 * before any member of this class is first used.
	 */
	public final static NotificationManager mNotificationManager = (NotificationManager) PuddingPlusApplication
			.mApp.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Main-looper handler, used only to set notifyEnabled back to true after the three-second
	 * delay.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Cleared only by showBaseNotifierToMsgCenter and set back by its posted Runnable;
	 * showBaseNotifierToH5 only reads it, so an H5 notification is skipped within three seconds of
	 * a message-center one.
	 */
	private static boolean notifyEnabled = true;

	/**
	 * 带进度条的通知
	 * 
	 * @param title
	 * @param content
	 * @param showProgress
	 *            为true时通知可自动取消，为false时通知常驻
	 */
	public static Builder showProgressNotifier(String title, String content,
			boolean showProgress) {
		NotificationCompat.Builder ncbuilder = null;
		try {
			// The bar starts at 0 out of 100 and is determinate, since the indeterminate argument
			// is false.
			int progressMax = 100;
			ncbuilder = new NotificationCompat.Builder(BaseApplication.mApp);
			// showProgress true gives an auto-cancel notification the user can dismiss; false
			// makes it ongoing, so it stays until cancelled in code.
			ncbuilder.setContentTitle(title).setContentText(content)
					.setWhen(System.currentTimeMillis()).setAutoCancel(showProgress).setOngoing(!showProgress)
					 .setSmallIcon(getSmallIcon()).setProgress(progressMax, 0, false);
			Notification notification = ncbuilder.build();
			mNotificationManager.notify(NOTIFIER_PROGRESS_ID, notification);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the method returns null instead of a partly built builder, so callers
			// must check for null.
			ncbuilder = null;
		}
		return ncbuilder;
	}


	/**
	 * 通用通知栏提示方法，根据用户是否登录及设备数量判断通知栏启动页面跳转
	 * @param msg
	 */
	public static void showBaseNotifier(Msg msg,boolean isShowError) {
		Intent activityIntent = null;

		// Chooses the tap target. Not logged in opens the login screen. Logged in, with
		// isShowError false and a master count of zero or less, opens the add-device screen. Every
		// other case opens the home page. For example, a logged-in user with isShowError true and
		// zero masters still goes to the home page.
		if(!AccountUtil.isLogin()){
			//点击login页面
			activityIntent = new Intent(PuddingPlusApplication.mApp, LoginActivity.class);
		}else if(!isShowError&&AccountUtil.getMasterCount()<=0){
			//点击PreAddPuddingActivity页面
			activityIntent = new Intent(PuddingPlusApplication.mApp, PreAddPuddingActivity.class);
			// CLEAR_TOP finishes any activities above an existing instance of the target in its
			// task.
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}else {
			//点击HomePageActivity页面
			activityIntent = new Intent(PuddingPlusApplication.mApp, HomePageActivity.class);
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The login branch gets no flags and no extra; only the home-page branch carries this
			// source marker.
			activityIntent.putExtra("ACTIVITY_FORM_SERVICE", "com.minonix.puddingplus.action.receiver.inviteMember");
		}
		// Every branch above assigns an intent, so the overload's own null fallback is never used
		// on this path.
		showBaseNotifier(msg,activityIntent);
	}

	/**
	 * 通用的通知栏显示
	 * 
	 * @param msg
     */
	public static void showBaseNotifier(Msg msg,Intent activityIntent) {
		try {
			// A null intent falls back to the add-device screen when the master count is exactly
			// 0, and to the home page otherwise. Unlike the boolean overload, this check uses == 0
			// and ignores login state.
			if(activityIntent==null){
				if(AccountUtil.getMasterCount() == 0){
					activityIntent =new Intent(PuddingPlusApplication.mApp, PreAddPuddingActivity.class);
					activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}else{
					activityIntent =new Intent(PuddingPlusApplication.mApp, HomePageActivity.class);
				}
			}

			// The extras are written onto the caller's own Intent object, which is modified.
			activityIntent.putExtra("EXTRA_MASTER_ID", msg.getMasterId());
			activityIntent.putExtra("EXTRA_NEED_REFRESH", true);
			// Request code 100 with FLAG_UPDATE_CURRENT means that a later call targeting the same
			// activity reuses the existing PendingIntent, and its extras are replaced by the
			// latest call's.
			PendingIntent pi = PendingIntent.getActivity(
					PuddingPlusApplication.mApp, 100, activityIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			
			Builder ncbuilder;
			ncbuilder = new NotificationCompat.Builder(PuddingPlusApplication.mApp);
			ncbuilder.setContentTitle(PuddingPlusApplication.mApp.getString(R.string.title_notify_t)).setContentText(msg.getContent())
					.setWhen(System.currentTimeMillis()).setContentIntent(pi)
					.setAutoCancel(false).setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(getSmallIcon());
			Notification notification = ncbuilder.build();
			// Assigning flags replaces every flag the builder set and leaves only
			// FLAG_AUTO_CANCEL, so the notification is dismissed on tap even though
			// setAutoCancel(false) was used above.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Shares id 100 with the one-argument overload, so each replaces the other's
			// notification.
			mNotificationManager.notify(NOTIFIER_NOMAL_ID, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * 跳转到消息中心的通知，3秒内只显示一次
     * @param msg
     */
    public static void showBaseNotifierToMsgCenter(Msg msg) {
        try {
            // While the flag is false, the call does nothing, and the notification is dropped, not
            // queued. For example, two calls 1 s apart show only the first, and a call 3 s after
            // the first shows again.
            if (notifyEnabled) {
                Intent activityIntent =new Intent(PuddingPlusApplication.mApp,MsgCenterActivity.class);
                activityIntent.putExtra("EXTRA_NOTIFY_TO_MSGCENTER", true);
                activityIntent.putExtra("EXTRA_MASTER_ID", msg.getMasterId());
                PendingIntent pi = PendingIntent.getActivity(
                        PuddingPlusApplication.mApp, 103,activityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Builder ncbuilder;
                ncbuilder = new NotificationCompat.Builder(
                        PuddingPlusApplication.mApp);
                ncbuilder
                        .setContentTitle(PuddingPlusApplication.mApp
                                .getString(R.string.title_notify_t))
                        .setContentText(msg.getContent())
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pi).setAutoCancel(true)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(getSmallIcon());
                Notification notification = ncbuilder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // The literal 103 equals NOTIFIER_SOS_ID, so this notification and
                // showOnlyNotifier's replace each other.
                mNotificationManager.notify(103, notification);
                // The flag is cleared only after notify succeeds; if anything above throws, it
                // stays true and the next call can post.
                notifyEnabled = false;
                // The Runnable runs on the main looper 3000 ms later and opens the window again.
                mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        notifyEnabled = true;
                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }}

	/**
	 * 只显示Notify，点击不跳转页面
	 * 
	 * @param msg
	 */
	public static void showOnlyNotifier(String msg) {
		try {
			Builder ncbuilder;
			ncbuilder = new NotificationCompat.Builder(PuddingPlusApplication.mApp);
			// No content intent is set, so tapping the notification only dismisses it through
			// FLAG_AUTO_CANCEL.
			ncbuilder.setContentTitle(PuddingPlusApplication.mApp.getString(R.string.title_notify_t)).setContentText(msg)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(getSmallIcon());
			Notification notification = ncbuilder.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(NOTIFIER_SOS_ID, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 视频通话通知栏提示
	 * 
	 * @param msg
	 */
	public static void showBaseNotifierToVideo(Msg msg) {
		try {
			Intent activityIntent =new Intent(PuddingPlusApplication.mApp,PuddingVideoActivity.class);
			activityIntent.putExtra("EXTRA_NOTIFY_TO_VIDEO",true);
			activityIntent.putExtra("EXTRA_MASTER_ID", msg.getMasterId());
			// Request code 104 and NOTIFIER_VIDEO_ID keep this PendingIntent and notification
			// apart from the other kinds.
			PendingIntent pi = PendingIntent.getActivity(
					PuddingPlusApplication.mApp, 104, activityIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			
			Builder ncbuilder;
			ncbuilder = new NotificationCompat.Builder(
					PuddingPlusApplication.mApp);
			ncbuilder.setContentTitle(
					PuddingPlusApplication.mApp
							.getString(R.string.title_notify_t))
					.setContentText(msg.getContent())
					.setWhen(System.currentTimeMillis()).setContentIntent(pi)
					.setAutoCancel(true).setOngoing(false)
					.setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(getSmallIcon());
			Notification notification = ncbuilder.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(NOTIFIER_VIDEO_ID, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载H5的通知栏提示：
	 * 点击通知打开RooboH5WebViewActivity，并带上key_out_url
	 * @param msg
	 */
	public static void showBaseNotifierToH5(Msg msg) {
		try {
			// Reads the same throttle flag as the message-center method but never clears it, so
			// only a recent message-center notification suppresses this one.
			if (notifyEnabled) {
				Builder ncbuilder;
				ncbuilder = new NotificationCompat.Builder(
						PuddingPlusApplication.mApp);
				ncbuilder.setContentTitle(
						PuddingPlusApplication.mApp
								.getString(R.string.title_notify_t))
						.setContentText(msg.getContent())
						.setWhen(System.currentTimeMillis()).setAutoCancel(true)
						.setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
						.setSmallIcon(getSmallIcon());
				Intent newIntent = new Intent(PuddingPlusApplication.mApp,
						MinonixH5WebViewActivity.class);
				// The URL, the message-center marker and the key_from value are the only extras;
				// no master id is passed to the web screen.
				newIntent.putExtra("key_out_url", msg.getUrl());
				newIntent.putExtra("EXTRA_NOTIFY_TO_MSGCENTER", true);
				newIntent.putExtra("key_from", "key_from_show_outurl");
				// 增加 Back 栈（TaskStackBuilder是版本兼容工具）
				TaskStackBuilder stackBuilder = TaskStackBuilder
						.create((PuddingPlusApplication.mApp));
				//  让用户按返回后仍然回到本应用
				stackBuilder.addParentStack(MinonixH5WebViewActivity.class);
				//  加入要打开的 MinonixH5WebViewActivity
				stackBuilder.addNextIntent(newIntent);
				// Request code 0 keeps this PendingIntent apart from the 100 to 106 codes used by
				// the other methods.
				PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
						0, PendingIntent.FLAG_UPDATE_CURRENT);
				ncbuilder.setContentIntent(resultPendingIntent);
				Notification notification = ncbuilder.build();
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// Uses a freshly fetched manager and id 0, a value that none of the id constants
				// above uses.
				NotificationManager mNotificationManager = (NotificationManager) PuddingPlusApplication.mApp.getSystemService(Context.NOTIFICATION_SERVICE);								mNotificationManager.notify(0, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the family dynamics screen with the master id. The request code and notification id
	 * are both 106, the same value as NOTIFIER_FAMILY_DYNAMICS_ID.
	 */
	public static void showBaseNotifierToFalimyDynamics(Msg msg) {
		try {
			Intent activityIntent =new Intent(PuddingPlusApplication.mApp,FamilyDynamicsActivity.class);
			activityIntent.putExtra("EXTRA_NOTIFY_TO_FAMILY_DYNAMICS", true);
			activityIntent.putExtra("EXTRA_MASTER_ID", msg.getMasterId());
			PendingIntent pi = PendingIntent.getActivity(PuddingPlusApplication.mApp, 106,activityIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Builder builder = new NotificationCompat.Builder(PuddingPlusApplication.mApp);
			builder.setContentTitle(PuddingPlusApplication.mApp.getString(R.string.title_notify_t))
					.setContentText(msg.getContent())
					.setWhen(System.currentTimeMillis()).setContentIntent(pi)
					.setAutoCancel(true).setOngoing(false)
					.setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(getSmallIcon());
			Notification notification = builder.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(106, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Behaves like the Intent overload called with null: the add-device screen when the master
     * count is 0 and the home page otherwise, posted under id 100 with request code 100, so it
     * replaces that overload's notification.
     */
    public static void showBaseNotifier(Msg msg){
        try {
            Intent activityIntent = null;
            if(AccountUtil.getMasterCount() == 0){
                activityIntent =new Intent(PuddingPlusApplication.mApp,PreAddPuddingActivity.class);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else{
                activityIntent =new Intent(PuddingPlusApplication.mApp,HomePageActivity.class);
            }

            activityIntent.putExtra("EXTRA_MASTER_ID" , msg.getMasterId());
            activityIntent.putExtra("EXTRA_NEED_REFRESH", true);
            PendingIntent pi = PendingIntent.getActivity(PuddingPlusApplication.mApp, 100,activityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Builder ncbuilder;
            ncbuilder = new NotificationCompat.Builder(PuddingPlusApplication.mApp);
            ncbuilder.setContentTitle(PuddingPlusApplication.mApp.getString(R.string.title_notify_t))
                    .setContentText(msg.getContent())
                    .setWhen(System.currentTimeMillis()).setContentIntent(pi)
                    .setAutoCancel(false).setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(getSmallIcon());
            Notification notification = ncbuilder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(NOTIFIER_NOMAL_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lollipop and later draw small icons as a flat silhouette, so a dedicated notification
     * drawable is used there, while older versions use the launcher icon.
     */
    private static int getSmallIcon() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			return R.drawable.logo_notification;
		else
			return R.drawable.ic_launcher;
	}

	/**
	 * 清除所有的push通知
	 */
	public static void clearAllNotify() {
		// Cancels every notification the app has posted, ongoing progress ones included, and has
		// no try block, so any exception reaches the caller.
		mNotificationManager.cancelAll();
	}
}
