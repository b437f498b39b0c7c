/*
 * Declares what the presenter of the family dynamics settings screen must do. It reads and
 * replaces the settings entity kept in memory, refreshes that entity from the server, and changes
 * one setting given its state and type.
 */
package com.minonix.puddingplus.dynamics.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsTrackEntity;
import com.minonix.puddingplus.dynamics.ui.view.FamilyDynamicsSettingView;

/**
 * Bound to a FamilyDynamicsSettingView through Presenter.
 */
public interface FamilyDynamicsSettingActivityPresenter extends
		Presenter<FamilyDynamicsSettingView> {

	/**
	 * 获取家庭动态内存贮存的核心设置数据
	 * 
	 * @return FamilyDynamicsTrackEntity 家庭动态对象
	 */
	FamilyDynamicsTrackEntity getFamilyDynamicsTrackEntityCache();

	/**
	 * 设置家庭动态内存贮存的核心设置数据
	 * 
	 * @param entity
	 *            家庭动态对象
	 */
	void setFamilyDynamicsTrackEntityCache(FamilyDynamicsTrackEntity entity);

	/**
	 * 从服务器端获取本地贮存的核心设置数据
	 */
	void getFamilyDynamicsTrackEntityFromServer();

	/**
	 * 设置家庭动态
	 * 
	 * @param state
	 *            家庭动态各个设置项的最新状态
	 * @param type
	 *            设置项类型
	 */
	void setFamilyDynamicsState(String state, String type);
}
