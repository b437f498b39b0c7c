/*
 * Connects the video screen's layout to a PuddingVideoActivity instance. bind looks up each view
 * by its resource id and stores it in the matching activity field. For the buttons, it also
 * attaches a click listener that forwards to target.onViewClick, so every button funnels into one
 * dispatcher that switches on the view id. unbind reverses only the field side by setting each
 * bound field back to null. bind must run after the layout has been inflated into the source, or
 * the required lookups fail.
 */
package com.minonix.puddingplus.video.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.view.CloudController;
import com.minonix.puddingplus.common.view.CloudEngryBar;
import com.minonix.puddingplus.common.view.LandCloudController;
import com.minonix.puddingplus.common.view.RoundedImageView;
import com.minonix.puddingplus.video.ui.view.VideoPlayStatusView;

/**
 * Generic over T so that any subclass of PuddingVideoActivity gets the same bindings. The fields
 * it writes are package-visible members of the activity, which is why this class sits in the same
 * package.
 */
public class PuddingVideoActivity$$ViewBinder<T extends PuddingVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Stored as a plain View, so no cast step is needed. findRequiredView throws with the quoted
    // field description if the id is not in the layout.
    target.mTTSContainer = (View) finder.findRequiredView(source, R.id.tts_container, "field 'mTTSContainer'");
    // Button pattern repeated below: look the view up, cast it to the field's type with castView,
    // then attach a listener. castView reports a wrong widget type using the same description
    // text.
    view = (View) finder.findRequiredView(source, R.id.btn_video_call, "field 'mCall'");
    target.mCall = (ImageView) finder.castView(view, R.id.btn_video_call, "field 'mCall'");
    // ButterKnife's DebouncingOnClickListener ignores a repeat click that arrives before the
    // previous one has been handled, so a double tap on call or record does not toggle twice.
    // doClick receives the clicked view, which lets onViewClick tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_video_record, "field 'mRecord'");
    target.mRecord = (ImageView) finder.castView(view, R.id.btn_video_record, "field 'mRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_video_landscape_record, "field 'mLandRecord'");
    target.mLandRecord = (ImageView) finder.castView(view, R.id.btn_video_landscape_record, "field 'mLandRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_video_landscape_voice, "field 'mLandVoice'");
    target.mLandVoice = (ImageView) finder.castView(view, R.id.btn_video_landscape_voice, "field 'mLandVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_video_landscape_volume, "field 'mLandscapeVolume'");
    target.mLandscapeVolume = (ImageView) finder.castView(view, R.id.btn_video_landscape_volume, "field 'mLandscapeVolume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Views without a listener are only assigned, either directly as View or cast in a single
    // expression.
    target.mLandscapeController = (View) finder.findRequiredView(source, R.id.landscape_controller, "field 'mLandscapeController'");
    view = (View) finder.findRequiredView(source, R.id.btn_video_fullscreen, "field 'mFullScreen'");
    target.mFullScreen = (ImageView) finder.castView(view, R.id.btn_video_fullscreen, "field 'mFullScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRecordingHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_video_recording_hint, "field 'mRecordingHint'"), R.id.tv_video_recording_hint, "field 'mRecordingHint'");
    target.mSnapshotThumbnailView = (View) finder.findRequiredView(source, R.id.container_video_snapshot_thumbnail, "field 'mSnapshotThumbnailView'");
    view = (View) finder.findRequiredView(source, R.id.btn_video_snapshot_thumbnail, "field 'mSnapshotThumbnail'");
    target.mSnapshotThumbnail = (RoundedImageView) finder.castView(view, R.id.btn_video_snapshot_thumbnail, "field 'mSnapshotThumbnail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_land_video_snapshot_thumbnail, "field 'mLandSnapshotThumbnail'");
    target.mLandSnapshotThumbnail = (RoundedImageView) finder.castView(view, R.id.btn_land_video_snapshot_thumbnail, "field 'mLandSnapshotThumbnail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLayoutShotAnim = (View) finder.findRequiredView(source, R.id.layout_snapshot_anim, "field 'mLayoutShotAnim'");
    target.mShotAnimView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.snapshot_anim, "field 'mShotAnimView'"), R.id.snapshot_anim, "field 'mShotAnimView'");
    view = (View) finder.findRequiredView(source, R.id.btn_video_volume, "field 'mVolume'");
    target.mVolume = (ImageView) finder.castView(view, R.id.btn_video_volume, "field 'mVolume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These three are custom view classes; the cast fails at bind time if the layout declares a
    // different class for these ids.
    target.mCloudEngryBar = (CloudEngryBar) finder.castView((View) finder.findRequiredView(source, R.id.cloudEnergyBar, "field 'mCloudEngryBar'"), R.id.cloudEnergyBar, "field 'mCloudEngryBar'");
    target.mCloudController = (CloudController) finder.castView((View) finder.findRequiredView(source, R.id.cloudController, "field 'mCloudController'"), R.id.cloudController, "field 'mCloudController'");
    target.mLandCloudController = (LandCloudController) finder.castView((View) finder.findRequiredView(source, R.id.landCloudController, "field 'mLandCloudController'"), R.id.landCloudController, "field 'mLandCloudController'");
    view = (View) finder.findRequiredView(source, R.id.fragment_video_back, "field 'mBack'");
    // mBack is typed View, so the found view is stored without castView, yet it still gets the
    // shared click listener.
    target.mBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mVideoFrame = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.remoteVideoContainer, "field 'mVideoFrame'"), R.id.remoteVideoContainer, "field 'mVideoFrame'");
    target.mPreViewFrame = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.preViewVideoContainer, "field 'mPreViewFrame'"), R.id.preViewVideoContainer, "field 'mPreViewFrame'");
    target.mReloadVideo = (View) finder.findRequiredView(source, R.id.reload_video, "field 'mReloadVideo'");
    target.mLandRecordingHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.land_record_time, "field 'mLandRecordingHint'"), R.id.land_record_time, "field 'mLandRecordingHint'");
    target.loading = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_loading, "field 'loading'"), R.id.video_loading, "field 'loading'");
    target.tips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.video_tip, "field 'tips'"), R.id.video_tip, "field 'tips'");
    target.mVPstatus = (VideoPlayStatusView) finder.castView((View) finder.findRequiredView(source, R.id.video_play_status, "field 'mVPstatus'"), R.id.video_play_status, "field 'mVPstatus'");
    // Optional lookups return null instead of throwing when the id is absent from the layout.
    // These two snapshot buttons get only a listener and no field, and the null check skips them
    // when missing.
    view = (View) finder.findOptionalView(source, R.id.btn_video_landscape_snapshot, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.btn_video_snapshot, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.mTTSContainer = null;
    target.mCall = null;
    target.mRecord = null;
    target.mLandRecord = null;
    target.mLandVoice = null;
    target.mLandscapeVolume = null;
    target.mLandscapeController = null;
    target.mFullScreen = null;
    target.mRecordingHint = null;
    target.mSnapshotThumbnailView = null;
    target.mSnapshotThumbnail = null;
    target.mLandSnapshotThumbnail = null;
    target.mLayoutShotAnim = null;
    target.mShotAnimView = null;
    target.mVolume = null;
    target.mCloudEngryBar = null;
    target.mCloudController = null;
    target.mLandCloudController = null;
    target.mBack = null;
    target.mVideoFrame = null;
    target.mPreViewFrame = null;
    target.mReloadVideo = null;
    target.mLandRecordingHint = null;
    target.loading = null;
    target.tips = null;
    target.mVPstatus = null;
  }
}
