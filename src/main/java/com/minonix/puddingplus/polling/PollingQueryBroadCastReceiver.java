/*
 * Runs registered polling tasks on a repeating Handler schedule, using broadcasts to hand the work
 * to the receiver. Registering puts the task in a shared static queue and sends a start broadcast;
 * on receipt the queue is drained and each task gets a Handler message whose what is its
 * class-name hash. Handling that message runs the task and posts the same kind of message again
 * after the task's interval, so the task repeats. Unregistering sends a stop broadcast, which
 * removes the pending messages with that what.
 */
package com.minonix.puddingplus.polling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.minonix.applogcat.MLog;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PollingQueryBroadCastReceiver extends BroadcastReceiver {

    private static final String ACTION_END = "com.minonix.pudding.receiver.PollingQueryBroadCastRreceiver";
    private static final String ACTION_START_POLLING_QUERY_TASK = ACTION_END + ".ACTION_START_POLLING_QUERY_TASK";
    private static final String ACTION_STOP_POLLING_QUERY_TASK = ACTION_END + ".ACTION_STOP_POLLING_QUERY_TASK";

    private static final String EXTRA_TASK_WHAT = "EXTRA_TASK_WHAT";

    /**
     * Static, so tasks queued through the static register methods are seen by whichever receiver
     * instance handles the start broadcast; ConcurrentLinkedQueue allows offers and polls from
     * different threads.
     */
    private static Queue<IPollingQueryTask> taskQueue = new ConcurrentLinkedQueue<>();

    /**
     * Shared by all receiver instances; the no-argument Handler binds to the Looper of the thread
     * that first loads this class.
     */
    private static UIHandler uiHandler = new UIHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        MLog.logi("PollingQueryBroadCastRreceiver", "onStartCommand action:" + action);
        if (ACTION_START_POLLING_QUERY_TASK.equalsIgnoreCase(action)) {
            startPollingTasks();
        } else if (ACTION_STOP_POLLING_QUERY_TASK.equalsIgnoreCase(action)) {
            // Falls back to -1 when the extra is missing, and removeMessages then cancels only
            // messages whose what is -1.
            int taskWhat = intent.getIntExtra(EXTRA_TASK_WHAT, -1);
            MLog.logi("PollingQueryBroadCastRreceiver", "onStartCommand remove taskWhat:" + taskWhat);
            // Stops the cycle by dropping the pending delayed message; because every instance of
            // one task class shares this what, all of them stop together.
            uiHandler.removeMessages(taskWhat);
        }
    }

    /**
     * 注册轮询类
     *
     * @param context
     * @param task
     */
    public static void registerPollingQueryTask(Context context, IPollingQueryTask task) {
        if (task == null) return;
        enqueueTask(task);
        // The task only starts once the start broadcast arrives and the queue is drained.
        // Registering the same task twice queues two messages with the same what, so two
        // independent cycles run.
        sendStartBroadcast(context);
    }

    /**
     * 解注册轮询类
     *
     * @param context
     * @param task
     */
    public static void unRegisterPollingQueryTask(Context context, IPollingQueryTask task) {
        if (task == null) return;
        dequeueTask(task);
        // Removes the task if it has not started yet, then asks the receiver to cancel its pending
        // message, matched by class-name hash.
        sendStopBroadcast(context, task.getClassHashCode());
    }

    /**
     * 存入轮询类
     *
     * @param task
     */
    private static void enqueueTask(IPollingQueryTask task) {
        taskQueue.offer(task);
    }

    /**
     * 开启消息队列的任务
     */
    private void startPollingTasks() {
        // Each task's first message is sent without delay, so execute runs at once and then every
        // interval.
        while (!taskQueue.isEmpty()) {
            IPollingQueryTask task = taskQueue.poll();
            // obtainMessage(what) sets what to the class-name hash, which handleMessage compares
            // against before executing.
            Message msg = uiHandler.obtainMessage(task.getClassHashCode());
            msg.arg1 = task.getPollingQueryTimeSpace();
            msg.obj = task;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 取出轮询类
     *
     * @param task
     */
    private static void dequeueTask(IPollingQueryTask task) {
        taskQueue.remove(task);
    }

    /**
     * 发送开启轮询广播
     *
     * @param context
     */
    private static void sendStartBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_START_POLLING_QUERY_TASK);
        context.sendBroadcast(intent);
    }

    /**
     * 停止轮询任务广播
     *
     * @param context
     * @param taskWhat
     */
    private static void sendStopBroadcast(Context context, int taskWhat) {
        Intent intent = new Intent();
        intent.setAction(ACTION_STOP_POLLING_QUERY_TASK);
        intent.putExtra(EXTRA_TASK_WHAT, taskWhat);
        context.sendBroadcast(intent);
    }

    static class UIHandler extends Handler {

        private UIHandler() {}

        @Override
        public void handleMessage(Message msg) {
            IPollingQueryTask task = (IPollingQueryTask) msg.obj;
            MLog.logi("PollingQueryBroadCastRreceiver", "handleMessage IPollingQueryTask:" + task);
            if (task == null) return;
            int taskWhat = task.getClassHashCode();
            int pollingQueryTimeSpace = task.getPollingQueryTimeSpace();
            MLog.logi("PollingQueryBroadCastRreceiver", "handleMessage taskWhat:" + taskWhat + "  pollingQueryTimeSpace:" + pollingQueryTimeSpace);
            // A message whose what differs from the task's id is dropped here and not rescheduled,
            // which ends that chain.
            if (taskWhat == msg.what) {
                task.execute();
                Message nextMsg = uiHandler.obtainMessage(taskWhat);
                nextMsg.arg1 = pollingQueryTimeSpace;
                nextMsg.obj = task;
                // The delay is counted after execute returns. For a 15000 ms task, each run starts
                // 15 s after the previous one finished, so the period also includes the time
                // execute takes.
                uiHandler.sendMessageDelayed(nextMsg, pollingQueryTimeSpace);
            }
        }

    }

}
