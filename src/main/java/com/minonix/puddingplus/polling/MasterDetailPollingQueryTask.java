/*
 * Polling task that runs its listener every 60 seconds, returned to the scheduler as 60000
 * milliseconds.
 */
package com.minonix.puddingplus.polling;

/**
 * Master状态轮询
 */

public class MasterDetailPollingQueryTask extends IPollingQueryTask{


    public MasterDetailPollingQueryTask(ExecuteListener mExecuteListener) {
        super(mExecuteListener);
    }

    @Override
    public int getPollingQueryTimeSpace() {
        return 60*1000;
    }
}
