/*
 * Loads the local gallery off the main thread with RxJava. The helper singleton is queried on an
 * io scheduler. The resulting list is moved to the main thread, wrapped in a BaseResponse and
 * passed to the caller's listener. A failure while loading reaches the error listener, also on the
 * main thread. Each call builds its own subscription and keeps no reference to it, so callbacks
 * can arrive after the caller has lost its view.
 */
package com.minonix.puddingplus.gallery.model;

import android.content.Context;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.gallery.helper.MinonixGalleryHepler;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GalleryModelImpl extends AbstractServiceImpl implements GalleryModel {

    public GalleryModelImpl(Context context) {
        super(context);

    }

    @Override
    public void loadLocalGallery(final CommonResponseCallback.Listener<List<MinonixImageEntity>> listener, final CommonResponseCallback.ErrorListener errorListener) {
        // Observable.create runs call once per subscription; the single subscribe below triggers
        // exactly one load.
        Observable.create(new Observable.OnSubscribe<List<MinonixImageEntity>>() {
            @Override
            public void call(Subscriber<? super List<MinonixImageEntity>> subscriber) {
                loadGalleryInBackground(subscriber);
            }

            /**
             * 后台获取图片
             * @param subscriber
             */
            private void loadGalleryInBackground(final Subscriber<? super List<MinonixImageEntity>> subscriber) {
                // Runs on an io thread because of subscribeOn. A runtime exception thrown here is
                // caught by the subscription and routed to onError, ending in errorListener.
                List<MinonixImageEntity> imageEntities = MinonixGalleryHepler.getInstance().loadLocalGallery();

                // Emits one list and then completes. An empty gallery is not treated specially and
                // still reaches the listener.
                subscriber.onNext(imageEntities);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MinonixImageEntity>>() {

                    // Completion needs no action because the single onNext has already delivered
                    // the result.
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs on the main thread because of observeOn. errorListener must be
                        // non-null, or this call throws.
                        errorListener.onErrorResponse(e);
                    }

                    @Override
                    public void onNext(List<MinonixImageEntity> imageEntities) {
                        deliverGalleryResponse(imageEntities);
                    }

                    /**
                     * 将图片列表返回给主线程
                     * @param imageEntities
                     */
                    private void deliverGalleryResponse(List<MinonixImageEntity> imageEntities) {
                        // Wraps the raw list in the BaseResponse type that the listener interface
                        // expects.
                        BaseResponse<List<MinonixImageEntity>> response = new BaseResponse<>();
                        response.setData(imageEntities);
                        listener.onResponse(response);
                    }
                });
    }
}
