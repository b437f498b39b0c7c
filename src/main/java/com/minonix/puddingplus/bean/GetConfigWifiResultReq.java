/*
 * Request for the Wi-Fi configuration result, carrying only a from string.
 */
package com.minonix.puddingplus.bean;

public class GetConfigWifiResultReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String from;

    public void setFrom(String from) {
        this.from = from;
    }
}
