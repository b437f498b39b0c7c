/*
 * Contract for submitting user feedback. A SuggestReqData goes out, and the outcome comes back
 * through the success or error listener with no typed result.
 */
package com.minonix.puddingplus.setting.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.SuggestReqData;

public interface SuggestModel extends PlusBaseService {
    /**
     * 意见反馈
     */
    void addSuggestInfo(SuggestReqData param,
                        CommonResponseCallback.Listener<Object> listener,
                        CommonResponseCallback.ErrorListener errorListener);
}
