/*
 * Base for polling tasks: subclasses give the interval in milliseconds, and execute forwards to
 * the listener when it is non-null.
 */
package com.minonix.puddingplus.polling;

public abstract class IPollingQueryTask {

    private ExecuteListener listener;
    public IPollingQueryTask(ExecuteListener mExecuteListener){
        listener = mExecuteListener;
    }

    /**
     * 轮询任务标识
     * @return
     */
    public int getClassHashCode(){
        // Instances of the same subclass share this id.
        return getClass().getSimpleName().hashCode();
    }

    /**
     * 获得要轮询的时间间隔
     * @return
     */
    public abstract int getPollingQueryTimeSpace();

    /**
     * 调用者需要进行真正的轮询操作
     */
    public void execute(){
        if (listener != null){
            listener.execute();
        }
    }
}
