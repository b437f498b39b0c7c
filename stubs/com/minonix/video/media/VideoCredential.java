// Stand-in for the video engine's sign-in data (com.minonix.video.media.VideoCredential); the
// stand-in refuses a call without a token (login failed, code 10).
package com.minonix.video.media;

public class VideoCredential {

    private final String userId;
    private final String token;

    public VideoCredential(String userId, String token, UserType userType, String bizType) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
