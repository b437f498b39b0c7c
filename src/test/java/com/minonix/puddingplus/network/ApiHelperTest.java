/*
 * Checks the log-in call against the test cloud. A registered account gets a token and a user id.
 * A wrong password is refused with the phone/password mismatch code. With no active network, the
 * call fails with the network code.
 */
package com.minonix.puddingplus.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.puddingplus.CloudTestCase;

import org.junit.Test;

public class ApiHelperTest extends CloudTestCase {

    /** The error code of a log-in that fails. */
    private int refusedLogIn(String phone, String password) throws Exception {
        // logIn reports a failure as an AssertionError whose cause carries the API exception, and
        // the error code is read from that cause. A log-in that succeeds is turned into a failure
        // of its own.
        try {
            logIn(phone, password);
        } catch (AssertionError refused) {
            return ApiUtil.getApiException(refused.getCause()).getErrorCode();
        }
        throw new AssertionError("logged in");
    }

    @Test
    public void registeredAccountLogsInAndWrongPasswordIsRefused() throws Exception {
        LoginData loginData = signIn("13800000001");
        assertNotNull(loginData.getToken());
        assertNotNull(loginData.getUserId());

        assertEquals(ErrorCodeData.PHONE_PWD_NOT_MATCH_CODE, refusedLogIn("13800000001", "wrong"));
    }

    @Test
    public void noNetworkFailsWithTheNetworkCode() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network set to null the device looks offline, so the expected error is
        // the network code rather than a log-in result.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(ErrorCodeData.NET_BAD_CODE, refusedLogIn("13800000002", "secret"));
    }
}
