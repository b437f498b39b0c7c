/*
 * Polling task that runs its listener every 15 seconds, returned as 15000 milliseconds.
 */
package com.minonix.puddingplus.polling;

/**
 * 首页状态轮询
 */

public class HomePageStatePollingQueryTask extends IPollingQueryTask{


    public HomePageStatePollingQueryTask(ExecuteListener mExecuteListener) {
        super(mExecuteListener);
    }

    @Override
    public int getPollingQueryTimeSpace() {
        return 15*1000;
    }
}
