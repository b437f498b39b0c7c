/*
 * JuanReqData request with an integer id plus question and response strings; left unset, id stays
 * zero and the strings null.
 */
package com.minonix.puddingplus.bean;

public class ResponseSaveReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int id;
    private String question;
    private String response;

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
