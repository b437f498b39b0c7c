package com.minonix.appcommon.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minonix.appcommon.BaseApplication;

import java.io.File;

/**
 * Image loading through Glide, with the application as the load's context so a load may outlive
 * the screen that started it.
 */
public class ImageLoadUtil {

    /**
     * Told when a bitmap load ends.
     */
    public interface ImageLoadCallback {
        void onResourceReady(Bitmap resource);

        void onException(Exception e);
    }

    /**
     * Shows an image from a URL or a local path, with a placeholder while loading and on error.
     */
    public static void showImage(String pathOrUrl, ImageView imageView, int placeholder) {
        showImageForUrl(pathOrUrl, imageView, placeholder);
    }

    public static void showImageForUrl(String url, ImageView imageView) {
        Glide.with(BaseApplication.mApp).load(url).into(imageView);
    }

    public static void showImageForUrl(String url, ImageView imageView, int placeholder) {
        Glide.with(BaseApplication.mApp).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void showImageForFilePath(String filePath, ImageView imageView) {
        Glide.with(BaseApplication.mApp).load(new File(filePath)).into(imageView);
    }

    public static void showImageForResource(int resId, ImageView imageView, int placeholder) {
        Glide.with(BaseApplication.mApp).load(resId).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Shows an image cut to fill the view, e.g. an avatar, without the fade-in that round image
     * views cannot draw.
     */
    public static void setCropBitmap(String url, ImageView imageView, int placeholder) {
        Glide.with(BaseApplication.mApp).load(url).centerCrop().dontAnimate()
                .placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Loads a local image into the view and tells the callback how it went.
     */
    public static void loadBitmapForFile(File file, final ImageView imageView, final ImageLoadCallback callback) {
        Glide.with(BaseApplication.mApp).load(file).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onException(e);
            }
        });
    }

    /**
     * Loads the bitmap of a URL, keeping the downloaded original in the disk cache.
     */
    public static void loadBitmapForUrlDiskSource(String url, final ImageLoadCallback callback) {
        Glide.with(BaseApplication.mApp).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        callback.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        callback.onException(e);
                    }
                });
    }
}
