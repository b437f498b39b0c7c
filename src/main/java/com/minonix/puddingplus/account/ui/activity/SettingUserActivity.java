/*
 * Account settings screen that shows the stored name, phone and avatar, plus the app cache size,
 * with rows for editing each. Name and avatar changes go through the presenter, which answers
 * through the SettingUserActivityView callbacks implemented here. The avatar flow runs from
 * gallery (201) or camera (200), through an image decoded, rotated and compressed into a new file,
 * to CropImageActivity. A 202 result then uploads the image, and on success the avatar is saved to
 * the cached master user and the login data. A global UserAvatarUpdated broadcast then reaches
 * this screen's own receiver, which also listens for phone updates. cameraPhotoFile survives
 * recreation through the instance state.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.presenter.SettingUserActivityPresenter;
import com.minonix.puddingplus.account.presenter.SettingUserActivityPresenterImpl;
import com.minonix.puddingplus.account.ui.view.SettingUserActivityView;
import com.minonix.puddingplus.bean.UploadUserAvatarData;
import com.minonix.puddingplus.bind.ui.activity.CropImageActivity;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.puddingplus.member.ui.dialog.InputDialog;
import com.minonix.puddingplus.common.dialog.UploadAvatarDialog;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appstatistics.EventAgent;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.BitmapUtil;
import com.minonix.puddingplus.common.DataCleanManager;
import com.minonix.puddingplus.common.FileUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.common.SerialUtil;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.utils.PlusUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class SettingUserActivity extends PlusBaseActivity implements SettingUserActivityView {
    View avatarLayout;
    View userNameLayout;
    View updatePhoneLayout;
    View updatePwdLayout;
    View clearCacheLayout;
    View logoutLayout;
    
    ImageView avatarView;
    TextView userNameView;
    TextView phoneView;
    TextView cacheSizeView;
    
    /**
     * Last value read by refreshCacheSize. confirmClearCache uses it to choose between a "nothing
     * to clear" toast (zero or less) and the confirmation dialog.
     */
    private long cacheSize;
    
    /**
     * Target file handed to the camera and read back for request 200. It is saved under
     * "camera_photo_file" because the activity may be recreated while the camera is open.
     */
    private File cameraPhotoFile;
    
    private SettingUserActivityPresenter presenter;
    
    /**
     * Non-null only while registered, which lets unregisterReceivers be called repeatedly.
     */
    private UserUpdateReceiver userUpdateReceiver;
    
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingUserActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_setting_user;
    }

    @Override
    protected void attachPresenter() {
        presenter = new SettingUserActivityPresenterImpl(this);
        // The activity is attached as the view, so the presenter's results arrive in the @Override
        // callbacks below, such as updateUserNameSuccess and uploadUserImageSuccess.
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path is restored before anything else, so a 200 result delivered after
        // recreation can still find the captured file.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString("camera_photo_file");
            if (cameraPath != null) {
                cameraPhotoFile = new File(cameraPath);
            }
        }
        // Setup failures are reported to analytics instead of crashing. Any views set before the
        // failure stay wired, and later steps are skipped.
        try {
            initTitleBar();
            initView();
            registerReceivers();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getApplicationContext(), e);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is only written once a camera capture has been started.
        if (cameraPhotoFile != null) {
            outState.putString("camera_photo_file", cameraPhotoFile.getAbsolutePath());
        }
    }
    
    public void initView(){
        avatarLayout = findViewById(R.id.layout_avatar);
        userNameLayout = findViewById(R.id.layout_user_name);
        updatePhoneLayout = findViewById(R.id.layout_update_phone);
        updatePwdLayout = findViewById(R.id.layout_update_pwd);
        clearCacheLayout = findViewById(R.id.layout_clear_cache);
        logoutLayout = findViewById(R.id.layout_logout);
        
        avatarView = (ImageView) findViewById(R.id.avatar);
        userNameView = (TextView) findViewById(R.id.user_name);
        phoneView = (TextView) findViewById(R.id.phone);
        cacheSizeView = (TextView) findViewById(R.id.cache_size);
        
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarChooser();
            }
        });
        userNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserNameDialog();
            }
        });
        updatePhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePhoneActivity.launch(SettingUserActivity.this);
            }
        });
        updatePwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePasswordActivity.launch(SettingUserActivity.this);
            }
        });
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearCache();
            }
        });
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        
        // If no login data is stored, the name, phone and avatar keep their layout defaults.
        LoginData data = SerialUtil.readLoginData();
        if(data != null){
            userNameView.setText(data.getName());
            phoneView.setText(data.getPhone());
            PlusUtil.showUserHeadImage(avatarView);
        }
        
        refreshCacheSize();
    }
    
    private void showAvatarChooser() {
        EventAgent.onEvent("66");
        UploadAvatarDialog uploadAvatarDialog = new UploadAvatarDialog(SettingUserActivity.this);
        uploadAvatarDialog.setFromGalleryListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntentUtil.startToMediaActivity(SettingUserActivity.this);
            }
        });
        uploadAvatarDialog.setFromCameraListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new file is created for each camera choice and kept in the field so
                // onActivityResult can read it.
                cameraPhotoFile = FileUtil.getNewPhotoFile();
                IntentUtil.startToCameraActivity(SettingUserActivity.this, cameraPhotoFile);
            }
        });
        uploadAvatarDialog.show();
    }
    
    private void showUserNameDialog(){
        // The current name is read from the view and later compared with the trimmed input, so an
        // unchanged name sends no request.
        final String currentName = userNameView.getText().toString();
        final InputDialog inputDialog = new InputDialog(SettingUserActivity.this);
        inputDialog.setTitle(R.string.title_update_name);
        inputDialog.setHint(R.string.user_name_dialog_hint);
        inputDialog.setInput(currentName);
        inputDialog.setConfirm(R.string.butn_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 统计事件
                EventAgent.onEvent("67");

                String userName = inputDialog.getInputText();
                // Input is trimmed before use. For example, "  Ann  " becomes "Ann" and is skipped
                // if the current name is already "Ann". Input of only spaces fails the trim check
                // and shows name_can_not_null.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userName.trim())) {
                    final String newName = userName.trim();
                    if (!TextUtils.equals(currentName, newName)) {
                        updateUserName(newName);
                    }
                } else {
                    Toaster.show(R.string.name_can_not_null);
                }
            }
        });
        inputDialog.setCancel(R.string.butn_cancel, null);
        inputDialog.show();
    }
    
    protected void updateUserName(final String newName) {
        try {
            // The empty check also covers callers other than the dialog. Presenter exceptions are
            // reported, not thrown.
            if (TextUtils.isEmpty(newName)) {
                return;
            }
            presenter.updateUserName(newName);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getApplicationContext(), e);
        }
    }

                /**
                 * Records event "68", then updateName refreshes the view and both cached copies of
                 * the name.
                 */
                @Override
                public void updateUserNameSuccess(String newName) {
                    // 统计事件
                    EventAgent.onEvent("68");

                    updateName(newName);
                }

                @Override
                public void updateUserNameError(ApiException exception) {
                    // The error code is mapped to a message through ErrorCodeData. A null
                    // exception or an unmapped code falls back to the generic update_failed toast.
                    if (exception != null) {
                        String errorMsg = ErrorCodeData.getErrorMsg(exception.getErrorCode());
                        if (TextUtils.isEmpty(errorMsg)) {
                            Toaster.show(R.string.update_failed);
                        } else {
                            Toaster.show(errorMsg);
                        }
                    } else {
                        Toaster.show(R.string.update_failed);
                    }
                }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Request 201 carries the picked image Uri in data, 200 relies on cameraPhotoFile, and
            // 202 carries an image path in EXTRA_IMAGE. resultCode is not checked in any branch.
            if (requestCode == 201 && null != data) {
                Uri uri = data.getData();
                if (null != uri) {
                    try {
                        String imagePath = null;
                        // A Uri with an authority is resolved to a file path through the
                        // MediaStore DATA column. A Uri without one uses its own path directly.
                        if (!TextUtils.isEmpty(uri.getAuthority())) {
                            // 查询选择图片
                            Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
                                    null);
                            if (null == cursor) {
                                // With no cursor the pick is dropped silently and nothing is
                                // cropped.
                                return;
                            }
                            try {
                                // 返回游标首位
                                cursor.moveToFirst();
                                // 获取图片对应的路径
                                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            } finally {
                                cursor.close();
                            }
                        } else {
                            imagePath = uri.getPath();
                        }
                        // The photo-type check only runs for a non-empty path. A disallowed type
                        // ends the flow without a message.
                        if (!TextUtils.isEmpty(imagePath)) {
                            if (!FileUtil.allowablePhoto(FileUtil.getFileType(imagePath))) {
                                return;
                            }
                        }
                        File photo = new File(imagePath);
                        // The processed image goes to a new file so the picked original is left
                        // untouched. It is decoded with a 480 limit, rotated by the rotation read
                        // from the photo, then compressed into saveFile.
                        File saveFile = FileUtil.getPhotoFilename();
                        int rotation = BitmapUtil.getBitmapRotation(photo);
                        Bitmap datBitmap = BitmapUtil.decodeFile(photo, 480);
                        Bitmap bitmap = BitmapUtil.rotate(datBitmap, rotation);
                        BitmapUtil.compressQuanlity(bitmap, saveFile);
                        // Only the rotated bitmap is recycled here, after its bytes have been
                        // written to saveFile.
                        if (null != bitmap && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        MLog.logd("gallery photo is " + imagePath);
                        CropImageActivity.launch(this, saveFile.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 200) {
                // Depends on cameraPhotoFile being set by the camera choice or restored in
                // onCreate.
                MLog.logd("camera photo is " + cameraPhotoFile.getAbsolutePath());
                File fileCamera = new File(cameraPhotoFile.getAbsolutePath());
                // A file with length above zero counts as a capture. An empty or missing file, as
                // left by a cancelled capture, is deleted below instead of cropped.
                if (null != fileCamera && fileCamera.length() > 0) {
                    File saveFile = FileUtil.getPhotoFilename();
                    int rotation = BitmapUtil.getBitmapRotation(fileCamera);
                    Bitmap datBitmap = BitmapUtil.decodeFile(fileCamera, 480);
                    Bitmap bitmap = BitmapUtil.rotate(datBitmap, rotation);
                    BitmapUtil.compressQuanlity(bitmap, saveFile);
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    CropImageActivity.launch(this, saveFile.toString());
                } else if (null != fileCamera) {
                    fileCamera.delete();
                }
            } else if (requestCode == 202 && null != data) {
                // The returned path is uploaded, and an empty path is ignored by uploadAvatar.
                String cropImagePath = data.getStringExtra("EXTRA_IMAGE");
                uploadAvatar(cropImagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getApplicationContext(), e);
        }
    }
    
    private void uploadAvatar(final String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // The presenter uploads the file. Its reply reaches uploadUserImageSuccess together with
        // the same local path.
        presenter.uploadAvatar(imagePath);
    }

            @Override
            public void uploadUserImageSuccess(UploadUserAvatarData avatarData, String imagePath) {
                try {
                    // The server's image URL comes from getImg. A missing response or an empty URL
                    // counts as a failed upload.
                    if (avatarData != null && !TextUtils.isEmpty(avatarData.getImg())) {
                        String imgUrl = avatarData.getImg();
                        updateAvatar(imgUrl, imagePath);
                    } else {
                        Toaster.show(R.string.upload_avatar_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.show(R.string.upload_avatar_failed);
                }
            }

            @Override
            public void uploadUserImageError(ApiException error) {
                Toaster.show(R.string.upload_avatar_failed);
            }
    
    private void saveLoginAvatar(String img){
        try {
            // The URL is stored in the login data. The broadcast is global, so it reaches
            // UserUpdateReceiver, which was registered with registerReceiver.
            LoginData loginData = AccountUtil.getLoginData();
            if (null != loginData) {
                loginData.setAvatar(img);
                AccountUtil.setLoginData(loginData);
                sendBroadcast(new Intent("com.minonix.pudding.action.UserAvatarUpdated"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void updateAvatar(final String img, final String imgPath) {
        if (!TextUtils.isEmpty(img)) {
            // 提交服务器
            presenter.updateAvatar(img, img, imgPath);
        }
    }

                /**
                 * The cached master's entry for the current user gets the local imgPath, while
                 * saveLoginAvatar stores the server URL in the login data. The success toast and
                 * login update run even when no master is cached.
                 */
                @Override
                public void updateAvatarSuccess(String img, String imgPath) {
                    //更新主机缓存
                    MasterDetail masterDetail = AccountUtil.getCurrentMaster();
                    if (masterDetail == null) {
                        MLog.loge("SettingUserActivity","update avatar fail,current master is null");
                    } else {
                        User user = AccountUtil.getCurrentUser();
                        ArrayList<User> userList = masterDetail.getUsers();
                        if (userList != null && !userList.isEmpty() && user != null) {

                            MLog.logd("SettingUserActivity", "user list not null and current user not null,update"
                                    + " current master of my avatar");
                            // The loop does not stop at the first match. The master detail is
                            // saved once for each user whose id matches the current user.
                            for (User u : userList) {
                                if (TextUtils.equals(u.getUserId(), user.getUserId())) {
                                    u.setAvatar(imgPath);
                                    masterDetail.setUsers(userList);
                                    AccountUtil.setMasterDetail(masterDetail);
                                }
                            }
                        }
                    }

                    Toaster.show(R.string.update_avatar_succeed);
                    saveLoginAvatar(img);
                }

                @Override
                public void updateAvatarError(ApiException error) {
                    Toaster.show(R.string.update_avatar_failed);
                }

    @Override
    public void showCropImageActivity(String auth) {
        // The received value is passed to CropImageActivity as its image argument.
        CropImageActivity.launch(this, auth);
    }
    
    private void showLogoutDialog() {
        EventAgent.onEvent("73");
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.logout_title);
        dialog.setMessage(R.string.logout_content);
        dialog.setConfirm(R.string.butn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PlusUtil.logout(SettingUserActivity.this, false);
            }
        });
        dialog.setCancel(R.string.butn_cancel, null);
        dialog.show();
    }
    
    private void initTitleBar() {
        ImageView leftButn = (ImageView) findViewById(R.id.butn_left);
        leftButn.setImageResource(R.drawable.sel_butn_back);
        leftButn.setVisibility(View.VISIBLE);
        leftButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.title_user_setting);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }
    
    private void registerReceivers(){
        // Clearing first prevents a second registration of the receiver.
        unregisterReceivers();
        userUpdateReceiver = new UserUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.minonix.pudding.action.UserPhoneUpdated");
        filter.addAction("com.minonix.pudding.action.UserAvatarUpdated");
        // This is a context-wide receiver, not LocalBroadcastManager, so it also receives the
        // avatar broadcast sent by saveLoginAvatar.
        registerReceiver(userUpdateReceiver, filter);
    }
    
    private void unregisterReceivers(){
        if(userUpdateReceiver != null){
            unregisterReceiver(userUpdateReceiver);
            userUpdateReceiver = null;
        }
    }
    
    class UserUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(intent.getAction().equals("com.minonix.pudding.action.UserPhoneUpdated")){
                    // The new phone number from EXTRA_PHONE is shown and written into the stored
                    // login data.
                    String phone = intent.getStringExtra("EXTRA_PHONE");
                    updatePhone(phone);
                }
                else if(intent.getAction().equals("com.minonix.pudding.action.UserAvatarUpdated")){
                    LoginData data = AccountUtil.getLoginData();
                    // The avatar view is redrawn through PlusUtil after the login data has been
                    // updated by saveLoginAvatar.
                    PlusUtil.showUserHeadImage(avatarView);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(getApplicationContext(), e);
            }
        }
    }
    
    private void updatePhone(String phone){
        phoneView.setText(phone);
        // Login data is reread from storage, updated and saved back through AccountUtil. If none
        // is stored, only the view changes.
        LoginData loginData = SerialUtil.readLoginData();
        if(loginData != null){
            loginData.setPhone(phone);
            AccountUtil.setLoginData(loginData);
        }
    }

    /**
     * The new name goes to three places: the TextView, the matching user in the cached master
     * detail, and the stored login data.
     */
    private void updateName(String name){
        userNameView.setText(name);
        // Login data is read before the master cache is touched and written back at the end. It is
        // skipped when nothing is stored.
        LoginData loginData = SerialUtil.readLoginData();
        //更新主机缓存
        MasterDetail masterDetail = AccountUtil.getCurrentMaster();
        if (masterDetail != null) {
            ArrayList<User> userList = masterDetail.getUsers();
            if (userList != null && !userList.isEmpty()) {
                User user = AccountUtil.getCurrentUser();
                if (user != null) {
                    for (User u : userList) {
                        if (TextUtils.equals(u.getUserId(), user.getUserId())) {
                            u.setName(name);
                            masterDetail.setUsers(userList);
                            AccountUtil.setMasterDetail(masterDetail);
                        }
                    }
                }
            }
        }
        if(loginData != null){
            loginData.setName(name);
            AccountUtil.setLoginData(loginData);
        }
    }
    
    private void refreshCacheSize(){
        // The numeric size and its display string are fetched separately. Only the number drives
        // the clear-cache decision.
        cacheSize = DataCleanManager.getAppCacheSize();
        String cacheSizeStr = DataCleanManager.getAppCacheSizeStr();
        cacheSizeView.setVisibility(View.VISIBLE);
        cacheSizeView.setText(cacheSizeStr);
    }
    
    private void confirmClearCache(){
        // For example, a size of 0 only shows clear_app_cache_not_need. A positive size opens the
        // dialog, and after clearing, refreshCacheSize updates the field so the next tap sees the
        // new size.
        if(cacheSize <= 0){
            Toaster.show(R.string.clear_app_cache_not_need);
        }
        else{
            CustomDialog dialog = new CustomDialog(this);
            dialog.setMessageLeftGravity();
            dialog.setTitle(R.string.clear_app_cache_title);
            dialog.setMessage(R.string.clear_app_cache_content);
            dialog.setConfirm(R.string.clear_app_cache, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataCleanManager.clearAppCache();
                    refreshCacheSize();
                }
            });
            dialog.setCancel(R.string.butn_cancel, null);
            dialog.show();
        }
    }
}
