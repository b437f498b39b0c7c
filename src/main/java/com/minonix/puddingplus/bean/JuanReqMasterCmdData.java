package com.minonix.puddingplus.bean;

/**
 * Base of the commands sent to a robot (sendMasterCmd, sendHomePageCommand).
 */
public class JuanReqMasterCmdData extends JuanReqData {
    private static final long serialVersionUID = 1L;
}
