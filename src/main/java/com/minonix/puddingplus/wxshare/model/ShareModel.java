/*
 * Declares the one call that fetches share content for a request, sending the result to a success
 * listener or the failure to an error listener.
 */
package com.minonix.puddingplus.wxshare.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.ShareData;

public interface ShareModel extends PlusBaseService {
    void getShareContent(JuanReqData juanReqData, CommonResponseCallback.Listener<ShareData> jsonCallback, CommonResponseCallback.ErrorListener errlistener);
}
