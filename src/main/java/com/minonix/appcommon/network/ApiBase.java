/*
 * Builds Retrofit services on OkHttp and runs their RxJava requests, sending each result to a
 * success or an error callback. createApiService sets up the client with body logging, 20-second
 * timeouts and an interceptor that appends a subclass-supplied suffix to every URL. It also
 * creates the tag-to-subscription map, so it must run before toSubscribe, stopHttpRequest or
 * stopAllHttpRequests. toSubscribe does the work on the io scheduler and delivers results on the
 * main thread, keeping each live subscriber under its tag. A result code other than 0 goes first
 * to the subclass's onCommonError, and otherwise reaches the error listener as an ApiException.
 */
package com.minonix.appcommon.network;

import android.text.TextUtils;
import android.util.Log;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.util.AppCommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

    /**
     * 请求接口基类
     */
    public abstract class ApiBase {
    private static final String TAG = ApiBase.class.getSimpleName();

    /**
     * Maps each caller tag to the group of live subscribers started with that tag, so they can be
     * cancelled together. Every createApiService call replaces it with a new empty map.
     */
    private Map<Object, CompositeSubscription> subscriptions;

    /**
     * 生成Api接口 ,需确保baseUrl是完全正确
     *
     * @param targetClazz api对应的类
     * @param baseUrl api接口地址，必须正确
     */
    public <T> T createApiService(Class<T> targetClazz, String baseUrl) throws ApiException {
        // A null or empty base URL throws before any client is built.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new ApiException("baseUrl can not be null");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BODY level captures headers and bodies, but HttpLogger only writes them out when
        // isDebugable is true.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);

        // This interceptor is added after the logging interceptor, so the logged request URL is
        // the one from before the suffix is appended.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request origin = chain.request();
                Request.Builder builder = origin.newBuilder();
                StringBuilder sb = new StringBuilder();
                sb.append(origin.url().url().toString());
                // 根据子类需求附加请求参数，按需求调用
                String reoID = getParamReoID();
                if (!TextUtils.isEmpty(reoID)) {
                    sb.append(reoID);
                }

                // 重新生成 url，此处如果传入非法的字符串，则会抛出异常
                builder.url(sb.toString());
                return chain.proceed(builder.build());
            }
        });

        // Gson converts the bodies, and the RxJava adapter lets service methods return
        // Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        // 初始请求容器 subscriptions
        subscriptions = new HashMap<>();
        return retrofit.create(targetClazz);
    }

    /**
     * 订阅一个Observable
     *
     * @param tag identify this subscribe when cancel
     * @param observable request observable
     * @param listener the response listener
     * @param errorListener tht error listener
     * @param <T> the class type of the result data
     */
    public <T> void toSubscribe(Object tag, Observable<BaseResponse<T>> observable,
            CommonResponseCallback.Listener<T> listener, CommonResponseCallback.ErrorListener errorListener) {

        // With no network the observable is never subscribed. The listener gets a NET_BAD_CODE
        // ApiException instead, unless onCommonError handles it first.
        if (!AppCommonUtil.hasNetwork(BaseApplication.mApp)) {
            notifyNetworkError(errorListener);
        } else {
            // The request and its unsubscription run on the io scheduler, and every callback
            // arrives on the main thread.
            observable
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {

                        @Override
                        public void onStart() {
                            // onStart runs at subscription, before any item, so the subscriber is
                            // filed under its tag before it can finish or be cancelled.
                            addSubscription(tag, this);
                        }

                        @Override
                        public void onCompleted() {
                            // Removing it from a CompositeSubscription also unsubscribes it.
                            removeSubscription(tag, this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isDebugable()) {
                                Log.e(TAG, "error begin: " + e);
                            }
                            removeSubscription(tag, this);
                            // 错误调用
                            if (ApiUtil.getUnknownHostException(e) != null) {
                                notifyNetworkError(errorListener);
                            } else {
                                errorListener.onErrorResponse(e);
                            }
                        }

                        public void handleResponse(BaseResponse<T> response) {
                            // A response that arrives after this subscriber was cancelled, for
                            // example by stopHttpRequest, is dropped.
                            if (! this.isUnsubscribed()) {
                                if (isDebugable()) {
                                    Log.i(TAG, "response: " + response.toString());
                                }
                                // 判断是否请求成功
                                if (isResponseFailed(response)) {
                                    // A response counts as failed when it is null or its result
                                    // code is anything but 0.
                                    handleErrorResponse(response, errorListener);
                                } else {
                                    // 请求成功接口调用
                                    listener.onResponse(response);
                                }
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber receives Object, so this unchecked cast assumes
                            // the service method returns Observable<BaseResponse<T>>.
                            handleResponse((BaseResponse<T>) o);
                        }
                    });
        }
    }

    /**
     * 构建 http 请求参数对象
     * @param action 请求的 Action，用于区分具体接口
     * @param body   请求体，其为具体参数
     * @return 参数请求体 JuanHttp
     */
    public JuanHttp createJuanHttp(String action, Object body) {
        // Combines the action name and the parameter body into one request object to pass to
        // service methods.
        JuanHttp juanHttp = new JuanHttp();
        juanHttp.setAction(action);
        juanHttp.setData(body);
        return juanHttp;
    }

    /**
     * 判断请求终端是否是Debug的，实现此接口是为打开请求日志，这个值一般对应于BuildConfig.DEBUG
     *
     * @return 调试模式下请求数据
     */
    public abstract boolean isDebugable();

    /**
     * 获取这个请求地址 后面的额外的请求参数
     * @return reoID
     */
    public abstract String getParamReoID();

    /**
     * The subclass gets the first chance at the error. When onCommonError returns true, the error
     * listener is not called.
     */
    private <T> boolean handleErrorResponse(BaseResponse<T> response, CommonResponseCallback.ErrorListener errorListener) {
        boolean b = onCommonError(response);
        if (!b) {
            notifyError(response, errorListener);
        }
        return b;
    }

    /**
     * 在BaseApi中统一处理一些常见的错误。如: token invalid等
     * 如果能处理则返回true,否则返回false.
     *
     * @param response T
     * @param <T>      T
     * @return 是否处理  boolean
     */
    public abstract <T> boolean onCommonError(BaseResponse<T> response);

    private <T> void notifyError(BaseResponse<T> response, CommonResponseCallback.ErrorListener errorListener) {
        // Passes the server's result code, message and data payload on to the listener.
        ApiException exc = new ApiException();
        exc.setErrorCode(response.getResult());
        exc.setErrorDesc(response.getMsg());
        exc.setData(response.getData());
        errorListener.onErrorResponse(exc);
    }

    private <T> void notifyNetworkError(CommonResponseCallback.ErrorListener errorListener) {
        // 错误调用
        BaseResponse response = new BaseResponse();
        response.setResult(ErrorCodeData.NET_BAD_CODE);
        response.setMsg(ErrorCodeData.getErrorMsg(ErrorCodeData.NET_BAD_CODE));
        handleErrorResponse(response, errorListener);
    }

    private boolean isResponseFailed(BaseResponse response) {
        // Result code 0 is the only success value.
        return null == response || response.getResult() != 0;
    }

    /**
     * 停止某个请求
     * @param tag 请求标记
     */
    public void stopHttpRequest(Object tag) {
        // The tag's entry is removed first, so later onCompleted or onError calls find nothing to
        // remove. An unknown tag is ignored.
        CompositeSubscription sub = subscriptions.remove(tag);
        if (null != sub) {
            if (!sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
    }

    /**
     * 停止所有请求
     */
    public void stopAllHttpRequests() {
        // Takes a snapshot and clears the map before unsubscribing, so the loop runs over a list
        // that later map changes cannot touch.
        List<CompositeSubscription> cacheSubscriptions = new ArrayList<>(subscriptions.values());
        subscriptions.clear();
        for (CompositeSubscription s : cacheSubscriptions) {
            if (null != s) {
                if (!s.isUnsubscribed()) {
                    s.unsubscribe();
                }
            }
        }
    }

    private void removeSubscription(Object tag, Subscription subscription) {
        CompositeSubscription compositeSubscription = subscriptions.get(tag);
        if (null != compositeSubscription) {
            compositeSubscription.remove(subscription);
        }
    }

    /**
     * The group for a tag is created on first use; every later subscriber with the same tag joins
     * that group.
     */
    private void addSubscription(Object tag, Subscription subscription) {
        CompositeSubscription compositeSubscription = subscriptions.get(tag);
        if (null == compositeSubscription) {
            compositeSubscription = new CompositeSubscription();
            subscriptions.put(tag, compositeSubscription);
        }
        compositeSubscription.add(subscription);
    }

    /**
     * Sends OkHttp log lines to Logcat only when isDebugable is true.
     */
    class HttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            if (isDebugable()) {
                Log.i(TAG, message);
            }
        }
    }

}
