/*
 * A family moment as received, extended with list state: category and the two line flags are set
 * by the list, time can also be changed, and the remaining fields are read-only. isVideo and
 * isVoice test type, and buildMinonixImageEntity turns the moment into a gallery picture.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

/**
 * A family moment; type 0 is a photo, 1 a video, 3 a voice. category is set by the list:
 * -1 a date header, -2 a picture row, -3 a voice row.
 */
public class FamilyDynamicsEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    private long time;
    private String content;
    private String thumb;
    private int length;
    /**
     * Stays 0 for a moment as received; only the list's negative values mark header, picture or
     * voice rows.
     */
    private int category;
    /**
     * showTopLine and showBottomLine are plain per-row flags set by the list; both start false.
     */
    private boolean showTopLine;
    private boolean showBottomLine;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getThumb() {
        return thumb;
    }

    public int getLength() {
        return length;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isShowTopLine() {
        return showTopLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    /**
     * Only type 1 gives true; a photo (0) or a voice (3) gives false.
     */
    public boolean isVideo() {
        return type == 1;
    }

    public boolean isVoice() {
        return type == 3;
    }

    /**
     * The moment as a gallery picture of the cloud (category 2).
     */
    public MinonixImageEntity buildMinonixImageEntity() {
        // Copies id, thumb, content, length and time; type is reduced to the video flag, so a
        // voice moment becomes a non-video picture.
        MinonixImageEntity entity = new MinonixImageEntity();
        entity.setId(id);
        entity.setThumb(thumb);
        entity.setContent(content);
        entity.setIsVideo(isVideo());
        entity.setLength(length);
        entity.setTime(time);
        // This category 2 belongs to the gallery entity and is unrelated to this class's own
        // category field.
        entity.setCategory(2);
        return entity;
    }
}
