/*
 * Runs a single background looper thread that takes packets and send results from a connection and
 * delivers them as intents to services and activities whose package signature matches this app.
 * addPacket and addPacketSendResult wrap their input in a DispatchTask and post it as message 1 or
 * 2. RouterHandler picks the extra key and action, then calls dispatchPacket, which resolves
 * matching components and hands them to doDispatch. When a data packet reaches no component, the
 * handler replies over the same connection. Signature checks are cached per package name across
 * dispatches.
 */
package com.minonix.core.longliveconn.network;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import com.minonix.core.longliveconn.ILongLiveConn;
import com.minonix.core.longliveconn.entity.Packet;
import com.minonix.core.longliveconn.entity.PacketSendFlag;
import com.minonix.core.longliveconn.entity.PacketSendResult;
import com.minonix.core.longliveconn.misc.Utils;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class PacketRouter extends HandlerThread {
	public final static String KEY_DATA = "data";
	public final static String KEY_RESULT = "result";

	private static final String LOG_TAG = PacketRouter.class.getSimpleName();
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built router to
	 * other threads.
	 */
	private static volatile PacketRouter instance = null;
	private static Object instanceLock = new Object();

	/**
	 * Static holder of the application context, set by the constructor and used by dispatchPacket
	 * and checkSignature for package queries and component starts.
	 */
	private static Context context;
	/**
	 * Created lazily by the first add call under sendLock; volatile so that double-checked
	 * creation is seen by other callers.
	 */
	private volatile Handler handler = null;
	private Object sendLock = new Object();
	/**
	 * Only Equal and Unequal comparisons are stored, so a package with an unknown result is
	 * compared again on its next dispatch.
	 */
	private Hashtable<String, Boolean> signatureCache = new Hashtable<String, Boolean>();

	/**
	 * Holds either a packet (message 1) or a send result plus action (message 2); the fields of
	 * the other kind stay null.
	 */
	class DispatchTask {
		private ILongLiveConn conn;
		private Packet packet;
		private PacketSendResult result;
		private String action;

		public DispatchTask(ILongLiveConn conn, Packet packet) {
			this.conn = conn;
			this.packet = packet;
		}

		public DispatchTask(ILongLiveConn conn, PacketSendResult result,
				String action) {
			this.conn = conn;
			this.result = result;
			this.action = action;
		}

		public ILongLiveConn getConn() {
			return conn;
		}

		public Packet getPacket() {
			return packet;
		}

		public PacketSendResult getResult() {
			return result;
		}

		public String getAction2() {
			return action;
		}
	}

	/**
	 * Runs on the router's looper and reaches the router only through the static instance, so
	 * messages are dropped if that is null.
	 */
	static class RouterHandler extends android.os.Handler {
		public RouterHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				Log.w(LOG_TAG, "msg or msg.obj is null");
				return;
			}
			DispatchTask task = (DispatchTask) msg.obj;
			if (null == task) {
				Log.w(LOG_TAG, "task is null");
				return;
			}
			ILongLiveConn conn = task.getConn();

			String action = null;
			String key = null;
			Parcelable parcelable = null;
			// Message 1 sends the packet under KEY_DATA with the packet's own action; message 2
			// sends the result under KEY_RESULT with the action given by the caller. Any other
			// value leaves parcelable null and the message is dropped.
			if (msg.what == 1) {
				key = KEY_DATA;
				parcelable = task.getPacket();
				action = task.getPacket().getAction();
			} else if (msg.what == 2) {
				key = KEY_RESULT;
				parcelable = task.getResult();
				action = task.getAction2();
			}
			if (null == parcelable) {
				Log.w(LOG_TAG, "packet is null");
				return;
			}

			if (instance == null) {
				Log.e(LOG_TAG, "PacketRouter is null");
				return;
			} else {
				Log.e(LOG_TAG, "action = " + action);
				Log.e(LOG_TAG, "key = " + key);
				try {
					boolean result = 
							instance.dispatchPacket(action, key, parcelable);
					// if library user does not care the packet, that means no
					// receivers can do anything on the packet. hence just send
					// back a PUSH_SYN to denote it
					if (!result && msg.what == 1) {
						// The reply reuses the packet's id and category, passes -9999 as its code,
						// and asks for a result report.
						conn.sendPacket(Utils.makePushSyn(
								task.getPacket().getId(),
								task.getPacket().getCategory(), -9999, "",
								"no component is interested in the action"),
								EnumSet.of(PacketSendFlag.ResultReport));
					}
					Log.d(LOG_TAG, "dispatch result " + Boolean.toString(result));
				} catch (Exception e) {
					Log.e(LOG_TAG, "", e);
				}
			}
		}
	}

	/**
	 * Starts the thread at once, so getLooper in the add methods blocks until the looper is ready
	 * instead of returning null.
	 */
	private PacketRouter(Context context) {
		super("PacketRouter");
		if (context == null) {
			throw new IllegalArgumentException();
		}
		PacketRouter.context = context.getApplicationContext();

		start();
	}

	/**
	 * The context is only used on first creation; later calls get the existing router whatever
	 * context they pass.
	 */
	public static PacketRouter getInstance(Context context) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new PacketRouter(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public boolean addPacket(ILongLiveConn conn, Packet packet) {
		if (conn == null || packet == null) {
			return false;
		}
		if (handler == null) {
			synchronized (sendLock) {
				if (handler == null) {
					handler = new RouterHandler(this.getLooper());
				}
			}
		}
		DispatchTask task = new DispatchTask(conn, packet);
		// Returns false when the message cannot be queued, for example after the looper has quit.
		return handler.sendMessage(handler.obtainMessage(1, task));
	}

	public boolean addPacketSendResult(ILongLiveConn conn,
			PacketSendResult result, String action) {
		if (conn == null || result == null || action == null) {
			return false;
		}
		if (handler == null) {
			synchronized (sendLock) {
				if (handler == null) {
					handler = new RouterHandler(this.getLooper());
				}
			}
		}
		DispatchTask task = new DispatchTask(conn, result, action);
		return handler.sendMessage(handler.obtainMessage(2, task));
	}

	/**
	 * Returns true only if doDispatch started at least one component. Null or empty action, key or
	 * payload returns false.
	 */
	boolean dispatchPacket(String action, String key, Parcelable parcelable) {
		boolean ret = false;

		if (parcelable == null || action == null || action.length() == 0
				|| key == null || key.length() == 0) {
			Log.e(LOG_TAG, "has invalid fields");
			return ret;
		}

		Log.d(LOG_TAG, "dispatchPacket, action = " + action);
		// Components are matched on the action with slashes turned into dots, for example "a/b/c"
		// becomes "a.b.c".
		String sAction = action.replace("/", ".");
		Intent intent = new Intent();
		intent.setAction(sAction).putExtra(key, parcelable);
		PackageManager pm = context.getPackageManager();

		// retrieve all the components interested in the packet, both services
		// and activities.
		List<ResolveInfo> servicesList = pm.queryIntentServices(intent,
				PackageManager.GET_RESOLVED_FILTER);
		List<ResolveInfo> activities = pm.queryIntentActivities(intent,
				PackageManager.GET_RESOLVED_FILTER);
		// Services come first in the combined list, so they are started before activities.
		servicesList.addAll(activities);

		long start = SystemClock.elapsedRealtime();
		ret = doDispatch(context, servicesList, action, key, parcelable);
		long consumption = SystemClock.elapsedRealtime() - start;
		Log.d(LOG_TAG, "dispatch consumption " + consumption);

		return ret;
	}

	/**
	 * Compares this app's signature with the given package; a null name or an unknown comparison
	 * yields false.
	 */
	boolean checkSignature(String packageAnother) {
		boolean ret = false;
		if (packageAnother != null) {
			if (signatureCache.containsKey(packageAnother)) {
				ret = signatureCache.get(packageAnother);
			} else {
				Utils.SignatureComparisonResult result = Utils.compreSignature(
						context, context.getPackageName(), packageAnother);
				if (result == Utils.SignatureComparisonResult.Equal) {
					signatureCache.put(packageAnother, true);
					ret = true;
				} else if (result == Utils.SignatureComparisonResult.Unequal) {
					signatureCache.put(packageAnother, false);
				} else {
					// unknown, no cache
				}
			}
		}
		return ret;
	}

	boolean doDispatch(Context context, List<ResolveInfo> components,
			String action, String key, Parcelable parcelable) {

		boolean ret = false;

		// An empty component list returns false, which makes the handler send the no-interest
		// reply for data packets.
		if (components == null || components.size() == 0 || context == null
				|| parcelable == null || action == null || key == null
				|| key.length() == 0) {
			Log.w(LOG_TAG, "doDispatch have invalid parameters");
			return ret;
		}

		Iterator<ResolveInfo> iter = components.iterator();
		while (iter.hasNext()) {
			ResolveInfo info = iter.next();
			if (info.serviceInfo != null) {

				// a service whose signature mismatches does not get the packet
				if (!checkSignature(info.serviceInfo.packageName)) {
					Log.d(LOG_TAG, "service signature mismatches!");
					continue;
				}

				Log.d(LOG_TAG, "dispatch " + key + " to service: "
						+ info.serviceInfo.name);
				Log.d(LOG_TAG, "parcelable = " + parcelable.toString());

				try {
					Intent serviceItem = new Intent();
					// Each per-component intent carries the action as received, without the dot
					// replacement; the explicit class name is what targets the component.
					serviceItem.setAction(action).putExtra(key, parcelable);
					serviceItem.setClassName(info.serviceInfo.packageName,
							info.serviceInfo.name);
					context.startService(serviceItem);
					// Set on any successful start; an exception from one component is logged and
					// the loop goes on to the next.
					ret = true;
				} catch (Exception e) {
					Log.w(LOG_TAG, "", e);
				}
			} else if (info.activityInfo != null) {

				if (!checkSignature(info.activityInfo.packageName)) {
					Log.d(LOG_TAG, "activity signature mismatches!");
					continue;
				}

				Log.d(LOG_TAG, "dispatch " + key + " to activity: "
						+ info.activityInfo.name);

				try {
					Intent activityItem = new Intent();
					activityItem.setAction(action).putExtra(key, parcelable);
					activityItem.setClassName(info.activityInfo.packageName,
							info.activityInfo.name);
					// Needed because the start comes from the application context, which has no
					// task of its own for the activity.
					activityItem.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(activityItem);
					ret = true;
				} catch (Exception e) {
					Log.w(LOG_TAG, "", e);
				}
			}
		}
		return ret;
	}

}
