/*
 * Presenter contract for the message center. It covers loading from a local cache or from the
 * network, paging further, building and returning the list shown, caching a list, and deleting
 * messages with a retry flag that is passed back on failure.
 */
package com.minonix.puddingplus.msgcenter.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.pudding.model.data.MsgData;
import com.minonix.puddingplus.msgcenter.ui.view.MsgCenterActivityView;

import java.util.ArrayList;
import java.util.List;

public interface MsgCenterActivityPresenter extends Presenter<MsgCenterActivityView> {
	void loadDataFromLoc();

	void loadMore();

	int getFirstMsgId();

	void loadDataFromNet(boolean isLoadMore, boolean setLoading);

	void loadDataFromNet(boolean isLoadMore);

	ArrayList<MsgData> getShowData();

	void setCacheData(List<MsgData> msgList);

	void deleteMsgs(List<MsgData> msgList, boolean isRetryable);

	void setShowData(boolean isloadMore, List<MsgData> msgList);
}
