/*
 * Request for the growth plan; it adds no fields to JuanReqData.
 */
package com.minonix.puddingplus.bean;

public class GrowthPlanReq extends JuanReqData {
    private static final long serialVersionUID = 1L;
}
