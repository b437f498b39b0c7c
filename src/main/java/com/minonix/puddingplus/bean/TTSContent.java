package com.minonix.puddingplus.bean;

/**
 * A text sent to the robot (greenDAO entity of the TTS history).
 */
public class TTSContent {

    private Long id;
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
