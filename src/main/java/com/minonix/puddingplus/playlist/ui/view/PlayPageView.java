/*
 * Callback contract for the playback page, reporting success or failure of adding favourites,
 * deleting favourites by id, and changing the device volume.
 */
package com.minonix.puddingplus.playlist.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionResourceReq;

import java.util.ArrayList;

/**
 * @Description :播放页面接口
 */
public interface PlayPageView extends BaseView{

	//添加收藏
	void collectionAddSuccess(ArrayList<CollectionResourceReq> collectionResources,CollectionPlayAddRspData collectionPlays);
	void collectionAddError(ArrayList<CollectionResourceReq> collectionResources, ApiException e);

	//删除收藏的成功-失败回调
	void collectionDeleteSuccess(ArrayList<Integer>collctionIds);
	/**
	 * Both delete callbacks receive the collection id list, matching the shape used in
	 * PlayListView.
	 */
	void collectionDeleteError(ArrayList<Integer>collctionIds, ApiException e);



	//修改布丁音量
	void changePuddingVolumeSuccess(double volume);
	void changePuddingVolumeError(ApiException e);
}
