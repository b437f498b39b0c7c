/*
 * Drives the home screen's side panel: the user's name and avatar, plus an expandable list whose
 * groups are the account's masters and whose children open the message, member and settings
 * screens. onCreateView binds the views, then onViewCreated calls updateView, which fills the
 * adapter, expands the current master's group and installs the click and expand listeners; refresh
 * repeats that. Clicking a different master makes it current and tells the hosting
 * HomePageActivity to show content and change master, then asks the presenter to reload details.
 * The current master id lives in AccountUtil and is copied into the adapter on each switch.
 */
package com.minonix.puddingplus.home.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.ui.activity.MyAccountActivity;
import com.minonix.puddingplus.base.PlusBaseActivityHelper;
import com.minonix.puddingplus.base.PlusBaseFragment;
import com.minonix.puddingplus.bind.ui.activity.PreAddPuddingActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.view.CircleImageView;
import com.minonix.puddingplus.home.presenter.MasterInfoPresenter;
import com.minonix.puddingplus.home.presenter.MasterInfoPresenterImpl;
import com.minonix.puddingplus.home.ui.activity.HomePageActivity;
import com.minonix.puddingplus.home.ui.adapter.HomePageLeftExpandableListAdapter;
import com.minonix.puddingplus.home.ui.view.MasterInfoView;
import com.minonix.puddingplus.member.ui.activity.MemberManagerActivity;
import com.minonix.puddingplus.msgcenter.ui.activity.MsgCenterActivity;
import com.minonix.puddingplus.setting.ui.activity.SettingNomalActivity;
import com.minonix.puddingplus.utils.PlusUtil;

import java.util.ArrayList;

/**
 * description：首页左侧栏
 */

public class HomePageLeftFragment extends PlusBaseFragment implements MasterInfoView {

	public static final String TAG = "HomePageLeftFragment";

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Refreshed on each updateView; null when the host is not a HomePageActivity, and then group
	 * clicks neither switch master nor show content.
	 */
	private HomePageActivity homeActivity;

	//切换布丁的列表
	@Bind(R.id.homepage_left_lv)
	ExpandableListView mHomePageLeftLv;

	//我的home
	@Bind(R.id.homepage_left_my)
	ImageView homepageLeftMy;
	@Bind(R.id.homepage_left_rl_my)
	RelativeLayout mUserCenterView;

	//布丁库
	@Bind(R.id.homepage_left_gallery)
	ImageView homepageLeftGallery;
	@Bind(R.id.homepage_left_rl_gallery)
	RelativeLayout mPuddingGalleryView;

	//意见反馈
	@Bind(R.id.homepage_left_suggest)
	ImageView homepageLeftSuggest;
	@Bind(R.id.homepage_left_rl_suggest)
	RelativeLayout mSuggestView;

	//关于我们
	@Bind(R.id.homepage_left_about)
	ImageView homepageLeftAbout;
	@Bind(R.id.homepage_left_rl_about)
	RelativeLayout mAboutView;

	//头像
	@Bind(R.id.avatar)
	CircleImageView mImAvatar;
	//用户名
	@Bind(R.id.tv_account)
	TextView mTvUsername;
	//箭头
	@Bind(R.id.arrow)
	ImageView arrow;

	@Bind(R.id.ll_my_account)
	LinearLayout mLlMyAccount;

	@Bind(R.id.ll_add_pudding)
	LinearLayout mAddMasterView;

	HomePageLeftExpandableListAdapter adapter;

	/**
	 * Taken from the last non-null login data, so it keeps its earlier value if the login data
	 * later becomes null.
	 */
	private ArrayList<MasterDetail> masters;

	/**
	 * Exists only between attachPresenter and detachPresenter.
	 */
	private MasterInfoPresenter presenter;

	private PlusBaseActivityHelper activityHelper = new PlusBaseActivityHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The fields used by updateView are bound in onCreateView, which runs before this
		// callback.
		updateView();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.act_homepage_left;
	}

	@Override
	protected void attachPresenter() {
		presenter = new MasterInfoPresenterImpl(getActivity());
		presenter.attachView(this);
	}

	@Override
	protected void detachPresenter() {
		presenter.detachView();
		presenter = null;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void updateView() {

		homeActivity = getHomeActivity();

		LoginData loginData = AccountUtil.getLoginData();
		if (loginData != null) {
			masters = loginData.getMasters();
			mTvUsername.setText(loginData.getName());
			PlusUtil.showUserHeadImage(mImAvatar);
		}

		// The first call builds and attaches the adapter; later calls reuse it, reattaching only
		// when the list does not already hold it (a recreated view) and otherwise just notifying.
		// A null or empty master list leaves the adapter's earlier data in place.
		if (adapter == null) {
			adapter = new HomePageLeftExpandableListAdapter();
			if (masters != null && masters.size() > 0) {
				adapter.setData(masters);
			}
			mHomePageLeftLv.setAdapter(adapter);
		} else {
			if (masters != null && masters.size() > 0) {
				adapter.setData(masters);
			}
			if (mHomePageLeftLv.getExpandableListAdapter() != adapter) {
				mHomePageLeftLv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

		//去掉ExpandableListView默认自带的箭头
		mHomePageLeftLv.setGroupIndicator(null);

		// This assumes adapter group i is masters.get(i).
		expandCurrentMaster();

		//点击一级菜单（布丁）
		mHomePageLeftLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// Returning true consumes the click, so the current master's group never toggles;
				// returning false for another master lets the list expand it, and the expand
				// listener then collapses the rest.
				boolean isExpandable = false;

				String clickedMasterId = adapter.getGroup(groupPosition).getId();
				if (!clickedMasterId.equals(AccountUtil.getCurrentMasterId())) {

					// Only a master that AccountUtil knows is stored as current here, but
					// switchMaster stores the id again unconditionally when a host activity is
					// present.
					MasterDetail mastersBean = AccountUtil.getMasterById(clickedMasterId);
					if (mastersBean != null) {
						AccountUtil.setCurrentMasterId(clickedMasterId);
					}

					switchMaster(clickedMasterId);
				} else {
					showCurrentContent();
					isExpandable = true;
				}
				return isExpandable;
			}
		});

		//点击二级菜单
		mHomePageLeftLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Type 1 opens messages, 2 opens members and 3 opens settings; any other type does
				// nothing.
				switch (adapter.getChild(groupPosition, childPosition).getType()) {
					case 1:
						MsgCenterActivity.launch(getActivity());
						break;
					case 2:
						MemberManagerActivity.launch(getActivity());
						break;
					case 3:
						SettingNomalActivity.launch(getActivity());
						break;
				}
				return false;
			}
		});

		//一次只能展开一个Group
		mHomePageLeftLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// For example, with three groups where group 1 expands, groups 0 and 2 collapse,
				// so at most one group stays open.
				int groupCount = mHomePageLeftLv.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < groupCount; i++) {
					if (i != groupPosition) {
						mHomePageLeftLv.collapseGroup(i);
					}
				}
			}
		});
	}

	/**
	 * Stops at the first id match; a null list or no match leaves every group collapsed.
	 */
	private void expandCurrentMaster() {
		if (masters == null) {
			return;
		}
		for (int i = 0; i < masters.size(); i++) {
			if (masters.get(i).getId().equals(AccountUtil.getCurrentMasterId())) {
				mHomePageLeftLv.expandGroup(i);
				break;
			}
		}
	}

	private void showCurrentContent() {
		if (homeActivity != null) {
			homeActivity.showContent();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The new id goes to AccountUtil and the adapter before the data reset and notify, so the
	 * redraw marks the new master; then the host is told and the details are reloaded.
	 */
	private void switchMaster(String id) {
		if (homeActivity != null) {
			AccountUtil.setCurrentMasterId(id);
			adapter.setCurrentMasterId(id);
			adapter.setData(masters);
			homeActivity.showContent();
			adapter.notifyDataSetChanged();
			notifyMasterChanged();
			presenter.getMasterDetailFromNet(); //获取家庭信息
		}
	}

	private void notifyMasterChanged() {
		if (homeActivity != null) {
			homeActivity.changeManster();
		}
	}

	/**
	 * Returns null when the fragment is detached or hosted by another activity.
	 */
	private HomePageActivity getHomeActivity() {
		if (getActivity() != null && getActivity() instanceof HomePageActivity) {
			return (HomePageActivity) getActivity();
		}
		return null;
	}

	public void refreshHomeReceiver(String name) {
	}

	/**
	 * Re-reads the login data and reapplies it; the list's listeners are replaced with new
	 * instances.
	 */
	public void refresh() {
		updateView();
	}

	@Override
	public void getMasterInfoSuccess(int result) {

	}

	@Override
	public void getMasterInfoError(ApiException e) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Fills the @Bind fields from the root view that super returned.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears only the view fields; the adapter survives, which is why updateView checks
		// whether the list already holds it.
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the remaining references once the fragment itself is destroyed.
		adapter = null;
		homeActivity = null;
		mainHandler = null;

	}

	/**
	 * 单击监听
	 *
	 * @param v 被单击的view
	 */
	@SuppressWarnings("all")
	@OnClick({R.id.ll_my_account, R.id.ll_add_pudding})
	public void onViewClick(View v) {
		// The ids match the two rows wired in the binder; each one opens its own screen.
		switch (v.getId()) {
			case R.id.ll_my_account:

				MyAccountActivity.launch(getActivity());

				break;
			case R.id.ll_add_pudding:

				PreAddPuddingActivity.launch(getActivity());

				break;
		}
	}
}
