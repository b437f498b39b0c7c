/*
 * Contract for the binding calls: fetching baby info for a request, adding baby info, and
 * uploading an image from a file path. Each method returns nothing and reports its outcome through
 * a success listener typed to its result, or through an error listener.
 */
package com.minonix.puddingplus.bind.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.AddBabyInfoReq;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.UploadBabyAvatarData;

import java.util.List;

public interface BindModel extends PlusBaseService {
    public void getBabyInfo(JuanReqData juanReqData, CommonResponseCallback.Listener<List<BabyInfoData>> listener,
            CommonResponseCallback.ErrorListener errorListener);

    public void addBabyInfo(AddBabyInfoReq addBabyInfoReq, CommonResponseCallback.Listener<Object> listener,
            CommonResponseCallback.ErrorListener errorListener);

    /**
     * Takes a path string rather than image bytes, and delivers the result as
     * UploadBabyAvatarData.
     */
    public void uploadBabyImage(String thumbDataPath,
                                CommonResponseCallback.Listener<UploadBabyAvatarData> listener,
                                CommonResponseCallback.ErrorListener errorListener);
}
