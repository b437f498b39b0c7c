// Stand-in for the video engine's older client connection (com.minonix.video.media.VideoClient),
// which no registry serves; the work is done by VideoSession.
package com.minonix.video.media;

import android.content.Context;

public class VideoClient extends VideoSession {

    private VideoClient(VideoConfiguration config, Context context, VideoAddress address, VideoCredential credential) {
        super(config, context, address, credential);
    }

    public static VideoClient openConnection(VideoConfiguration config, Context context, VideoAddress address,
                                             VideoCredential credential) {
        return new VideoClient(config, context, address, credential);
    }
}
