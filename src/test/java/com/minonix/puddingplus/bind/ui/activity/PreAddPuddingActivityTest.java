/*
 * Drives robot binding by QR code. The bind screen starts the scanner for a result. The test
 * builds that scanner, reports its preview surface as created, feeds the camera one made-up frame
 * with a QR code drawn into it, and hands the scanner's result back to the bind screen. The tests
 * check that a new robot leads to the baby form, that a robot already bound to this account or
 * another one is refused, and that the bind screen moves to home once a robot bound elsewhere
 * appears in its polled list.
 */
package com.minonix.puddingplus.bind.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MasterDatailError;
import com.minonix.puddingplus.capturebind.ui.activity.CaptureActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.network.ApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PreAddPuddingActivityTest extends CloudTestCase {

    private PreAddPuddingActivity open() {
        return Robolectric.buildActivity(PreAddPuddingActivity.class,
                new Intent(context, PreAddPuddingActivity.class)).setup().get();
    }

    /** Shows the camera a frame holding the QR code of the text; returns the scanner's answer. */
    private Intent scan(PreAddPuddingActivity screen, String text) throws Exception {
        screen.findViewById(R.id.iv_beanq).performClick();
        // The scan button starts the scanner for a result, and its request code must match the one
        // the bind screen handles.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PreAddPuddingActivity.REQUEST_CODE_SCAN_QR, started.requestCode);
        // The scanner's intent is also taken off the plain started list, so later
        // getNextStartedActivity calls see only what happens after the scan.
        shadowOf(screen).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        SurfaceView preview = capture.findViewById(R.id.sv_preview);
        // Calling every registered surface callback tells the scanner its preview surface exists.
        // The camera field read below is expected to be set once this runs.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The scanner's private camera field is read by reflection, to learn the preview size and
        // to push a frame through that camera.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's preview size, so the scanner gets a buffer of the
        // length it works with.
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        await(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The scanner's result is delivered to the bind screen as its activity result, which is
        // what the screen reacts to.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        return shadowOf(capture).getResultIntent();
    }

    /** A camera preview frame (NV21) showing the QR code of the text on white. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is drawn with each side half the frame height. For a 640x480 preview that makes
        // a 240x240 matrix, placed below at left (640-240)/2 = 200 and top (480-240)/2 = 120.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so it
        // takes width*height*3/2 bytes. For 640x480 that is 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Filling with 0xff makes the luma plane white. Only luma bytes are darkened below, and QR
        // decoding reads brightness.
        java.util.Arrays.fill(nv21, (byte) 0xff);
        int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // A dark module sets one luma byte to 0. The index is row top+y times the row
                    // width, plus column left+x.
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void bindsTheRobotWhoseQrCodeTheCameraReads() throws Exception {
        signIn("13800000601");
        PreAddPuddingActivity screen = open();

        assertEquals("PD601", scan(screen, "PD601").getStringExtra("EXTRA_RESULT"));
        // Binding happens after the result is received, so the next started screen is awaited.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddBabyInfoActivity.class.getName(), next.getComponent().getClassName());
        // The fallback of -1 means a missing flag fails the check instead of matching 0.
        assertEquals(0, next.getIntExtra("EXTRA_INIT_FLAG", -1));
        assertEquals("PD601", next.getStringExtra("EXTRA_MASTER_ID"));
        // Binding also makes this robot the current one and the only robot of the account.
        assertEquals("PD601", AccountUtil.getCurrentMasterId());
        assertEquals(1, AccountUtil.getMasterCount());
    }

    @Test
    public void refusesARobotThatIsBoundAlready() throws Exception {
        signIn("13800000602");
        bindRobot("PD602");
        PreAddPuddingActivity screen = open();
        scan(screen, "PD602");
        // The message for a robot the same account has already bound comes from the error code
        // table.
        String mine = ErrorCodeData.getErrorMsg(ErrorCodeData.ALEADY_BIND_MAINCTRL_CODE);
        await(() -> mine.equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the cached account lets a second number sign in on the same device.
        AccountUtil.clearCache();  // the first account logs out; another one scans the same robot
        signIn("13800000603");
        PreAddPuddingActivity other = open();
        scan(other, "PD602");
        // A robot bound to another account gives a message naming the owning phone number.
        String others = context.getString(R.string.msg_master_binded, "13800000602");
        await(() -> others.equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started after a refused bind.
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void opensHomeOnceARobotAppearsInThePolledList() throws Exception {
        signIn("13800000604");
        PreAddPuddingActivity screen = open();
        // the robot is bound elsewhere (another phone of the account); the screen does not know
        JuanReqData req = new JuanReqData();
        req.setMainctl("PD604");
        // The bind goes through the API, not the screen, so only the screen's own polling can find
        // the robot.
        CloudTestCase.<MasterDatailError>call((l, e) -> ApiHelper.getInstance().qrcodeBindReq(context, req, l, e));

        // Runs ten seconds of scheduled work, during which the screen is expected to poll the
        // robot list and find the robot.
        idle(10_000);
        HomePageActivity home = follow(screen, HomePageActivity.class);
        assertEquals(1, AccountUtil.getMasterCount());
        // the robot found is the current one: the home screen shows its name and its status
        assertEquals("PD604", ((TextView) home.findViewById(R.id.homepage_pudding_name)).getText().toString());
        // The status row is expected to show only after the home screen gets the robot's state, so
        // it is awaited.
        await(() -> home.findViewById(R.id.homepage_top_state).getVisibility() == View.VISIBLE);
    }
}
