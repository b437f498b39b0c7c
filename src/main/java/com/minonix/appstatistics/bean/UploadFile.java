package com.minonix.appstatistics.bean;

/**
 * Describes the uploaded file in the "json" part: its name, the offset and size of this piece and
 * the whole size.
 */
public class UploadFile {
    private String file;
    private long start;
    private long size;
    private long fullsize;

    public void setFile(String file) {
        this.file = file;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFullsize(long fullsize) {
        this.fullsize = fullsize;
    }
}
