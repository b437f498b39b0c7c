/*
 * Runs the account screen for a signed-in user with a bound robot. Clearing the cache deletes a
 * planted file and shows zero size, and the guide item opens the web screen on the instructions
 * URL. Logging out returns to log-in as a new task, forgets the account locally and drops its
 * token at the cloud.
 */
package com.minonix.puddingplus.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.web.ui.activity.MinonixWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class MyAccountActivityTest extends CloudTestCase {

    @Test
    public void clearsTheCacheOpensTheGuideAndLogsOut() throws Exception {
        signIn("13800005004");
        bindRobot("pd-acct-4");
        File cached = new File(context.getCacheDir(), "picture.png");
        // 4096 zero bytes give the cache a size that cannot format as zero.
        Files.write(cached.toPath(), new byte[4096]);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(context, MyAccountActivity.class)).setup().get();
        TextView size = account.findViewById(R.id.tv_cache);
        // Formatted by the same Formatter call with the same context, so the comparison holds
        // whatever the locale or units.
        String empty = Formatter.formatFileSize(context, 0);
        assertNotEquals(empty, size.getText().toString());

        account.findViewById(R.id.ll_clear_cache).performClick();
        confirm();
        assertFalse(cached.exists());
        assertEquals(empty, size.getText().toString());

        account.findViewById(R.id.ll_use).performClick();
        MinonixWebViewActivity guide = follow(account, MinonixWebViewActivity.class);
        assertEquals(account.getString(R.string.use_instructions_url), guide.getIntent().getStringExtra("key_out_url"));

        account.findViewById(R.id.ll_login_out).performClick();
        confirm();
        // The earlier follow took the guide's intent, so this one sees only the log-in start.
        LoginActivity login = follow(account, LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(AccountUtil.isLogin());
        assertFalse(cloud.getState().account("13800005004").has("token"));
    }
}
