/*
 * Hosts the gallery screen: a pager holding one snapshot fragment, under a title bar whose right
 * button switches edit mode on and off. The activity reaches the fragment only through
 * PuddingGalleryInterface for selection, clearing and deletion, while the fragment's check-change
 * callback keeps the delete bar and select-all label in step. Every bound control's click lands in
 * onViewClick, which dispatches by view id.
 */
package com.minonix.puddingplus.gallery.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.common.adapter.FragmentAdapter;
import com.minonix.puddingplus.common.view.MyViewPage;
import com.minonix.puddingplus.gallery.ui.PuddingGalleryInterface;
import com.minonix.puddingplus.gallery.ui.adapter.PuddingGalleryAdapter;
import com.minonix.puddingplus.gallery.ui.fragment.PuddingSnapshotFragment;

public class PuddingGalleryActivity extends PlusBaseActivity {
  @Bind(R.id.title_bg) ImageView titleBg;
  @Bind(R.id.butn_right) TextView mBtnRight;
  @Bind(R.id.layout_delete_msg_tv) TextView mLayoutDeleteTv;
  @Bind(R.id.title) TextView title;
  @Bind(R.id.im_right) ImageView imRight;
  @Bind(R.id.title_layout) FrameLayout titleLayout;
  @Bind(R.id.tv_select) TextView mTvSelect;
  @Bind(R.id.new_msg_tip) ImageView newMsgTip;
  @Bind(R.id.com_header_rl) RelativeLayout comHeaderRl;
  @Bind(R.id.viewpage) MyViewPage mViewPage;
  @Bind(R.id.butn_left) ImageView mIvBack;
  @Bind(R.id.layout_delete_msg) LinearLayout mLayoutDelete;

  private FragmentAdapter pagerAdapter;
  private PuddingSnapshotFragment snapshotFragment;
  /**
   * Same object as snapshotFragment; null until initFragment runs, which the checks in
   * enterEditMode and cancelEdit allow for.
   */
  private PuddingGalleryInterface galleryInterface;
  /**
   * Decides whether the right title button enters or leaves edit mode; only enterEditMode and
   * cancelEdit change it.
   */
  private boolean isEditMode = false;

  public static void launch(Context context) {
    Intent intent = new Intent(context, PuddingGalleryActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initView dereferences the @Bind fields, so they must already be assigned when it runs after
    // super.onCreate.
    initView();
  }

  @Override protected int getLayoutResID() {
    return R.layout.activity_pudding_gallery;
  }

  @Override protected void attachPresenter() {

  }

  @Override protected void detachPresenter() {

  }

  private void initTitleBar() {
    title.setText(R.string.pudding_gallery_title);
    title.setVisibility(View.VISIBLE);
    mBtnRight.setText(R.string.select);
    mBtnRight.setVisibility(View.VISIBLE);
    mIvBack.setImageResource(R.drawable.sel_butn_back);
    mIvBack.setVisibility(View.VISIBLE);
  }

  /**
   * The fragment is added to pagerAdapter before the adapter is handed to mViewPage, so the pager
   * starts with the snapshot page present.
   */
  private void initView() {
    initTitleBar();
    pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
    initFragment();
    mViewPage.setAdapter(pagerAdapter);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  private void initFragment() {
    snapshotFragment = PuddingSnapshotFragment.newInstance();
    pagerAdapter.addFragment(snapshotFragment);
    galleryInterface = snapshotFragment;
    // The callback's flag becomes the delete bar's enabled state, and the select-all label is
    // recomputed from the fragment instead of flipped.
    snapshotFragment.setOnCheckChangeListener(new PuddingGalleryAdapter.OnCheckChangeListener() {
      @Override public void onChang(boolean isAllSelect) {
        changeDelBtnState(isAllSelect);
        refreshSelectAllText();
      }
    });
  }

  /**
   * The label text itself records the state: select_all becomes select_not_all and anything else
   * becomes select_all, then the fragment's selectAll is called.
   */
  private void toggleSelectAll() {
    if (getString(R.string.select_all).equals(mTvSelect.getText().toString())) {
      mTvSelect.setText(getString(R.string.select_not_all));
    } else {
      mTvSelect.setText(getString(R.string.select_all));
    }
    galleryInterface.selectAll();
  }

  private void refreshSelectAllText() {
    if (galleryInterface.isSelectAll()) {
      mTvSelect.setText(getString(R.string.select_not_all));
    } else {
      mTvSelect.setText(getString(R.string.select_all));
    }
  }

  /**
   * Enabled means clickable with red_diy text, disabled means not clickable with gray_disable
   * text.
   */
  public void changeDelBtnState(boolean isEnable) {
    if (isEnable) {
      mLayoutDelete.setClickable(true);
      mLayoutDeleteTv.setTextColor(getResources().getColor(R.color.red_diy));
    } else {
      mLayoutDelete.setClickable(false);
      mLayoutDeleteTv.setTextColor(getResources().getColor(R.color.gray_disable));
    }
  }

  private void enterEditMode() {
    if (galleryInterface != null) {
      isEditMode = true;
      mLayoutDelete.setVisibility(View.VISIBLE);
      mBtnRight.setText(R.string.butn_cancel);
      galleryInterface.setEditMode(true);
      // INVISIBLE keeps the back button's space in the title bar while hiding it.
      mIvBack.setVisibility(View.INVISIBLE);
      mTvSelect.setVisibility(View.VISIBLE);
    }
  }

  public void cancelEdit() {
    if (galleryInterface != null) {
      isEditMode = false;
      mLayoutDelete.setVisibility(View.GONE);
      mBtnRight.setText(R.string.select);
      galleryInterface.setEditMode(false);
      // Also clears the fragment's data list and resets the delete bar to disabled, so neither
      // carries into the next session.
      galleryInterface.clearDataList();
      changeDelBtnState(false);
      mIvBack.setVisibility(View.VISIBLE);
      mTvSelect.setVisibility(View.GONE);
    }
  }

  public void showEditText(boolean isShow) {
    mBtnRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  @OnClick({ R.id.tv_select, R.id.layout_delete_msg, R.id.butn_left, R.id.butn_right })
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.butn_left:
        finish();
        break;
      case R.id.butn_right:
        if (isEditMode) {
          cancelEdit();
        } else {
          enterEditMode();
        }
        // Runs after either branch, so every mode switch resets the label to select_all whatever
        // the fragment has selected.
        mTvSelect.setText(getString(R.string.select_all));
        break;
      case R.id.layout_delete_msg:
        // Relies on galleryInterface having been set by initFragment during onCreate.
        galleryInterface.deleteMsg();
        break;
      case R.id.tv_select:
        toggleSelectAll();
        break;
      default:
        break;
    }
  }
}
