package com.minonix.puddingplus.bean;

/**
 * Describes the diagnosis zip sent in the "file" part: the chunk (start, size) of the whole file.
 */
public class UploadDiagnosisFileReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private long start;
    private long size;
    private long fullsize;
    private String file;

    public void setStart(long start) {
        this.start = start;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFullsize(long fullsize) {
        this.fullsize = fullsize;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
