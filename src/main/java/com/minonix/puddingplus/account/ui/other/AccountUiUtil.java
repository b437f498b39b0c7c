package com.minonix.puddingplus.account.ui.other;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Spinner;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;

/**
 * Small pieces the account screens share: the error toast, the country code picker and the
 * wait before a verification code may be sent again.
 */
public class AccountUiUtil {

    private static final long CODE_WAIT_MS = 60000L;

    /**
     * Shows the text known for the error code, else the server's description, else defaultRes.
     */
    public static void showError(ApiException e, int defaultRes) {
        String msg = null;
        if (e != null) {
            msg = ErrorCodeData.getErrorMsg(e.getErrorCode());
            if (TextUtils.isEmpty(msg)) {
                msg = e.getErrorDesc();
            }
        }
        if (TextUtils.isEmpty(msg)) {
            Toaster.show(defaultRes);
        } else {
            Toaster.show(msg);
        }
    }

    /**
     * The picked country code, such as "+86".
     */
    public static String getPcode(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        return item != null ? item.toString() : "+86";
    }

    /**
     * Disables the send-code button and counts down on it for 60 s, then restores it.
     */
    public static CountDownTimer startCodeCountDown(final TextView button) {
        button.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(CODE_WAIT_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(button.getContext().getString(R.string.vcode_resend_wait,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(R.string.vcode_send);
            }
        };
        timer.start();
        return timer;
    }
}
