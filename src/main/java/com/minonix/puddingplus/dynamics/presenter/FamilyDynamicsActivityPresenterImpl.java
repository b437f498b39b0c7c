/*
 * Keeps the family dynamics of the current master as one flat list for a RecyclerView, in which
 * date header items (category -1) sit among the entries. Entries come either from the per-master
 * cache in AccountUtil through loadDataFromLoc, or from the server through loadDataFromNet, which
 * hands the result to the view. setShowData then folds a page into the shared showData and
 * dateHeaders state. lastEntity is set only while a list is folded and gives the paging id for
 * loadMore, so a page must be folded before the next one is asked for. delMsg deletes entries on
 * the server in batches of 100 and removes each batch from showData.
 */
package com.minonix.puddingplus.dynamics.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.bean.FamilyDynamicsData;
import com.minonix.puddingplus.bean.FamilyDynamicsDeleteReq;
import com.minonix.puddingplus.bean.FamilyDynamicsEntity;
import com.minonix.puddingplus.bean.FamilyDynamicsListReq;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.dynamics.model.FamilyDynamicsModel;
import com.minonix.puddingplus.dynamics.model.FamilyDynamicsModelImpl;
import com.minonix.puddingplus.dynamics.ui.view.FamilyDynamicsActivityView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ================================================
 * 描    述：动态详情列表主界面presenter
 * ================================================
 */
public class FamilyDynamicsActivityPresenterImpl extends BasePresenter<FamilyDynamicsActivityView>
		implements FamilyDynamicsActivityPresenter {
	public static final String TAG = FamilyDynamicsActivityPresenterImpl.class.getSimpleName();
	/**
	 * Sends the list and delete requests; it is built from the Context passed to the constructor.
	 */
	private FamilyDynamicsModel model;

	/**
	 * 最后处理的一条动态，用于请求下一页
	 */
	private FamilyDynamicsEntity lastEntity;

	/**
	 * 最大的id
	 */
	private int maxId;

	/**
	 * 存放上次设置的显示元素日期
	 */
	private ArrayList<String> dateHeaders;

	/**
	 * 存放所有显示元素
	 */
	private ArrayList<FamilyDynamicsEntity> showData;

	/**
	 * 构造
	 *
	 * @param context 上下文
	 */
	public FamilyDynamicsActivityPresenterImpl(Context context) {
		model = new FamilyDynamicsModelImpl(context);
	}

	/**
	 * Rebuilds showData from the current master's cached entries and pushes it to the view. With
	 * no cache it returns at once and leaves the shown list as it was.
	 */
	@Override
	public void loadDataFromLoc() {
		List<FamilyDynamicsEntity> receivedData = getCachedDynamics();
		// 如果没有缓存记录直接返回不做任何处理
		if (null == receivedData || 0 == receivedData.size()) {
			return;
		}
		// 初始化并清空以前的显示数据
		if (null == showData) {
			showData = new ArrayList<>(); // 用于RecyclerView显示
		}
		showData.clear();
		if (null == dateHeaders) {
			dateHeaders = new ArrayList<>(); // 保存历史的显示日期对象
		}

		final int size = receivedData.size();
		for (int i = 0; i < size; i++) {
			// Header items stored in a cached list are skipped, because headers are rebuilt below
			// from the entries' times.
			final FamilyDynamicsEntity curObject = receivedData.get(i);
			// 跳过日期头元素
			if (curObject.getCategory() == -1) {
				continue;
			}
			// Every cached entry becomes category -2 here; no voice check is made.
			curObject.setCategory(-2);
			lastEntity = curObject;
			// lastEntity is set before this check, so an entry whose time formats to empty still
			// moves the paging point. It gets no row and does not count toward maxId.
			String time = DateUtil.formatDate2(curObject.getTime());
			if (TextUtils.isEmpty(time)) {
				continue;
			}
			if (maxId < curObject.getId()) {
				maxId = curObject.getId();
			}
			// 如果已有存在该日期的信息，则追加数据信息
			if (dateHeaders.contains(time)) {
				curObject.setShowTopLine(true);
				curObject.setShowBottomLine(true);
				showData.add(curObject);
			} else {
				// 保存上一节点的最后一个数据，下面的线改为长线
				if (!dateHeaders.isEmpty() && !showData.isEmpty()) {
					// Example: entries A and B on one day and C on the next give [header, A, B,
					// header, C]. A and C open their groups with no top line and B has one. When
					// C's new date appears, B's bottom line is turned off, which closes the first
					// group.
					showData.get(showData.size() - 1).setShowBottomLine(false);
				}
				dateHeaders.add(time);
				FamilyDynamicsEntity temp = new FamilyDynamicsEntity();
				temp.setCategory(-1);
				temp.setTime(curObject.getTime());
				showData.add(temp);
				curObject.setShowTopLine(false);
				curObject.setShowBottomLine(true);
				showData.add(curObject);
			}
		}
		// Only this method notifies the view; setShowData leaves that to its caller.
		if (getActivityView() != null) {
			getActivityView().notifyDataSetChanged(showData);
		}
	}

	/**
	 * 加载下一页
	 */
	@Override
	public void loadMore() {
		// Asks for the page after lastEntity.
		loadDataFromNet(true);
	}

	@Override
	public void loadDataFromNet(boolean isLoadMore) {
		// A plain load is never treated as an edit.
		loadDataFromNet(isLoadMore, false);
	}

	@Override
	public void loadDataFromNet(final boolean isLoadMore, final boolean isEdit) {

		// 数据请求网络
		FamilyDynamicsListReq req = new FamilyDynamicsListReq();
		// For a next page the request carries lastEntity's id as maxid. With no lastEntity, or an
		// id of zero or less, there is nothing to page from, so the swipe indicator is stopped and
		// no request is sent. A refresh leaves maxid unset.
		if (isLoadMore) {
			// 请求下一页的时候带上maxID
			if (null == lastEntity || lastEntity.getId() <= 0) {
				if (getActivityView() != null) {
					getActivityView().setSwipeViewLoading(false);
				}
				return;
			}
			req.setMaxid(lastEntity.getId());
		}
		// Each request is scoped to the current master and tagged with the client version code.
		req.setMainctl(AccountUtil.getCurrentMasterId());
		req.getApp().setCver(AppConfig.CLIENT_VERSION_CODE + "");
		model.getFamilyDynamicsList(req, new CommonResponseCallback.Listener<FamilyDynamicsData>() {
			@Override
			public void onResponse(BaseResponse<FamilyDynamicsData> data) {
				try {
					// Only a response that carries data reaches the view, together with
					// isLoadMore. A response without data is dropped silently.
					if (null != data && data.getData() != null) {
						if (getActivityView() != null) {
							getActivityView().getFamilyDynamicsListSuccess(data.getData(), isLoadMore);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new CommonResponseCallback.ErrorListener() {
			@Override
			public void onErrorResponse(Throwable e) {
				if (getActivityView() != null) {
					// Failures are turned into an ApiException before the view sees them; nothing
					// is reported once the view is gone.
					final ApiException apiException = ApiUtil.getApiException(e);
					getActivityView().getFamilyDynamicsListError(apiException);
				}
			}
		});

	}


	@Override
	public ArrayList<FamilyDynamicsEntity> getShowData() {
		// A null or empty list is replaced by a new one. A reference taken while the list was
		// empty is then no longer the list this presenter fills.
		if (showData == null || showData.isEmpty()) {
			showData = new ArrayList<>();
		}
		return showData;
	}


	@Override
	public void setShowData(boolean cacheLoading, List<FamilyDynamicsEntity> receivedData) {

		if (null == dateHeaders) {
			dateHeaders = new ArrayList<>(); // 保存历史的显示日期对象
		}
		if (null == showData) {
			showData = new ArrayList<>(); // 用于RecyclerView显示
		}
		// A refresh clears both showData and dateHeaders. A next page keeps them, so an entry
		// whose date already has a header joins that group with no second header.
		if (!cacheLoading) {
			// 不是加载下一页时（第一次进入，下拉刷新）清空已有数据
			if (null != dateHeaders && !dateHeaders.isEmpty()) {
				dateHeaders.clear();
			}
			if (null != showData && !showData.isEmpty()) {
				showData.clear();
			}
		}
		final int size = receivedData.size();
		for (int i = 0; i < size; i++) {
			final FamilyDynamicsEntity curObject = receivedData.get(i);
			if (curObject.getCategory() == -1) {
				continue;//忽略日期头元素
			}
			// Voice entries become -3 and all others -2, replacing whatever category the entry
			// had. The grouping below follows the same example as in loadDataFromLoc.
			curObject.setCategory(-2);//默认-2，语音为-3
			if (curObject.isVoice()) {
				curObject.setCategory(-3);
			} else {
				curObject.setCategory(-2);
			}
			lastEntity = curObject;
			String time = DateUtil.formatDate2(curObject.getTime());
			if (TextUtils.isEmpty(time)) {
				continue;
			}
			if (maxId < curObject.getId()) {
				maxId = curObject.getId();
			}
			// 如果已有存在该日期的信息，则追加数据信息
			if (dateHeaders.contains(time)) {
				curObject.setShowTopLine(true);
				curObject.setShowBottomLine(true);
				showData.add(curObject);
			} else {
				// 保存上一节点的最后一个数据，下面的线改为长线
				if (!dateHeaders.isEmpty()) {
					showData.get(showData.size() - 1).setShowBottomLine(false);
				}
				dateHeaders.add(time);
				FamilyDynamicsEntity temp = new FamilyDynamicsEntity();
				temp.setCategory(-1);
				temp.setTime(curObject.getTime());
				showData.add(temp);
				curObject.setShowTopLine(false);
				curObject.setShowBottomLine(true);
				showData.add(curObject);
			}
		}
	}


	/**
	 * 从本地缓存中获取当前主控的家庭动态数据。
	 *
	 * @return 家庭动态数据
	 */
	private List<FamilyDynamicsEntity> getCachedDynamics() {
		// Returns null when the stored map is missing or empty, when no master id is set, or when
		// reading throws. Otherwise it returns the master's list, which can itself be null.
		try {
			Map<String, List<FamilyDynamicsEntity>> dynamicsListMap = AccountUtil.getFamilyDynamicsDataList();
			String masterId = AccountUtil.getCurrentMasterId();
			if (null != dynamicsListMap && dynamicsListMap.size() > 0
					&& !TextUtils.isEmpty(masterId)) {
				return dynamicsListMap.get(masterId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 将指定主控的家庭动态缓存起来
	 */
	@Override
	public void setCacheData(List<FamilyDynamicsEntity> receivedData) {
		try {
			// A null or empty list is not stored, so an empty result leaves the earlier cache in
			// place.
			if (null == receivedData || 0 == receivedData.size()) {
				return;
			}
			// Other masters' lists stay in the stored map, as in AccountUtil.clearFamilyDynamicsData.
			Map<String, List<FamilyDynamicsEntity>> dynamicsListMap = AccountUtil.getFamilyDynamicsDataList();
			if (dynamicsListMap == null) {
				dynamicsListMap = new HashMap<>();
			}
			// The list replaces this master's previous list under the master's id, and the whole
			// map is written back.
			dynamicsListMap.put(AccountUtil.getCurrentMasterId(), receivedData);
			AccountUtil.setFamilyDynamicsDataList(dynamicsListMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 删除消息
	 */
	@Override
	public void delMsg(final List<FamilyDynamicsEntity> entities, final boolean isEdit) {
		// One request carries at most the first 100 ids. The success callback sends the rest, one
		// batch after another.
		List<FamilyDynamicsEntity> deleteList = new ArrayList<FamilyDynamicsEntity>();
		if (entities.size() > 100) {//如果一次提交超过100条，分批提交
			deleteList = entities.subList(0, 100);
		} else {
			deleteList = entities;
		}
		// Ids are joined with commas; for example, ids 5, 9 and 12 give "5,9,12".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < deleteList.size(); i++) {
			sb.append((deleteList.get(i)).getId());
			if (i < deleteList.size() - 1) {
				sb.append(",");
			}
		}
		// Loading is shown once per batch and hidden in either callback.
		getActivityView().showLoading("");
		FamilyDynamicsDeleteReq req = new FamilyDynamicsDeleteReq();
		req.setIds(sb.toString());
		model.deleteFamilyDynamics(req, new CommonResponseCallback.Listener<Object>() {
			@Override
			public void onResponse(BaseResponse<Object> data) {
				try {
					if (null != getActivityView()) {
						getActivityView().hideLoading();
						List<FamilyDynamicsEntity> toRemove = new ArrayList<>();
						//和adapter中的data同步
						if (entities.size() > 100) {
							// 删除中的组件
							toRemove = entities.subList(0, 100);
							// Removes the batch just deleted from showData, then drops those 100
							// items from the front of entities. entities must therefore be a
							// modifiable list, and the caller's list shrinks. Example: 250 entries
							// go out as 100, 100 and 50, and the view hears deleteFinished only
							// after the last batch.
							for (FamilyDynamicsEntity temp : toRemove) {
								showData.remove(temp);
							}
							for (int i = 0; i < 100; i++) {
								entities.remove(0);
							}
							// The rest goes in the next batch.
							delMsg(entities, isEdit);
						} else {
                            // Last or only batch: its entries leave showData and the view is told
                            // deletion is complete.
                            for (FamilyDynamicsEntity temp : entities) {
                                showData.remove(temp);
                            }
							// 删除元素成功通知重画界面
							getActivityView().deleteFinished();
							getActivityView().deleteFamilyDynamicsSuccess();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new CommonResponseCallback.ErrorListener() {
			@Override
			public void onErrorResponse(Throwable e) {
				// On failure loading is hidden and the error goes to the view with isEdit. Batches
				// already deleted stay removed from showData and from entities.
				if (getActivityView() != null) {
					getActivityView().hideLoading();
					final ApiException apiException = ApiUtil.getApiException(e);
					getActivityView().deleteFamilyDynamicsError(apiException, isEdit);
				}
			}
		});
	}
}
