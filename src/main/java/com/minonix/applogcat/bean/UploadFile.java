package com.minonix.applogcat.bean;

/**
 * Describes the uploaded crash file in the "json" part.
 */
public class UploadFile {
    private String mainctl;
    private String content;
    private String start;
    private String size;
    private String file;

    public void setMainctl(String mainctl) {
        this.mainctl = mainctl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
