package com.minonix.puddingplus.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.bean.LoginReq;
import com.minonix.puddingplus.bean.RegisterReq;
import com.minonix.puddingplus.bean.ValidCodeData;
import com.minonix.puddingplus.bean.ValidCodeReq;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public class ApiHelperTest extends CloudTestCase {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final AtomicReference<ApiException> error = new AtomicReference<>();

    private <T> CommonResponseCallback.Listener<T> onAnswer() {
        return new CommonResponseCallback.Listener<T>() {
            @Override
            public void onResponse(BaseResponse<T> response) {
                answer.set(response.getData());
            }
        };
    }

    private final CommonResponseCallback.ErrorListener onError = new CommonResponseCallback.ErrorListener() {
        @Override
        public void onErrorResponse(Throwable e) {
            error.set(ApiUtil.getApiException(e));
        }
    };

    private LoginData login(String phone, String password) throws Exception {
        answer.set(null);
        error.set(null);
        LoginReq login = new LoginReq();
        login.setPhone(phone);
        login.setPasswd(password);
        ApiHelper.getInstance().login(context, login, this.<LoginData>onAnswer(), onError);
        await(() -> answer.get() != null || error.get() != null);
        return (LoginData) answer.get();
    }

    @Test
    public void registeredAccountLogsInAndWrongPasswordIsRefused() throws Exception {
        ValidCodeReq codeReq = new ValidCodeReq();
        codeReq.setPhone("13800000001");
        codeReq.setUsage("regist-phone");
        ApiHelper.getInstance().sendValidCode(context, codeReq, this.<ValidCodeData>onAnswer(), onError);
        await(() -> answer.get() != null);

        RegisterReq register = new RegisterReq();
        register.setPhone("13800000001");
        register.setPasswd("secret");
        register.setValidCode(((ValidCodeData) answer.getAndSet(null)).getCode());
        ApiHelper.getInstance().register(context, register, this.<LoginData>onAnswer(), onError);
        await(() -> answer.get() != null);

        LoginData loginData = login("13800000001", "secret");
        assertNotNull(loginData.getToken());
        assertNotNull(loginData.getUserId());

        assertEquals(null, login("13800000001", "wrong"));
        assertEquals(ErrorCodeData.PHONE_PWD_NOT_MATCH_CODE, error.get().getErrorCode());
    }

    @Test
    public void noNetworkFailsWithTheNetworkCode() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        login("13800000002", "secret");
        assertEquals(ErrorCodeData.NET_BAD_CODE, error.get().getErrorCode());
    }
}
