/*
 * Callback contract a play-list screen implements so that results of four requests can be reported
 * to it: a category or module resource load, adding favourites, deleting favourites, and a
 * play-list load. Each request has one success and one error method.
 */
package com.minonix.puddingplus.playlist.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionResourceReq;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.PlayResourceData;

import java.util.ArrayList;

/**
 * @Description :通用播放页接口
 */
public interface PlayListView extends BaseView{

	//获得某个得分类资源列表成功-失败
	void  getCateOrModulesResourceDataSuccess(HomeCatModluesData homeAllDachTabDatas);
	void getCateOrModulesResourceDataError(ApiException e, String message);


	//添加收藏的成功-失败回调
	void collectionAddSuccess(ArrayList<CollectionResourceReq> collectionResources,CollectionPlayAddRspData collectionPlays);
	/**
	 * Both add callbacks, the error one included, carry the list of collection requests, so the
	 * view knows which items the outcome concerns.
	 */
	void collectionAddError(ArrayList<CollectionResourceReq> collectionResources, ApiException e);

	//删除收藏的成功-失败回调
	void collectionDeleteSuccess(ArrayList<Integer> collctionIds);
	void collectionDeleteError(ArrayList<Integer> collctionIds, ApiException e);

	//获得播放资源列表成功-失败
	void  getPlayListSuccess(PlayResourceData playResource);
	void getPlayListError(ApiException e, String message);

}
