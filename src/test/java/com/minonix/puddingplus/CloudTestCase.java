package com.minonix.puddingplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.LoginReq;
import com.minonix.puddingplus.bean.MasterDatailError;
import com.minonix.puddingplus.bean.RegisterReq;
import com.minonix.puddingplus.bean.ValidCodeData;
import com.minonix.puddingplus.bean.ValidCodeReq;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.PasswordUtil;
import com.minonix.puddingplus.longconn.manager.PuddingLongConnManager;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.stub.cloud.CloudApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A test against the cloud stand-in on this machine, at the port of the app's dev setting. The
 * account the app keeps is forgotten before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestCase {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected CloudApiServer cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new CloudApiServer(URI.create(AppConfig.URL_HOST).getPort());
        cloud.start();
        AccountUtil.clearCache();
    }

    @After
    public void stopCloud() {
        // runs what the test left queued (ButterKnife enables clicks again from the looper)
        shadowOf(Looper.getMainLooper()).idle();
        PuddingLongConnManager.getInstance().closeLongConn();
        cloud.stop();
    }

    /**
     * Runs the main looper until the condition holds; answers arrive from the network threads.
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** One ApiHelper call, given its listeners. */
    protected interface ApiCall<T> {
        void send(CommonResponseCallback.Listener<T> listener, CommonResponseCallback.ErrorListener errorListener);
    }

    /**
     * Makes the call and waits for its answer; a failure fails the test.
     */
    protected static <T> T call(ApiCall<T> call) throws Exception {
        final AtomicReference<BaseResponse<T>> answer = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        call.send(answer::set, error::set);
        await(() -> answer.get() != null || error.get() != null);
        if (error.get() != null) {
            throw new AssertionError("call failed: " + error.get(), error.get());
        }
        return answer.get().getData();
    }

    /**
     * Registers the phone with the password "secret" and logs in, leaving the account as the
     * log-in screen leaves it (login data kept, first robot current).
     */
    protected LoginData signIn(String phone) throws Exception {
        ValidCodeReq codeReq = new ValidCodeReq();
        codeReq.setPhone(phone);
        codeReq.setUsage("regist-phone");
        ValidCodeData code = call((l, e) -> ApiHelper.getInstance().sendValidCode(context, codeReq, l, e));
        RegisterReq register = new RegisterReq();
        register.setPhone(phone);
        register.setPasswd(PasswordUtil.getJuanPassword("secret"));
        register.setValidCode(code.getCode());
        CloudTestCase.<LoginData>call((l, e) -> ApiHelper.getInstance().register(context, register, l, e));
        LoginReq login = new LoginReq();
        login.setPhone(phone);
        login.setPasswd(PasswordUtil.getJuanPassword("secret"));
        LoginData data = call((l, e) -> ApiHelper.getInstance().login(context, login, l, e));
        data.setPhone(phone);
        AccountUtil.setLoginData(data);
        if (data.getMasters() != null && !data.getMasters().isEmpty()) {
            AccountUtil.setCurrentMasterId(data.getMasters().get(0).getId());
        }
        return data;
    }

    /**
     * Binds the robot with the serial number to the signed-in account by its QR code and makes it
     * the current robot, as the add-robot screens do.
     */
    protected MasterDetail bindRobot(String sn) throws Exception {
        JuanReqData req = new JuanReqData();
        req.setMainctl(sn);
        CloudTestCase.<MasterDatailError>call((l, e) -> ApiHelper.getInstance().qrcodeBindReq(context, req, l, e));
        MasterDetail master = call((l, e) -> ApiHelper.getInstance().getMasterDetail(context, req, l, e));
        AccountUtil.setMasterDetail(master);
        AccountUtil.setCurrentMasterId(master.getId());
        return master;
    }
}
