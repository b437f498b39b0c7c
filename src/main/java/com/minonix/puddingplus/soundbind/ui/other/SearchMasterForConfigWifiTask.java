package com.minonix.puddingplus.soundbind.ui.other;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.minonix.appcommon.task.CommonTask;
import com.minonix.appcommon.task.OnTaskExecuteListener;

import java.util.List;

/**
 * Scans for Wi-Fi networks off the main thread and hands the List&lt;ScanResult&gt; to the listener.
 * Wi-Fi is switched on first when it is off. The first parameter (Boolean) true asks for a new
 * scan; false takes the last results when there are any.
 */
public class SearchMasterForConfigWifiTask extends CommonTask {

    private static final int WAIT_STEPS = 10;
    private static final long STEP_MS = 500L;

    private final WifiManager wifiManager;

    public SearchMasterForConfigWifiTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            boolean rescan = params != null && params.length > 0 && Boolean.TRUE.equals(params[0]);
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                rescan = true;
            }
            List<ScanResult> results = rescan ? null : wifiManager.getScanResults();
            long scanStartMicros = SystemClock.elapsedRealtime() * 1000L;
            if (results == null || results.isEmpty()) {
                wifiManager.startScan();
            }
            // results arrive a little after the scan starts
            for (int i = 0; i < WAIT_STEPS && (results == null || results.isEmpty()
                    || (rescan && !hasFreshResult(results, scanStartMicros))); i++) {
                Thread.sleep(STEP_MS);
                results = wifiManager.getScanResults();
            }
            if (results == null || results.isEmpty()) {
                excption = new Exception("no wifi found");
                return false;
            }
            result = results;
            return true;
        } catch (Exception e) {
            excption = e;
            return false;
        }
    }

    private static boolean hasFreshResult(List<ScanResult> results, long sinceMicros) {
        for (ScanResult r : results) {
            if (r.timestamp >= sinceMicros) {
                return true;
            }
        }
        return false;
    }
}
