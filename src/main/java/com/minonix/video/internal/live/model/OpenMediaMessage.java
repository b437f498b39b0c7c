/*
 * Wraps an "open_media" user message. The argument constructor packs room, destination and media
 * flags into an OpenMediaBody; getMediaOpt reads the flags back as MediaOptions, and deal
 * dispatches to the handler.
 */
package com.minonix.video.internal.live.model;

public class OpenMediaMessage extends UserMessage {

	// transient注解的属性:不参与序列化
	private transient MediaOptions mMediaOpt = null;

	public OpenMediaMessage() {
		setType("open_media");
	}

	/**
	 * @param roomId
	 *            房间号
	 * @param srcDeviceId
	 *            请求方设备ID
	 * @param srcUserId
	 *            自己的userId
	 * @param destId
	 *            目标ID
	 * @param audio
	 *            是否支音频
	 * @param video
	 *            是否支持视频
	 */
	public OpenMediaMessage(String roomId, String srcDeviceId,
			String srcUserId, String destId, boolean audio, boolean video) {
		super("open_media", srcDeviceId, srcUserId, new OpenMediaBody(
				roomId, destId, audio, video));
	}

	public MediaOptions getMediaOpt() {
		// Built once and cached; while the body isn't an OpenMediaBody the result stays null and
		// the check repeats on each call.
		if (null == mMediaOpt) {
			MessageBody body = getBody();
			if (body instanceof OpenMediaBody) {
				OpenMediaBody mediaBody = (OpenMediaBody) body;
				mMediaOpt = new MediaOptions(mediaBody.isAudio(), mediaBody.isVideo());
			}
		}
		return mMediaOpt;
	}

	@Override
	public void deal(MessageHandler handler) {
		handler.dealMessage(this);
	}
}
