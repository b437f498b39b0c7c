/*
 * Shows a paged, sortable list of habit entries that combines pages from a local database with a
 * list from the server. On the first layout it resets paging, sets up the adapter, shows the first
 * database page and then requests the server list. The server reply is merged with the shown
 * items, keeping collected ones, and written back to the database. A swipe menu marks an item as
 * collected, and the adapter's edit action sends the item's text as TTS. Presenter callbacks hide
 * the loading indicators and report results as toasts.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.ChatResponseData;
import com.minonix.puddingplus.bean.HabitData;
import com.minonix.puddingplus.bean.HabitListData;
import com.minonix.puddingplus.common.swipelist.SwipeMenu;
import com.minonix.puddingplus.common.swipelist.SwipeMenuCreator;
import com.minonix.puddingplus.common.swipelist.SwipeMenuItem;
import com.minonix.puddingplus.common.swipelist.SwipeMenuListView;
import com.minonix.puddingplus.common.view.RefreshLayout;
import com.minonix.puddingplus.video.presenter.HabitFragmentPresenter;
import com.minonix.puddingplus.video.presenter.HabitFragmentPresenterImpl;
import com.minonix.puddingplus.video.ui.adapter.HabitAdapter;
import com.minonix.puddingplus.video.ui.view.HabitFragmentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HabitFragment extends BaseVideoFragment implements HabitFragmentView {

	private static final String TAG = HabitFragment.class.getSimpleName();

	private EditText inputView;
	@Bind(R.id.swipe)
	RefreshLayout mSwipeView;
	@Bind(R.id.list)
	SwipeMenuListView mListView;
	@Bind(R.id.msg_empty)
	LinearLayout mMsgEmptyLayout;
	@Bind(R.id.msg_empty_icon)
	ImageView msgEmptyIcon;
	@Bind(R.id.empty_tip)
	TextView emptyTip;
	@Bind(R.id.root_container)
	FrameLayout root;

	private HabitFragmentPresenter presenter;

	private LocalBroadcastManager broadcastManager;
	private HabitAdapter adapter;

	/**
	 * loadedHabits holds the latest server list; pendingHabits holds the latest database page,
	 * minus items already shown.
	 */
	private List<HabitData> loadedHabits;
	private List<HabitData> pendingHabits;

	private boolean editing;

	/**
	 * The list handed to the adapter; showHabits appends to it and sorts it before each redraw.
	 */
	private ArrayList<HabitData> habitDatas;
	private HabitData editingHabit;

	private int pageSize = 20;
	/**
	 * Number of database pages already shown; the first layout resets it to 0.
	 */
	private int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);

		// The database is initialised here, before the layout listener set up in bindViews queries
		// pages from it.
		presenter.initDatabase();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
	}


	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_tts_habit;
	}

	@Override
	protected void attachPresenter() {
		presenter = new HabitFragmentPresenterImpl(getActivity());
		presenter.attachView(this);
	}

	@Override
	protected void detachPresenter() {
		presenter.detachView();
		presenter = null;
	}

	private void bindViews(View view) {
		cancelEdit();
		//listView 相关数据
		mSwipeView.setProgressBackgroundColorSchemeResource(R.color.white);
		mSwipeView.setColorSchemeResources(R.color.refresh_color, R.color.refresh_color);
		mSwipeView.setDrawingCacheEnabled(false);
		mSwipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		mSwipeView.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				loadMore();
			}
		});
		// The refresh layout is disabled here; the first refresh is started from the layout
		// listener below by setting refreshing directly.
		mSwipeView.setEnabled(false);
		//开始刷新数据
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener is removed on its first call so the initial load runs once; API 16
				// renamed the removal method.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				mSwipeView.setRefreshing(true); //默认刷新
				if (habitDatas != null) {
					habitDatas.clear();
				}
				pageIndex = 0;
				setupAdapter();
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Only rows of view type 0 get the collect item; other view types get an empty
				// menu.
				switch(menu.getViewType()){
					case 0:
						addCollectMenuItem(menu);
						break;
					default:
						break;
				}
			}
		};

		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

				// Index 0 is the collect item. The item is looked up by its position before
				// sorting, then the list is re-sorted by HabitData's own ordering, so it may move,
				// and the change is saved.
				switch (index) {
					case 0:
						HabitData habitData = habitDatas.get(position);
						habitData.setCollection(true);
						Collections.sort(habitDatas);
						adapter.notifyDataSetChanged();
						presenter.updateDatabase(habitData);
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	/**
	 * 加入收藏
	 * @param menu
	 */
	private void addCollectMenuItem(SwipeMenu menu){
		SwipeMenuItem collectMenu = new SwipeMenuItem(getActivity().getApplicationContext());
		collectMenu.setBackground(R.drawable.sel_list_handle);
		collectMenu.setWidth(getResources().getDimensionPixelSize(R.dimen.item_list_handle_width));
		collectMenu.setIcon(R.drawable.icon_fav_unselected);
		collectMenu.setTitle(R.string.collect);
		collectMenu.setTitleColor(getResources().getColor(R.color.white));
		collectMenu.setTitleSize(R.dimen.text_btn_size);
		collectMenu.setTitleLeftMargin(getResources().getDimensionPixelSize(R.dimen.item_list_content_left_margin));
		menu.addMenuItem(collectMenu);
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		try {
			if (mSwipeView != null) {
				// While a load-more is running, a pull-to-refresh is just cancelled. Otherwise the
				// server list is requested and loading more is allowed again.
				if (mSwipeView.isLoading()) {
					mSwipeView.setRefreshing(false);
				} else {
					requestHabitList();
					mSwipeView.setCanLoad(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadMore() {
		loadNextPage();
	}

	/**
	 * 数据请求
	 */
	private void requestHabitList() {
		presenter.loadHabitList();
	}

	private void mergeHabits() {
		// The shown items are copied before clearing, because the case where both lists exist
		// needs them, and every branch rebuilds the list through showHabits.
		List<HabitData> shownHabits = new ArrayList<HabitData>(habitDatas);
		habitDatas.clear();
		if ((loadedHabits == null || loadedHabits.isEmpty()) && (pendingHabits == null || pendingHabits.isEmpty())) {
			// Nothing from server or database: habitDatas was just cleared, so showHabits turns on
			// the empty view.
			showHabits((List<HabitData>) null);
		} else if ((loadedHabits == null || loadedHabits.isEmpty()) && !(pendingHabits == null || pendingHabits.isEmpty())) {
			showHabits(pendingHabits);
		} else if (!(loadedHabits == null || loadedHabits.isEmpty()) && (pendingHabits == null || pendingHabits.isEmpty())) {
			// Only the server list exists, so it is shown and stored in the database.
			showHabits(loadedHabits);
			presenter.insertData(loadedHabits);
		} else {
			// Example: shown [A collected, B], server [A', C] where A' has A's id. The database is
			// emptied, A' is dropped, A is appended, giving [C, A]. That list is shown sorted and
			// stored, so A keeps its collected flag.
			List<HabitData> removeList = new ArrayList<HabitData>();
			// Only collected items already shown survive the merge. Other shown items appear only if
			// the server list contains them.
			for (HabitData habit : shownHabits) {
				if (habit.isCollection()) {
					removeList.add(habit);
				}
			}
			presenter.deleteAllFromDb();

			List<HabitData> delList = new ArrayList<HabitData>();
			for (HabitData habit : removeList) {
				for (HabitData loaded : loadedHabits) {
					if (loaded.getId().equals(habit.getId())) {
						delList.add(loaded);
					}
				}
			}

			loadedHabits.removeAll(delList);
			loadedHabits.addAll(removeList);
			showHabits(loadedHabits);
			presenter.insertData(loadedHabits);
		}
	}

	/**
	 * habitDatas is replaced only when it is null or empty, and the adapter and its listeners are
	 * created only once. The first database page is shown before the server request, whose reply
	 * is merged in loadHabitListSuccess.
	 */
	private void setupAdapter() {
		try {
			if (habitDatas == null || habitDatas.isEmpty()) {
				habitDatas = new ArrayList<HabitData>();
			}
			if (adapter == null) {
				adapter = new HabitAdapter(getActivity().getApplicationContext(), habitDatas);
				adapter.setOnEditModelListener(new HabitAdapter.OnEditModelListener() {
					@Override
					public void editModel(HabitData data) {
						if (data == null) {
							MLog.logd(TAG, "edit model,but data is null");
						} else {
							editHabit(data);
						}
					}
				});

				adapter.setOnClickCancelCollection(new HabitAdapter.OnClickCancelCollection() {
					@Override
					public void click(HabitData data) {
						presenter.updateDatabase(data);
					}
				});
			}
			mListView.setAdapter(adapter);
			reloadFromDb();
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reloadFromDb() {
		try {
			loadNextPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends to the shown list rather than replacing it. With null or empty input it only hides
	 * the spinners and shows the empty view when nothing is shown yet.
	 */
	private void showHabits(List<HabitData> habits) {
		stopLoading();
		if (habits == null || habits.isEmpty()) {
			if (habitDatas == null || habitDatas.isEmpty()) {
				mMsgEmptyLayout.setVisibility(View.VISIBLE);
			}
			MLog.loge(TAG, "refresh data fail,data list is null");
			return;
		}
		mMsgEmptyLayout.setVisibility(View.GONE);
		if (habitDatas == null) {
			habitDatas = new ArrayList<HabitData>();
		}
		habitDatas.addAll(habits);
		if (habitDatas.isEmpty()) {
			mMsgEmptyLayout.setVisibility(View.VISIBLE);
		}
		Collections.sort(habitDatas);
		adapter.setShowDatas(habitDatas);
		adapter.notifyDataSetChanged();
	}

	private void stopLoading() {
		mSwipeView.setLoading(false);
		mSwipeView.setRefreshing(false);
	}

	/**
	 * Reads page pageIndex of pageSize rows and shows only rows not already present, as judged by
	 * HabitData.equals. Example: 20 rows move pageIndex to 1 and leave load-more on; 7 rows also
	 * advance the page but turn load-more off. An empty result stops loading without advancing.
	 */
	private void loadNextPage() {
		try {
			List<HabitData> datas = presenter.queryFromDb(pageIndex, pageSize);
			if (datas == null || datas.isEmpty()) {
				mSwipeView.setLoading(false);
				mSwipeView.setCanLoad(false);
				MLog.logd(TAG, "database data is null");
				return;
			}
			List<HabitData> pendingAddData = new ArrayList<HabitData>();
			if (habitDatas != null) {
				for (HabitData data : datas) {
					if (!habitDatas.contains(data)) {
						pendingAddData.add(data);
					}
				}
			}
			// Only the latest page is kept, so mergeHabits sees just this page's new rows.
			pendingHabits = pendingAddData;
			showHabits(pendingAddData);
			pageIndex++;

			int size = datas.size();
			MLog.logd(TAG, "current page num is :" + pageIndex + ";data list size is:" + size);
			if (size < pageSize) {
				MLog.logd(TAG, "database data do not have more data");
				mSwipeView.setCanLoad(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cancelEdit() {
		if (adapter != null) {
			adapter.cancelEditModel();
		}
		editing = false;
	}

	private void editHabit(HabitData habit) {
		if (habit == null) {
			MLog.logd(TAG, "habit to edit model fail,data is null");
			return;
		}
		editing = true;

		editingHabit = habit;
		MLog.logd(TAG, "send habit content :" + habit.getContent());
		sendTtsText(habit.getContent());
	}

	private void sendTtsText(String content) {
		// Null, empty and whitespace-only text is rejected with a toast before reaching the
		// presenter.
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
			Toaster.show(R.string.content_can_not_null);
			return;
		}
		presenter.sendTTSText(content);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置输入框
	 * @param et
	 */
	public void setInputView(EditText et) {
		this.inputView = et;
	}

	@Override
	public void sendMasterCmdSuccess(ChatResponseData data) {
		Toaster.show(R.string.send_success);
	}

	@Override
	public void sendMasterCmdError(ApiException e) {
		// The error code is mapped to a message, and the generic send-failure text is used when
		// there is no message or no exception.
		if (null != e) {
			String errorMsg = ErrorCodeData.getErrorMsg(e.getErrorCode());
			if (!TextUtils.isEmpty(errorMsg)) {
				Toaster.show(errorMsg);
			} else {
				Toaster.show(R.string.send_fail);
			}
		} else {
			Toaster.show(R.string.send_fail);
		}
	}

	@Override
	public void loadHabitListSuccess(HabitListData data) {
		// mergeHabits may remove entries from this list and add entries to it before it is shown
		// and stored.
		loadedHabits = data.getHabitDatas();
		mergeHabits();
	}

	@Override
	public void loadHabitListError(ApiException e) {
		if (null != e) {
			String errorMsg = ErrorCodeData.getErrorMsg(e.getErrorCode());
			if (TextUtils.isEmpty(errorMsg)) {
				Toaster.show(R.string.loading_failed);
			} else {
				Toaster.show(errorMsg);
			}
		} else {
			Toaster.show(R.string.loading_failed);
		}
		// Both the refresh and load-more indicators are hidden after any error.
		stopLoading();
	}
}
