/*
 * Polling task that runs its listener every 10 seconds, returned to the scheduler as 10000
 * milliseconds.
 */
package com.minonix.puddingplus.polling;

/**
 * @Description: 轮询获取MasterList轮询设置
 */

public class MasterListQueryTask extends IPollingQueryTask{


    public MasterListQueryTask(ExecuteListener mExecuteListener) {
        super(mExecuteListener);
    }

    @Override
    public int getPollingQueryTimeSpace() {
        return 10*1000;
    }
}
