package com.minonix.appcommon.task;

import android.os.AsyncTask;

/**
 * An AsyncTask whose doInBackground returns whether it worked. On failure the subclass leaves
 * the cause in excption; on success it may leave a value in result for the listener.
 */
public abstract class CommonTask extends AsyncTask<Object, Void, Boolean> {

    protected Exception excption;
    protected Object result;
    private OnTaskExecuteListener listener;

    public CommonTask(OnTaskExecuteListener listener) {
        this.listener = listener;
    }

    @Override
    protected abstract Boolean doInBackground(Object... params);

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onPostExecute(Boolean succeed) {
        if (listener == null) {
            return;
        }
        if (succeed != null && succeed) {
            listener.onSucceed(result);
        } else {
            listener.onFailed(excption);
        }
    }
}
