/*
 * Each of the three operations reports through a pair of callbacks: a success method with its
 * result, or an error method taking an ApiException. The upload success also receives a filePath
 * string alongside the returned UploadBabyAvatarData.
 */
package com.minonix.puddingplus.bind.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.puddingplus.bean.UploadBabyAvatarData;

import java.util.List;

/**
 * Results of saving, loading and uploading the baby's profile and picture.
 */
public interface AddBabyInfoActivityView extends BaseView {

    void addBabyInfoSuccess(String babyName, String babyBirthday, String babySex);

    void addBabyInfoError(ApiException e);

    void getBabyInfoSuccess(List<BabyInfoData> babyInfoList);

    void getBabyInfoError(ApiException e);

    void uploadBabyImageSuccess(UploadBabyAvatarData data, String filePath);

    void uploadBabyImageError(ApiException e);
}
