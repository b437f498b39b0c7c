/*
 * Shows two gallery pages, a cloud page and a snapshot page, in a pager under two tab headers,
 * with an edit toggle in the title bar. Tab clicks go through selectTab, which leaves edit mode,
 * moves the pager, points currentGallery at the matching fragment and recolors the tabs. Edit,
 * delete and select-all actions are all forwarded to currentGallery through
 * PuddingGalleryInterface. Each fragment reports selection changes back through a listener, which
 * enables or disables the delete bar and keeps the select-all label in step. The launch extra
 * chooses which tab opens first.
 */
package com.minonix.pudding.gallery.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minonix.pudding.BaseActivity;
import com.minonix.pudding.R;
import com.minonix.pudding.adapter.FragmentAdapter;
import com.minonix.pudding.gallery.adapter.PuddingGalleryAdapter;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.view.MyViewPage;

public class PuddingGalleryActivity extends BaseActivity {

    private ImageView leftButton;
    private TextView rightButton;

    private TextView cloudTab;
    private TextView snapshotTab;
    private View lineLeft;
    private View lineRight;
    private MyViewPage viewPager;
    private FragmentAdapter fragmentAdapter;

    /**
     * Target of every edit, delete and select-all call; starts as the cloud fragment and is
     * reassigned by selectTab so it always follows the chosen tab.
     */
    private PuddingGalleryInterface currentGallery;
    private PuddingCloudFragment cloudFragment;
    private PuddingSnapshotFragment snapshotFragment;

    /**
     * Changed only by enterEditMode and cancelEdit; selectTab and the right title button read it
     * to decide whether edit mode must be left.
     */
    private boolean editMode = false;
    private View deleteMsgLayout;
    private TextView deleteMsgText;

    private String launcherFrom;
    private TextView selectAllText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pudding_gallery);
        if (getIntent() != null) {
            // Read before initViews runs, because initViews uses it to pick the starting tab.
            launcherFrom = getIntent().getStringExtra("EXTRA_LAUNCHER_FROM");
        }
        initViews();
    }

    private void initTitleBar(){
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText(R.string.pudding_gallery_title);
        title.setVisibility(View.VISIBLE);

        // 右侧按钮
        rightButton = (TextView) this.findViewById(R.id.butn_right);
        rightButton.setText(R.string.msg_edit);
        rightButton.setVisibility(View.VISIBLE);

        // 左侧按钮
        leftButton = (ImageView) this.findViewById(R.id.butn_left);
        leftButton.setImageResource(R.drawable.sel_butn_back);
        leftButton.setVisibility(View.VISIBLE);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button toggles edit mode; only the cancel path records an event.
                if (editMode) {
                    EventAgent.onEvent("150");
                    cancelEdit();
                } else {
                    enterEditMode();
                }
                // Reset after either branch, so the label starts as the select-all text whether
                // edit mode was just entered or just left.
                selectAllText.setText(getString(R.string.select_all));
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuddingGalleryActivity.this.finish();
            }
        });
        deleteMsgText = (TextView) this.findViewById(R.id.layout_delete_msg_tv);
        deleteMsgLayout = this.findViewById(R.id.layout_delete_msg);
        // The delete bar and the select label share clickListener, which dispatches on the view
        // id.
        deleteMsgLayout.setOnClickListener(clickListener);
        selectAllText = (TextView) findViewById(R.id.tv_select);
        selectAllText.setOnClickListener(clickListener);
    }

    private void initViews() {
        initTitleBar();

        cloudTab = (TextView) findViewById(R.id.tv_cloud_gallery);
        snapshotTab = (TextView) findViewById(R.id.tv_snapshot);
        lineLeft = findViewById(R.id.line_left);
        lineRight = findViewById(R.id.line_right);
        ((RelativeLayout) findViewById(R.id.rl_cloud)).setOnClickListener(clickListener);
        ((RelativeLayout) findViewById(R.id.rl_snapshot)).setOnClickListener(clickListener);

        viewPager = (MyViewPage) findViewById(R.id.viewpage);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Both pages are added before setAdapter, so the pager sees two pages and switchPage's
        // count check passes.
        initFragments();
        viewPager.setAdapter(fragmentAdapter);

        // Calling equalsIgnoreCase on the literal lets a null launcherFrom fall through to the
        // cloud tab; only "EXTRA_FROM_VIDEO" opens the snapshot tab, at index 1.
        if ("EXTRA_FROM_VIDEO".equalsIgnoreCase(launcherFrom)) {
            selectTab(R.id.rl_snapshot);
        } else {
            selectTab(R.id.rl_cloud);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initFragments() {
        cloudFragment = PuddingCloudFragment.newInstance();
        snapshotFragment = PuddingSnapshotFragment.newInstance();
        fragmentAdapter.addFragment(cloudFragment);
        fragmentAdapter.addFragment(snapshotFragment);

        currentGallery = cloudFragment;

        // Both listeners do the same work: the flag enables or disables the delete bar, then the
        // label is recomputed from currentGallery.isSelectAll.
        cloudFragment.setOnCheckChangeListener(new PuddingGalleryAdapter.OnCheckChangeListener() {
            @Override
            public void onChang(boolean c) {
                changeDelBtnState(c);
                updateSelectAllText();
            }
        });
        snapshotFragment.setOnCheckChangeListener(new PuddingGalleryAdapter.OnCheckChangeListener() {
            @Override
            public void onChang(boolean c) {
                changeDelBtnState(c);
                updateSelectAllText();
            }
        });
    }

    /**
     * The chosen tab gets the selected color for both its text and its underline; the other tab
     * gets the normal text color and the translate line color.
     */
    private void updateTabColors(int viewID) {
        int selectTextColor = getResources().getColor(R.color.collection_selected_color);
        int normalTextColor = getResources().getColor(R.color.collection_text_normal_color);
        int lineColor = getResources().getColor(R.color.translate);
        cloudTab.setTextColor(viewID == R.id.rl_cloud ? selectTextColor : normalTextColor);
        snapshotTab.setTextColor(viewID == R.id.rl_snapshot ? selectTextColor : normalTextColor);
        lineLeft.setBackgroundColor(viewID == R.id.rl_cloud ? selectTextColor : lineColor);
        lineRight.setBackgroundColor(viewID == R.id.rl_snapshot ? selectTextColor : lineColor);
    }

    private void switchPage(int pageIndex) {
        // The page moves only while the adapter holds exactly two pages, so the indexes 0 and 1
        // used by selectTab are always valid.
        if (fragmentAdapter.getCount() == 2) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_cloud:
                    selectTab(R.id.rl_cloud);
                    break;

                case R.id.rl_snapshot:
                    selectTab(R.id.rl_snapshot);
                    break;
                case R.id.layout_delete_msg:
                    EventAgent.onEvent("151");
                    // Runs only while the delete bar is clickable, which changeDelBtnState
                    // controls from the fragments' check callbacks.
                    currentGallery.deleteMsg();
                    break;
                case R.id.tv_select:
                    selectAll();
                    break;
            }
        }
    };

    /**
     * Edit mode is cancelled before currentGallery is reassigned, so the previous fragment leaves
     * edit mode and clears its selection. An id other than the two tabs moves no page and keeps
     * the current gallery, but still recolors the tabs.
     */
    private void selectTab(int viewID){
        int pos = -1;
        if (editMode) {
            cancelEdit();
        }
        if (viewID == R.id.rl_cloud) {
            pos = 0;
            switchPage(pos);
            currentGallery = cloudFragment;
            EventAgent.onEvent("146");
        } else if (viewID == R.id.rl_snapshot) {
            pos = 1;
            switchPage(pos);
            currentGallery = snapshotFragment;
            EventAgent.onEvent("147");
        }
        updateTabColors(viewID);
    }
    /**
     * Flips the label by comparing its current text with the select_all string, then forwards the
     * call to the gallery. For example, a label reading select_all switches to select_not_all.
     */
    private void selectAll() {
        if (getString(R.string.select_all).equals(selectAllText.getText().toString())){
            selectAllText.setText(getString(R.string.select_not_all));
        }else {
            selectAllText.setText(getString(R.string.select_all));
        }
        currentGallery.selectAll();
    }
    /**
     * Derives the label from the gallery's state rather than flipping it, so it corrects itself
     * after single-item check changes.
     */
    private void updateSelectAllText(){
        if (currentGallery.isSelectAll()){
            selectAllText.setText(getString(R.string.select_not_all));
        }else {
            selectAllText.setText(getString(R.string.select_all));
        }
    }
    /**
     * Setting the layout unclickable stops clickListener from receiving delete clicks; the text
     * color is the only visual cue.
     */
    public void changeDelBtnState(boolean isEnable) {

        if (isEnable) {
            deleteMsgLayout.setClickable(true);
            deleteMsgText.setTextColor(getResources().getColor(R.color.red_diy));

        } else {
            deleteMsgLayout.setClickable(false);
            deleteMsgText.setTextColor(getResources().getColor(R.color.gray_disable));
        }
    }
    /**
     * The back button is hidden while editing, so the user has to cancel before leaving.
     */
    private void enterEditMode() {
        if (currentGallery == null) {
            return;
        }

        editMode = true;
        deleteMsgLayout.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.butn_cancel);
        currentGallery.setEditMode(true);
        leftButton.setVisibility(View.INVISIBLE);
        selectAllText.setVisibility(View.VISIBLE);
    }
    /**
     * Clearing the data list and disabling the delete bar means the next edit session starts with
     * nothing selected.
     */
    public void cancelEdit() {
        if (currentGallery == null) {
            return;
        }
        editMode = false;
        deleteMsgLayout.setVisibility(View.GONE);
        rightButton.setText(R.string.msg_edit);
        currentGallery.setEditMode(false);
        currentGallery.clearDataList();
        changeDelBtnState(false);
        leftButton.setVisibility(View.VISIBLE);
        selectAllText.setVisibility(View.GONE);
    }



}
