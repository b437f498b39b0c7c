package com.minonix.puddingplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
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
import com.minonix.puddingplus.bind.ui.activity.CropImageActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.PasswordUtil;
import com.minonix.puddingplus.longconn.manager.PuddingLongConnManager;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.push.service.PuddingPushControllerService;
import com.minonix.stub.cloud.CloudApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * A test against the cloud stand-in on this machine, at the port of the app's dev setting. The
 * account the app keeps is forgotten before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestCase {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected CloudApiServer cloud;
    /** What the app's crash handler handed on to the system's handler, which here keeps it instead of ending the process. */
    protected static Throwable handedOn;

    @BeforeClass
    public static void systemCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn = ex);
    }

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
        LoginData data = logIn(phone, "secret");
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

    /** Logs in as the log-in screen does; answers the cloud's login data. */
    protected LoginData logIn(String phone, String password) throws Exception {
        LoginReq login = new LoginReq();
        login.setPhone(phone);
        login.setPasswd(PasswordUtil.getJuanPassword(password));
        return call((l, e) -> ApiHelper.getInstance().login(context, login, l, e));
    }

    /**
     * The push cloud sends the message through Baidu's stand-in; the controller service that the
     * receiver starts for it handles it, on its worker thread; returned.
     */
    protected PuddingPushControllerService push(String message) throws Exception {
        assertTrue("push not bound", PushManager.deliverMessage(context, message, null));
        idle(0);
        return runService(PuddingPushControllerService.class);
    }

    /** Runs the main looper with the clock moved on by ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap, then the main looper runs half a second (ButterKnife takes one tap per frame). */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle(500);
    }

    protected static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** Clicks the confirm button of the dialog on top (the app's own or an AlertDialog). */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.findViewById(R.id.dialog_confirm).performClick();
        }
        idle(0);
    }

    /** Taps the item of the app's menu dialog on top. */
    protected static void chooseMenuItem(int index) {
        ViewGroup items = inDialog(R.id.menu_items);
        items.getChildAt(index).performClick();
    }

    /** The view of the dialog on top with the id. */
    protected static <T extends View> T inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The first view of the type in the dialog on top. */
    protected static <T extends View> T inDialog(Class<T> type) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, view -> true);
    }

    /** The first view of the type in the tree that passes the test, or null. */
    protected static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list that shows the text, bound by the list's own adapter, or null. */
    protected static View row(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (find(holder.itemView, TextView.class, label -> text.contentEquals(label.getText())) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, timers included, until the activity opens another screen; checks its
     * class and opens it with the intent it was given.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /** Like follow, the screen before going to the background as the next one opens. */
    protected static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> screen)
            throws Exception {
        Intent next = next(from.get(), screen);
        from.pause().stop();
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static Intent next(Activity from, Class<?> screen) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        for (int i = 0; i < 300 && next == null; i++) {
            idle(50);
            Thread.sleep(10);
            next = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen from a plain activity, through the launch method its callers use. */
    protected static <T extends Activity> T launch(Consumer<Activity> launch, Class<T> screen) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(from);
        return follow(from, screen);
    }

    /** The next start of the service that the app asked for, skipping other services' starts; or null. */
    protected static Intent startedService(Class<? extends Service> service) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits until the app starts the service, and runs that start as the system would. */
    protected static <S extends Service> S runService(Class<S> service) throws Exception {
        AtomicReference<Intent> start = new AtomicReference<>();
        await(() -> {
            start.set(startedService(service));
            return start.get() != null;
        });
        return Robolectric.buildService(service, start.get()).create().startCommand(0, 1).get();
    }

    /**
     * With the avatar menu open on the screen: picks a 400x400 photo from the gallery, confirms
     * the crop and hands the cropped file back to the screen.
     */
    protected static void pickPhotoAndCrop(Activity screen) throws Exception {
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        chooseMenuItem(0);

        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.butn_right).performClick();
        shadow.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }
}
