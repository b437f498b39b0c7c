package com.minonix.puddingplus.common.dialog;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.minonix.puddingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Wi-Fi networks of a scan (each name once) for the robot to join, with the network
 * already typed in checked. Confirm hands this dialog to its listener, which reads the choice
 * through {@link #getCheckedWifiScanResult()}.
 */
public class ChoiceWifiDialog extends CustomDialog {

    private final List<ScanResult> networks = new ArrayList<>();
    private final ListView listView;

    public ChoiceWifiDialog(Activity activity, List<ScanResult> wifiList, String validWifiName) {
        super(activity);
        setTitle(R.string.ui_choose_wifi_title);
        List<String> names = new ArrayList<>();
        if (wifiList != null) {
            for (ScanResult result : wifiList) {
                if (result != null && !TextUtils.isEmpty(result.SSID) && !names.contains(result.SSID)) {
                    names.add(result.SSID);
                    networks.add(result);
                }
            }
        }
        listView = new ListView(activity);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_single_choice, names));
        int checked = names.indexOf(validWifiName);
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
            listView.setSelection(checked);
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int height = (int) (Math.min(Math.max(names.size(), 1), 6) * 48 * density);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setContentArea(listView);
        setCancel(R.string.ui_cancel, null);
    }

    public void setConfirm(OnClickListener listener) {
        setConfirm(R.string.ui_confirm, listener);
    }

    /**
     * The checked network, or null when none is checked.
     */
    public ScanResult getCheckedWifiScanResult() {
        int position = listView.getCheckedItemPosition();
        if (position < 0 || position >= networks.size()) {
            return null;
        }
        return networks.get(position);
    }
}
