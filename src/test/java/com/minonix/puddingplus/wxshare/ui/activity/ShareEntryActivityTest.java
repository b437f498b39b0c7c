package com.minonix.puddingplus.wxshare.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.wxshare.ShareConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
}
