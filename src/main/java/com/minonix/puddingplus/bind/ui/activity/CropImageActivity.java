/*
 * Lets the user crop a local image and returns the cropped file's path to the caller. onCreate
 * reads the path; loadImage checks the image bounds, decodes it scaled to the window width and
 * reads its EXIF rotation; showCropView then rotates the bitmap, builds a fresh CropImageView with
 * a CropImage helper and places it in mContainer. The confirm button runs saveCrop, which writes
 * the crop and finishes with RESULT_OK. An image or crop under 100 pixels on a side ends the
 * screen with a toast instead. The decoded bitmaps are owned here and recycled in onDestroy.
 */
package com.minonix.puddingplus.bind.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.common.BitmapUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.common.ViewUtil;
import com.minonix.puddingplus.common.cropimage.CropImage;
import com.minonix.puddingplus.common.cropimage.CropImageView;

import java.io.File;

/**
 * 截取activity
 *
 */
@SuppressLint("NewApi")
public class CropImageActivity extends PlusBaseActivity {
    public static final String TAG = CropImageActivity.class.getSimpleName();
    @Bind(R.id.image)
    LinearLayout mContainer;
    private String resultPath;
    private File imageFile;
    private CropImageView cropImageView;
    private CropImage cropImage;
    private Bitmap sourceBitmap; // 解码后的原始图片
    private Bitmap rotatedBitmap; // 已旋转摆正后的未crop的图
    private int maxSize = 0;
    private LinearLayout.LayoutParams layoutParams;
    private boolean aspectRatioFixed = true;
    private boolean cropCircle = false;
    private int rotation = 0;
    private int exifRotation = 0;

    /**
     * The caller receives the result in onActivityResult under request code 202, with the cropped
     * path in the same EXTRA_IMAGE key used for the input.
     */
    public static void launch(Activity activity, String localFilePath) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("EXTRA_IMAGE", localFilePath);
        activity.startActivityForResult(intent, 202);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size has to be known before loadImage, because the full decode targets
        // AppConfig.WINDOW_WIDTH.
        if (AppConfig.WINDOW_WIDTH <= 0) {
            ViewUtil.initSize();
        }
        Intent intent = getIntent();
        if (intent != null) {
            imageFile = new File(intent.getStringExtra("EXTRA_IMAGE"));
        }
        maxSize = 600;
        initHeader();
        loadImage();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_crop_image;
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    private void loadImage() {
        // Clearing rotatedBitmap here keeps showCropView's recycle step from touching a bitmap
        // from an earlier load.
        rotatedBitmap = null;
        cropImageView = null;
        cropImage = null;
        // Only the width and height in the returned options are checked here; a too-small image
        // finishes the activity before the full decode.
        BitmapFactory.Options options = BitmapUtil.decodeFile(imageFile);
        if (checkImageSize(
                options.outWidth,
                options.outHeight,
                maxSize
        )) {
            sourceBitmap = BitmapUtil.decodeFile(imageFile, AppConfig.WINDOW_WIDTH);
            exifRotation = BitmapUtil.getBitmapRotation(imageFile);
            showCropView();
        }

    }

    private void showCropView() {
        // The angle is the rotation field plus the EXIF angle, e.g. 0 + 90 rotates by 90 degrees;
        // a null result means decoding or rotating failed, and the screen closes.
        Bitmap bmp = BitmapUtil.rotate(sourceBitmap, rotation + exifRotation, false);
        if (bmp == null) {
            Toaster.show(R.string.crop_decode_failed);
            finish();
            return;
        }
        cropImageView = new CropImageView(this, null);

        // setLayerType only exists from Honeycomb on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            cropImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        cropImageView.setImageBitmap(null);
        // The previous rotated bitmap is recycled only when it is a separate object from both the
        // source and the new result, since those two are still in use.
        if (rotatedBitmap != null && rotatedBitmap != sourceBitmap && rotatedBitmap != bmp) {
            rotatedBitmap.recycle();
            rotatedBitmap = null;
        }
        rotatedBitmap = bmp;
        cropImageView.setImageBitmap(rotatedBitmap);
        cropImageView.setImageBitmapResetBase(rotatedBitmap, true);

        // The default crop size comes from the shorter side: 1080x720 keeps 500, 300x800 gives
        // 300, and a short side of 100 or less gives 100.
        int defaultWidth = 500;
        int shortSide = Math.min(rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
        if (shortSide > 100 && shortSide < defaultWidth) {
            defaultWidth = Math.min(rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
        } else if (shortSide < defaultWidth) {
            defaultWidth = 100;
        }

        cropImage = new CropImage(this, cropImageView, defaultWidth, aspectRatioFixed, cropCircle);

        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        // Clearing first stops a repeated showCropView from stacking a second crop view in the
        // container.
        mContainer.removeAllViews();
        mContainer.addView(cropImageView, layoutParams);
        if (rotatedBitmap != null) {
            cropImage.crop(rotatedBitmap);
        }

    }

    /**
     * Recycles and nulls both bitmaps; because the fields are nulled, a repeated call does
     * nothing.
     */
    public void releaseBitmap() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (rotatedBitmap != null) {
            rotatedBitmap.recycle();
            rotatedBitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBitmap();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void saveCrop() {
        // The highlight's rectangle is size-checked before anything is written, so a crop under
        // 100 pixels on a side closes the screen without RESULT_OK.
        Rect rect = cropImage.mCropHighlight.getCropRect();
        if (checkImageSize(rect.width(), rect.height(), maxSize)) {
            // The crop of rotatedBitmap is written by saveToLocal, and the returned path is sent
            // back under EXTRA_IMAGE.
            resultPath = cropImage.saveToLocal(
                    cropImage.cropAndSave(rotatedBitmap)
            );

            Intent intent = new Intent();
            intent.putExtra("EXTRA_IMAGE", resultPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Rejects a side under 100 pixels, e.g. 99x400 fails and 100x100 passes. A rejection also
     * shows a toast and finishes the activity, so callers simply stop when it returns false.
     */
    private boolean checkImageSize(int width, int height, int maxSize) {
        if (width < 100 || height < 100) {
            Toaster.show(getString(R.string.crop_image_toosmall, "100", "100"));
            finish();
            return false;
        }
        return true;
    }

    private void initHeader() {
        ImageView left = (ImageView) findViewById(R.id.butn_left);
        left.setImageResource(R.drawable.sel_butn_back);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.title_crop);

        TextView right = (TextView) findViewById(R.id.butn_right);
        right.setText(R.string.butn_confirm);
        right.setBackgroundResource(R.drawable.sel_butn_header);
        right.setPadding(Util.dip2pxInt(10), Util.dip2pxInt(5), Util.dip2pxInt(10), Util.dip2pxInt(5));
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is the only path that sets RESULT_OK; the left button finishes without a
                // result.
                saveCrop();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



}
