/*
 * One article inside a Msg: title, content, image address and link, all strings with only getters,
 * so they come from deserialization or stay null.
 */
package com.minonix.pudding.model.data;

import java.io.Serializable;

public class MsgArticle implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String imgurl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl() {
        return url;
    }
}
