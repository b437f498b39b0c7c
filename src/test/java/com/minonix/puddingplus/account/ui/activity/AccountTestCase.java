package com.minonix.puddingplus.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bind.ui.activity.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Screen steps the account tests share: following the screen a screen opens, the app's dialogs,
 * and picking a photo from the gallery through the crop screen.
 */
public abstract class AccountTestCase extends CloudTestCase {

    /**
     * Runs the main looper, timers included, until the activity opens another screen; checks its
     * class and starts it with the intent it was given.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(10);
            }
        }
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Clicks the confirm button of the dialog on top (the app's own or an AlertDialog). */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.findViewById(R.id.dialog_confirm).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text field in the view tree. */
    public static EditText input(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = input(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * With the avatar menu open on the screen: picks a 400x400 photo from the gallery, confirms
     * the crop and hands the cropped file back to the screen.
     */
    public static void pickPhotoAndCrop(Activity screen) throws Exception {
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menu_items)).getChildAt(0).performClick();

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
