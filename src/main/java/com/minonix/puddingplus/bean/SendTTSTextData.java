package com.minonix.puddingplus.bean;

public class SendTTSTextData extends JuanReqMasterCmdData {
    private static final long serialVersionUID = 1L;

    /**
     * Both stay null until set. This class checks neither one.
     */
    private String text;
    private String todo;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTodo() {
        return todo;
    }

    public void setTodo(String todo) {
        this.todo = todo;
    }

}
