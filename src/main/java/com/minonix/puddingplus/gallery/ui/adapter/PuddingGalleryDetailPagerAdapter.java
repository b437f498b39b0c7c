/*
 * Builds each page in getView from the entity at that position, loading either a local file or a
 * URL into the image and showing the play button only for videos. A tap on it goes to playVideo,
 * which turns the entry into a file URI (the recording beside a local thumbnail, found through
 * MinonixGalleryHepler) or a parsed content URL and asks another app to view it.
 */
package com.minonix.puddingplus.gallery.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.MinonixImageEntity;
import com.minonix.puddingplus.common.adapter.BasePagerAdapter;
import com.minonix.puddingplus.gallery.helper.MinonixGalleryHepler;

import java.io.File;
import java.util.List;

/**
 * One page per picture or video of the gallery detail pager. A local entry (category 1) shows
 * its image file, one of the cloud its content (a picture) or thumb (a video); a video page has a
 * play button that opens the video in the phone's player.
 */
public class PuddingGalleryDetailPagerAdapter extends BasePagerAdapter<MinonixImageEntity> {

    public PuddingGalleryDetailPagerAdapter(Context context, List<MinonixImageEntity> list) {
        super(context);
        // The given list is passed to the base adapter's addAll.
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled page is reused, so every view on it is set again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_gallery_detail, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        View play = view.findViewById(R.id.iv_play);
        final MinonixImageEntity entity = getItem(position);
        if (1 == entity.getCategory()) {
            ImageLoadUtil.showImageForFilePath(entity.getImagePath(), image);
        } else {
            // Videos and pictures without content fall back to the thumb URL.
            String url = entity.isVideo() || TextUtils.isEmpty(entity.getContent())
                    ? entity.getThumb() : entity.getContent();
            ImageLoadUtil.showImageForUrl(url, image, R.drawable.fd_photo_fig_default);
        }
        play.setVisibility(entity.isVideo() ? View.VISIBLE : View.GONE);
        // The listener is set on every page; on pictures the button is hidden.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(entity);
            }
        });
        return view;
    }

    private void playVideo(MinonixImageEntity entity) {
        // Null content is parsed as an empty string rather than passed as null.
        Uri uri = 1 == entity.getCategory()
                ? Uri.fromFile(new File(MinonixGalleryHepler.getInstance().getVideoPath(entity.getImagePath())))
                : Uri.parse(entity.getContent() == null ? "" : entity.getContent());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // Needed when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toaster.show(R.string.gallery_no_player);
        }
    }
}
