/*
 * Application class that sets up each process of the app. It reads the build's debug flag before
 * MultiDex is installed. onCreate then fills the version and channel fields in AppConfig, picks a
 * network environment from the channel name, and builds a shared Volley RequestQueue. Extra
 * startup (wake-up broadcast, Universal Image Loader, PDHelper HTTP) is skipped in the
 * ':bdservice_v1' and ':remote' processes. The static helpers tag requests, set retry policies and
 * enqueue them on that queue, and lazily build a Volley ImageLoader and bitmap cache over it. The
 * remaining overrides supply modules, helper wiring and the method interceptor to the base
 * framework.
 */
package com.minonix.pudding;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.nordatra.app.DebugConstants;
import com.nordatra.logservice.Log4jApplication;
import com.nordatra.logservice.log.Log4jHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.minonix.pudding.common.ChannelUtil;
import com.minonix.pudding.network.others.LruBitmapCache;
import com.minonix.pudding.newstructure.helper.PDHelper;
import com.minonix.pudding.newstructure.helper.PDModulesManage;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.util.MLog;
import com.minonix.pudding.util.Util;

import jc.sky.modules.SKYModulesManage;
import jc.sky.modules.methodProxy.SKYMethods;

import retrofit2.Retrofit;

public class GlobalApplication extends Log4jApplication{
	/**
	 * Set at the start of onCreate; getVolleyImageCache uses it as the context, so the static
	 * image helpers should not run before then.
	 */
	public static GlobalApplication mApp;
	public static final String TAG = GlobalApplication.class.getSimpleName();
	/**
	 * Process-wide Volley state: requestQueue is created in onCreate, while the image cache and
	 * loader are built lazily on first request.
	 */
	private static LruBitmapCache volleyImageCache;
	private static ImageLoader volleyImageLoader;
	private static RequestQueue requestQueue;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs first so DebugConstants.DEBUG and AppConfig.DEBUGGABLE are already set when
		// onCreate starts logging.
		configureDebugFromBuildConfig();
		// Only the process whose name equals the package name gets this flag, which later decides
		// whether EventAgent.init runs.
		if (Util.getCurrentProcessName().equalsIgnoreCase(this.getPackageName())) {
			IPC.sIsUiProcess = true;
		}
		MultiDex.install(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// One try wraps all startup, so a failure logs and skips every later step instead of
		// crashing; if getPackageInfo throws, the channel environment, request queue and image
		// loader are never set.
		try {
			mApp = this;
			AppConfig.CLIENT_VERSION_CODE = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
			AppConfig.CLIENT_VERSION_NAME = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			AppConfig.APP_CHANNEL_NAME = ChannelUtil.getChannelName(this);
			AppConfig.APP_CHANNEL_NUMBER = ChannelUtil.getChannelNumber(this);
			// Must come after the channel lookups above, because the environment is chosen from
			// APP_CHANNEL_NAME.
			configureChannelEnv();
			if (IPC.sIsUiProcess) {
                EventAgent.init(this);
			}

			// Created in every process, before the process-name check, so the static request
			// helpers work in all of them.
			requestQueue = Volley.newRequestQueue(mApp);
			try {
				// Forces the AsyncTask class to be loaded and initialized here, on the thread
				// running onCreate.
				Class.forName("android.os.AsyncTask");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			String curProcessName = Util.getCurProcessName(this);
			// An empty process name is treated like the main process. Example: for package 'x',
			// process 'x:remote' skips this block, while 'x' runs it.
			if (TextUtils.isEmpty(curProcessName)
					|| (!curProcessName.equals(getPackageName() + ":bdservice_v1") && !curProcessName
							.equals(getPackageName() + ":remote"))) {
				Intent intent=new Intent("com.minonix.pudding.action.WakeMeUp");
				mApp.sendBroadcast(intent);
                initImageLoader();
                PDHelper.initPDHttp();
			}
		} catch (Exception e) {
			MLog.loge(TAG,e.getMessage(),e);
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
                 
    /**
     * Configures the global Universal Image Loader: thread priority NORM_PRIORITY - 2 (5 - 2 = 3),
     * one in-memory size per image, MD5-named disk files capped at 50 MiB, and LIFO order so the
     * most recent requests load first.
     */
    public void initImageLoader() {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(mApp);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // Initialize ImageLoader with configuration.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config.build());
    }

	@Override
	public boolean isLogOpen() {
		// Reports logging as open no matter what DebugConstants.DEBUG holds.
		return true;
	}

	@Override
	protected void configureLog4j() {
		try {
			// Creates the 'pudding1s' logger writing to pudding1s.log with timestamp, level,
			// caller location and message, then writes one line to confirm it; any failure only
			// prints a stack trace.
			Log4jHelper.getLogger("pudding1s", "pudding1s.log", "%d{yyyy-MM-dd HH:mm:ss,SSS} %-5p %l - %m").info(
					"Logger init success");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********************************** Retrofit ***********************************/

	@Override
	public Retrofit getRestAdapter(Retrofit.Builder builder) {
		return null;
	}

	/*********************************** Modules ***********************************/

	@Override
	public SKYModulesManage getModulesManage() {
		// Each call builds a new PDModulesManage; initHelper then hands the manager it receives to
		// PDHelper.
		return new PDModulesManage(this);
	}

	@Override
	public void initHelper(SKYModulesManage mgr) {
		PDHelper.with(mgr);
	}

	@Override
	public SKYMethods getMethodInterceptor(SKYMethods.Builder builder) {
		// Adds no interceptors and builds the builder as supplied.
		return builder.build();
	}

	@Override
	public int layoutLoading() {
		return 0;
	}

	@Override
	public int layoutEmpty() {
		return 0;
	}

	@Override
	public int layoutBizError() {
		return 0;
	}

	@Override
	public int layoutHttpError() {
		return 0;
	}

	/**
	 * Get the single requestQueue instance
	 *
	 * 获取单例mRequestQueue对象
	 */
	public static RequestQueue getVolleyRequestQueue() {

		// Null until onCreate has created the queue.
		return requestQueue;
	}

	/**
	 * Drops the request without notice while no queue exists.
	 */
	private static void enqueueRequest(Request<?> p_request) {
		if (null != requestQueue) {
			requestQueue.add(p_request);
		}
	}

	public static void addRequest(Request<?> request, String tag) {
		// set the default tag if tag is empty
		if (request != null) {
			// Null or empty tags become 'REQUEST_DEFAULT_TAG', the same default that
			// cancelAllRequests uses, so untagged requests can be cancelled together.
			request.setTag(TextUtils.isEmpty(tag) ? "REQUEST_DEFAULT_TAG" : tag);
			// 20 000 ms timeout, zero retries and a backoff multiplier of 0, so each request is
			// tried exactly once.
			request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0f));
			enqueueRequest(request);
		}
	}

	// 设置请求超时时间
	public static void addRequest(Request<?> request, String tag, int timeout, int numRequests,
			float spRequests) {
		// set the default tag if tag is empty
		if (request != null) {
			// Tags the request the same way as the two-argument overload; numRequests becomes
			// Volley's retry count and spRequests its backoff multiplier. Example: (5000, 1, 1f)
			// allows one retry, with a timeout of 5000 + 5000*1 = 10 000 ms on that retry.
			request.setTag(TextUtils.isEmpty(tag) ? "REQUEST_DEFAULT_TAG" : tag);
			// 设置超时时间、重试次数与退避乘数
			request.setRetryPolicy(new DefaultRetryPolicy(timeout, numRequests, spRequests));
			enqueueRequest(request);
		}
	}

	public static void cancelAllRequests(String tag) {
		MLog.logi(TAG,"cancelAllRequests tag:" + tag);
		if (null != requestQueue) {
			MLog.logd(TAG,"cancel all request by tag:" + tag);
			// Cancels queued and in-flight requests whose tag equals the given tag, with null or
			// empty mapped to the same default as addRequest.
			requestQueue.cancelAll(TextUtils.isEmpty(tag) ? "REQUEST_DEFAULT_TAG" : tag);
		}
	}

	public static ImageLoader getVolleyImageLoader() {
		// Built only once a queue exists; before that it returns null and stays unbuilt, so a
		// later call can build it.
		if (null == volleyImageLoader && null != getVolleyRequestQueue()) {
			volleyImageLoader = new ImageLoader(getVolleyRequestQueue(), getVolleyImageCache());
		}
		return volleyImageLoader;
	}

	public static LruBitmapCache getVolleyImageCache() {
		if (null == volleyImageCache) {
			// Created on first use with mApp as its context.
			volleyImageCache = new LruBitmapCache(mApp);
		}
		return volleyImageCache;
	}

	public String getCacheData(String key){
		if(null != requestQueue){
			// Reads the raw cached body for the key from Volley's cache and decodes it with the
			// platform default charset; returns null when there is no queue.
			Cache.Entry entry = requestQueue.getCache().get(key);
			return String.valueOf(entry == null ? null : new String(entry.data));
		}
		return null;
	}
	private void configureChannelEnv() {
		MLog.logi(TAG,"AppConfig.APP_CHANNEL_NAME:"+AppConfig.APP_CHANNEL_NAME);
		MLog.logi(TAG,"AppConfig.APP_CHANNEL_NUMBER:"+AppConfig.APP_CHANNEL_NUMBER);
		// Defaults to 1 when the channel name is empty.
		int usingEnv = 1;
		if(!TextUtils.isEmpty(AppConfig.APP_CHANNEL_NAME)){
			// Each later check overrides the earlier ones, so 'online' beats 'alpha' and 'alpha'
			// beats 'dev'. Example: 'dev_online' gives 0 then 2; 'DevAlpha' lowercases to
			// 'devalpha' and gives 0 then 1; a name with none of these stays 1.
			usingEnv = AppConfig.APP_CHANNEL_NAME.toLowerCase().contains("dev")? 0:1;
			usingEnv = AppConfig.APP_CHANNEL_NAME.toLowerCase().contains("alpha")? 1:usingEnv;
			usingEnv = AppConfig.APP_CHANNEL_NAME.toLowerCase().contains("online")? 2:usingEnv;
		}
		MLog.logi(TAG,"chooseEnvByReadBuildConfig  final usingEnv:"+usingEnv);
		// Passes 0, 1 or 2 to AppConfig to select the network configuration.
		AppConfig.chooseNethubCfg(usingEnv);
	}
	private void configureDebugFromBuildConfig() {
		try {
			// Finds the generated BuildConfig class by reflection, using the runtime package name.
			Class<?> buildConfigClass = Class.forName(getPackageName() + ".BuildConfig");
			try {
				// Prefers a static boolean LOG_ENABLED; for a static field getBoolean ignores its
				// object argument.
				DebugConstants.DEBUG = buildConfigClass.getField("LOG_ENABLED").getBoolean(buildConfigClass);
				AppConfig.DEBUGGABLE = DebugConstants.DEBUG;
				MLog.logi(TAG,"setLogEnableByReadBuildConfig  log is open:"+ DebugConstants.DEBUG);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();

				// Falls back to the standard DEBUG field when LOG_ENABLED is absent; if that
				// lookup also fails, the outer catch takes over.
				DebugConstants.DEBUG = buildConfigClass.getField("DEBUG").getBoolean(buildConfigClass);
				AppConfig.DEBUGGABLE = DebugConstants.DEBUG;
				MLog.logi(TAG,"setLogEnableByReadBuildConfig   Exception one log is open:"+ DebugConstants.DEBUG);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure, including a missing BuildConfig class, turns debug logging off.
			DebugConstants.DEBUG = false;
			AppConfig.DEBUGGABLE = DebugConstants.DEBUG;
			MLog.logi(TAG,"setLogEnableByReadBuildConfig  Exception two log is open:"+ DebugConstants.DEBUG);
		}
	}
}
