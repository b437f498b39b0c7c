/*
 * Keeps the list the message center shows, made of messages with a header row of category -1
 * before each new date. Messages come from a per-master cache or from the server in pages of 20,
 * newest first. setShowData turns a page into rows and records lastMsg, which is the cursor for
 * loadMore, and firstMsgId. Deletion sends ids in batches of at most 100, chaining each next batch
 * from the previous success callback.
 */
package com.minonix.puddingplus.msgcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.Msg;
import com.minonix.pudding.model.data.MsgData;
import com.minonix.puddingplus.bean.DeleteMsgReq;
import com.minonix.puddingplus.bean.GetMsgByTimeData;
import com.minonix.puddingplus.bean.MsgOrderTimeRspData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.msgcenter.model.MsgCenterModel;
import com.minonix.puddingplus.msgcenter.model.MsgCenterModelImpl;
import com.minonix.puddingplus.msgcenter.ui.view.MsgCenterActivityView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterActivityPresenterImpl extends BasePresenter<MsgCenterActivityView> implements MsgCenterActivityPresenter {
	public static final String TAG = MsgCenterActivityPresenterImpl.class.getSimpleName();
	/**
	 * Rows shown: header entries whose content is a date, each followed by that date's messages.
	 */
	private ArrayList<MsgData> showData;
	/**
	 * Dates that already have a header in showData. Both lists are cleared together on a fresh
	 * load, so a load-more page never repeats a header.
	 */
	private ArrayList<String> dates;
	/**
	 * Last message of the most recent page given to setShowData; its id is the start of the next
	 * page.
	 */
	private MsgData lastMsg;
	/**
	 * Largest id of a dated message seen by setShowData. It starts at 0 and is not reset on a
	 * fresh load.
	 */
	private int firstMsgId;
	private MsgCenterModel model;

	public MsgCenterActivityPresenterImpl(Context context) {
		model = new MsgCenterModelImpl(context);
	}

	@Override
	public void loadDataFromLoc() {
		List<MsgData> msgCacheDataList = getCachedData();
		if (msgCacheDataList != null) {
			if (showData == null) {
				showData = new ArrayList<>();
			}
			showData.clear();
			if (msgCacheDataList.size() > 0) {
				MsgData msgData = msgCacheDataList.get(0);
				MsgData new_msgData = new MsgData();
				Msg msg = new Msg();
				msg.setCategory(-1);
				msg.setContent(msgData.getMsg().getDate());
				new_msgData.setMsgs(msg);
				showData.add(0, new_msgData);
			}
			showData.addAll(msgCacheDataList);
			getActivityView().notifyDataSetChanged(showData);
		}
	}

	@Override
	public void loadMore() {
		//加载更多数据
		loadDataFromNet(true);
	}

	@Override
	public void loadDataFromNet(final boolean isLoadMore) {
		loadDataFromNet(isLoadMore, false);
	}

	@Override
	public void loadDataFromNet(final boolean isLoadMore, boolean setLoading) {
		GetMsgByTimeData requestData = new GetMsgByTimeData();
		if(isLoadMore){
			if(null == lastMsg || lastMsg.getMsgId() <= 0){
				getActivityView().setSwipeViewLoading(false);
				return;
			}
			requestData.setStart(lastMsg.getMsgId());
		}else{
			requestData.setStart(-1);
		}
		// setShowData uses the same page size of 20 to spot a short final page.
		requestData.setCount(20);
		requestData.setReverse(true);
		model.getMsgsByTime(requestData, new CommonResponseCallback.Listener<MsgOrderTimeRspData>() {

			@Override
			public void onResponse(BaseResponse<MsgOrderTimeRspData>  response) {
				// Exceptions thrown while the view handles the page are caught and printed here.
				try {
					if(getActivityView() != null && response != null && response.getData() != null ){
						getActivityView().getMsgsSuccess(response.getData(), isLoadMore);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, new CommonResponseCallback.ErrorListener() {

			@Override
			public void onErrorResponse(Throwable err) {
				// The view may have detached before the reply arrives, hence the null check.
				if(getActivityView() != null){
					ApiException apiException = ApiUtil.getApiException(err);
					getActivityView().getMsgsError(apiException);
				}
			}

		});
	}

	@Override
	public ArrayList<MsgData> getShowData() {
		if (null == showData
				|| showData.isEmpty()) {
			showData = new ArrayList<>();
		}
		return showData;
	}

	@Override
	public void setCacheData(List<MsgData> msgList) {
		if(null != msgList){
			Map<String, List<MsgData>> showList = new HashMap<>();
			showList.put(AccountUtil.getCurrentMasterId(), msgList);
			AccountUtil.setMsgCacheDataList(showList);
		}
	}

	@Override
	public void deleteMsgs(final List<MsgData> msgList, final boolean isRetryable) {
		getActivityView().showLoading("");
		final List<MsgData> baseDeleteIds = new ArrayList<>();
		if(msgList.size() > 100){
			//分批删除 一批最多100个id
			baseDeleteIds.addAll(msgList.subList(0, 100));
		}else{
			baseDeleteIds.addAll(msgList);
		}
		// Only the message ids are sent, through setMidList.
		final List<Integer> deleteIds = new ArrayList<>();
		for (MsgData msgData : baseDeleteIds) {
			deleteIds.add(msgData.getMsgId());
		}
		DeleteMsgReq data = new DeleteMsgReq();
		data.setMidList(deleteIds);
		model.deleteMsgs(data, new CommonResponseCallback.Listener<Object>(){

			@Override
			public void onResponse(BaseResponse<Object> response) {
				if(getActivityView() != null){
					getActivityView().hideLoading();

					//删除
					List<MsgData> nextDeleteIds = new ArrayList<>();
					// On success the 100 confirmed messages leave both showData and msgList, so
					// msgList must be mutable. In the 250 example 150 remain and go in the next
					// request. Only a list of 100 or fewer reports completion to the view.
					if(msgList.size() > 100){
						//分批删除 一批最多100个id
						nextDeleteIds.addAll(msgList.subList(0, 100));
						for (MsgData msgData : nextDeleteIds) {
							// Removes the first entry of showData equal to each confirmed message.
							showData.remove(msgData);
						}
						for(int i = 0; i < 100; i++){
							msgList.remove(0);
						}
						deleteMsgs(msgList, isRetryable);


					} else{
						// For the final batch the remaining msgList entries leave showData, while
						// msgList itself is left as it is.
						nextDeleteIds.addAll(msgList);
						for (MsgData msgData : nextDeleteIds) {
							showData.remove(msgData);
						}
						getActivityView().deleteFinished();
						getActivityView().deleteMsgsSuccess();
					}
				}
			}

		}, new CommonResponseCallback.ErrorListener() {

			@Override
			public void onErrorResponse(Throwable err) {
				if(getActivityView() != null){
					ApiException exception = ApiUtil.getApiException(err);
					getActivityView().deleteMsgsError(exception, isRetryable);
				}
			}
		});

	}

	@Override
	public int getFirstMsgId() {
		return firstMsgId;
	}

	@Override
	public void setShowData(boolean isloadMore, List<MsgData> msgList) {
		if(dates == null){
			dates = new ArrayList<>();
		}
		if(showData == null){
			showData = new ArrayList<>();
		}
		if(!isloadMore){
			if(dates != null && !dates.isEmpty()){
				dates.clear();
			}
			if(showData != null && !showData.isEmpty()){
				showData.clear();
			}
		}
		int size = msgList.size();
		for(int i = 0; i < size; i++){
			MsgData msgData = msgList.get(i);

			Msg msg = msgData.getMsg();
			lastMsg = msgData;
			String date = msg.getDate();
            if (!TextUtils.isEmpty(date)) {
                if (firstMsgId < msgData.getMsgId()) {
                    firstMsgId = msgData.getMsgId();
                }
                if (!dates.contains(date)) {
                    if (!dates.isEmpty()) {
                        showData.get(showData.size() - 1).setShowBottomLine(false);
                    }
                    dates.add(date);
                    MsgData new_msgData = new MsgData();
                    Msg new_msg = new Msg();
                    new_msg.setCategory(-1);
                    new_msg.setContent(date);
                    new_msgData.setMsgs(new_msg);
                    showData.add(new_msgData);

                    msgData.setShowTopLine(false);
                    msgData.setShowBottomLine(true);

                    showData.add(msgData);
                }else{
                    msgData.setShowTopLine(true);
                    msgData.setShowBottomLine(true);
                    showData.add(msgData);
                }
                if(i == size - 1){
                    if(size < 20) {
                        msgData.setShowBottomLine(false);
                    }
                }
            }
		}
	}

	/**
	 * Returns null when the cache map is missing or empty, when the master id is empty, or when
	 * reading throws; loadDataFromLoc then shows nothing new.
	 */
	private List<MsgData> getCachedData() {
		List<MsgData> msgCacheDataList = null;
		try {
			Map<String, List<MsgData>> showList = AccountUtil.getMsgCacheDataList();
			String master_id = AccountUtil.getCurrentMasterId();
			if (showList != null && showList.size() > 0 && !TextUtils.isEmpty(master_id)) {
				msgCacheDataList = showList.get(master_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgCacheDataList;
	}
}
