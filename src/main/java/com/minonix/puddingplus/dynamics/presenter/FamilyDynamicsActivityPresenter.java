/*
 * Declares what the presenter of the family dynamics list screen must do. It fetches pages from
 * the server, restores the current master's cached list, builds the dated list the view shows,
 * caches received entries and deletes selected ones. Implementations are bound to a
 * FamilyDynamicsActivityView through Presenter.
 */
package com.minonix.puddingplus.dynamics.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.FamilyDynamicsEntity;
import com.minonix.puddingplus.dynamics.ui.view.FamilyDynamicsActivityView;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 描    述：动态详情列表主界面presenter
 * <p>
 * FamilyDynamicsActivityPresenter接口规范了FamilyDynamicsActivityPresenter需要做的事
 * ================================================
 */
public interface FamilyDynamicsActivityPresenter extends Presenter<FamilyDynamicsActivityView> {
	/**
	 * 加载下一页动态详情数据
	 */
	void loadMore();

	/**
	 * 从服务端拉取最新的家庭动态
	 *
	 * @param isCacheLoading 是否加载下一页
	 */
	void loadDataFromNet(boolean isCacheLoading);

	/**
	 * 从服务端拉取家庭动态
	 *
	 * @param isCacheLoading 是否加载下一页
	 */
	void loadDataFromNet(boolean isCacheLoading, boolean isEdit);

	/**
	 * 从本地缓存加载家庭动态
	 */
	void loadDataFromLoc();

	/**
	 * 得到当前保存的显示数据集合
	 */
	ArrayList<FamilyDynamicsEntity> getShowData();


	/**
	 * Merges received entries into the shown list, grouped under date header items. When
	 * cacheLoading is false the current list is cleared first; otherwise the entries are appended
	 * as the next page.
	 */
	void setShowData(boolean cacheLoading, List<FamilyDynamicsEntity> receivedData);

	/**
	 * 将指定主控的家庭动态缓存起来
	 */
	void setCacheData(List<FamilyDynamicsEntity> receivedData);

	/**
	 * 删除消息
	 */
	void delMsg(final List<FamilyDynamicsEntity> toDelete, final boolean isEdit);
}
