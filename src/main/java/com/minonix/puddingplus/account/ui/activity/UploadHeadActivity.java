/*
 * Lets the user set an avatar after registering, or skip it. Tapping the avatar opens a dialog
 * that starts either the gallery or the camera. onActivityResult hands the camera file or the
 * gallery data to the presenter, and showCropImageActivity opens the cropper on a path. The
 * cropped path comes back as another result and is uploaded. The upload reply is then applied
 * through updateAvatar, and the avatar on screen is refreshed only after that succeeds. The next
 * button leaves at any time, to PreAddPuddingActivity when getMasterCount is 0 and to the home
 * page otherwise.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.presenter.UploadHeadActivityPresenter;
import com.minonix.puddingplus.account.presenter.UploadHeadActivityPresenterImpl;
import com.minonix.puddingplus.account.ui.other.AccountUiUtil;
import com.minonix.puddingplus.account.ui.view.UploadHeadActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.UploadUserAvatarData;
import com.minonix.puddingplus.bind.ui.activity.CropImageActivity;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.FileUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.puddingplus.common.dialog.UploadAvatarDialog;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.utils.PlusUtil;

import java.io.File;

/**
 * 上传头像: the last registration step; the photo is taken or picked, cropped, uploaded and set.
 */
public class UploadHeadActivity extends PlusBaseActivity implements UploadHeadActivityView, View.OnClickListener {

    private UploadHeadActivityPresenter presenter;
    private ImageView ivAvatar;
    /**
     * Set just before the camera starts and read when its result returns. For a camera result,
     * onActivityResult uses this file rather than the returned intent, and skips the result while
     * the file is null.
     */
    private File cameraFile;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UploadHeadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_upload_head);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_upload_head;
    }

    @Override
    protected void attachPresenter() {
        presenter = new UploadHeadActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            UploadAvatarDialog dialog = new UploadAvatarDialog(this);
            dialog.setFromGalleryListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IntentUtil.startToMediaActivity(UploadHeadActivity.this);
                }
            });
            dialog.setFromCameraListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A new file is made on every camera choice, so a camera result always refers
                    // to the latest one.
                    cameraFile = FileUtil.getNewPhotoFile();
                    IntentUtil.startToCameraActivity(UploadHeadActivity.this, cameraFile);
                }
            });
            dialog.show();
        } else {
            // 跳过或完成: on to adding a robot, or home when the account already has one
            if (AccountUtil.getMasterCount() == 0) {
                PreAddPuddingActivity.launch(this);
            } else {
                HomePageActivity.launch(this);
            }
            // finish runs in both branches, so Back from the next screen does not return to the
            // avatar step.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick, shot or crop ends here and leaves the avatar unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The request code tells which step returned: camera, gallery or crop. Each branch needs
        // its own input, and a missing file or intent drops the result without a message.
        if (requestCode == IntentUtil.INTENT_IMAGE_CAMERA && cameraFile != null) {
            presenter.dealImageCamera(cameraFile);
        } else if (requestCode == IntentUtil.INTENT_IMAGE_MEDIA && data != null) {
            presenter.dealImageMedia(data);
        } else if (requestCode == IntentUtil.INTENT_IMAGE_CROPED && data != null) {
            // The cropped image path is read from the EXTRA_IMAGE extra. If the extra is missing,
            // null is passed on.
            presenter.uploadAvatar(data.getStringExtra("EXTRA_IMAGE"));
        }
    }

    @Override
    public void showCropImageActivity(String path) {
        CropImageActivity.launch(this, path);
    }

    @Override
    public void uploadUserImageSuccess(UploadUserAvatarData data, String path) {
        // A reply with no data body is still reported to the user as a failed upload.
        if (data != null) {
            // The profile is updated only after the upload returned data. The local path is passed
            // along with the image reference from the reply.
            presenter.updateAvatar(data.getImg(), data.getImg(), path);
        } else {
            Toaster.show(R.string.upload_avatar_failed);
        }
    }

    @Override
    public void uploadUserImageError(ApiException e) {
        AccountUiUtil.showError(e, R.string.upload_avatar_failed);
    }

    @Override
    public void updateAvatarSuccess(String avatar, String path) {
        // The image view is refreshed through PlusUtil; the avatar and path arguments are not used
        // here.
        PlusUtil.showUserHeadImage(ivAvatar);
        Toaster.show(R.string.update_avatar_succeed);
    }

    @Override
    public void updateAvatarError(ApiException e) {
        AccountUiUtil.showError(e, R.string.update_avatar_failed);
    }
}
