/*
 * Request for one course's details by its integer id.
 */
package com.minonix.puddingplus.bean;

public class CourseInfoReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
