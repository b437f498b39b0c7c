/*
 * RelativeLayout that holds one TouchImageView filling the whole layout, which shows a centred
 * placeholder drawable until setUrl hands a URL to ImageLoadUtil with that same drawable as the
 * fallback.
 */
package com.minonix.puddingplus.msgcenter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.TouchImageView;

/**
 * 显示图片的layout
 */

public class UrlTouchImageView extends RelativeLayout {

  protected Context mContext;
  protected TouchImageView mImageView;

  public UrlTouchImageView(Context context) {
    super(context);
    mContext = context;
    init();
  }

  public UrlTouchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    init();
  }

  public TouchImageView getImageView() {
    return mImageView;
  }

  /**
   * Both constructors call this after storing mContext, so mImageView exists before getImageView,
   * setUrl or setScaleType can run; -1 is MATCH_PARENT for both width and height.
   */
  protected void init() {
    mImageView = new TouchImageView(mContext);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
    mImageView.setLayoutParams(params);
    addView(mImageView);
    mImageView.setScaleType(ImageView.ScaleType.CENTER);
    mImageView.setImageResource(R.drawable.img_message_pic);
  }

  /**
   * The image is drawn into the TouchImageView, so a later setScaleType still applies to the
   * loaded picture.
   */
  public void setUrl(String url) {
    ImageLoadUtil.showImageForUrl(url, mImageView, R.drawable.img_message_pic);
  }

  public void setScaleType(ImageView.ScaleType scaleType) {
    mImageView.setScaleType(scaleType);
  }
}
