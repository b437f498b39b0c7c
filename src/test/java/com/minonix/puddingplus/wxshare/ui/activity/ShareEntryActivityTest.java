/*
 * Checks sharing a picture to a WeChat chat through ShareEntryActivity. Without WeChat installed,
 * the screen shows the not-installed toast and finishes. With a fake WeChat package installed in
 * Robolectric's package manager, a local PNG written to the cache is handed to WeChat's entry
 * activity with its path and the chat scene, and the screen finishes.
 */
package com.minonix.puddingplus.wxshare.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.wxshare.ShareConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ShareEntryActivityTest extends CloudTestCase {

    @Test
    public void withoutWeChatSaysSoAndCloses() throws Exception {
        signIn("13800000001");
        String picture = AppConfig.URL_HOST + "/img/moment.png";
        ShareEntryActivity share = launch(gallery -> ShareEntryActivity.launch(gallery, ShareEntryActivity.SHARE_TO_SESSION,
                null, null, picture, picture, ShareConstant.CLOUD_PIC_CONTENTTYPE, -1), ShareEntryActivity.class);

        assertEquals(share.getString(R.string.share_wx_not_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void localPictureGoesToWeChatChat() throws Exception {
        signIn("13800000001");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0102")};
        shadowOf(context.getPackageManager()).installPackage(weChat);
        File picture = new File(context.getCacheDir(), "moment.png");
        // A 300 by 300 RGB image, all black by default, gives the share a real local file to read.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        String path = picture.getPath();
        ShareEntryActivity share = launch(gallery -> ShareEntryActivity.launch(gallery, ShareEntryActivity.SHARE_TO_SESSION,
                null, null, path, path, ShareConstant.LOCAL_PIC_CONTENTTYPE, -1), ShareEntryActivity.class);

        Intent toWeChat = shadowOf(share).getNextStartedActivity();
        // The extras checked below use the WeChat SDK's bundle keys.
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", toWeChat.getComponent().getClassName());
        assertEquals(path, toWeChat.getStringExtra("_wximageobject_imagePath"));
        // Scene 0 is the WeChat chat scene, the one SHARE_TO_SESSION asks for.
        assertEquals(0, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(share.isFinishing());
    }
}
