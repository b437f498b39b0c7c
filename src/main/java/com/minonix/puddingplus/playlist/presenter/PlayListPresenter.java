/*
 * Presenter contract for a play list screen: loading a page of a play list or of category and
 * module resources, and adding or removing collection entries, with results reported to a
 * PlayListView.
 */
package com.minonix.puddingplus.playlist.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.CollectionResourceReq;
import com.minonix.puddingplus.playlist.ui.view.PlayListView;

import java.util.ArrayList;

public interface PlayListPresenter extends Presenter<PlayListView>{
    public void getPlayList(String mainId, int categoryId, String resId, int page);
    public void getCateOrModulesResourceData(String id, String catType, int page, String pageId);
    public void collectionAdd(ArrayList<CollectionResourceReq> req);
    public void deleteCollection(ArrayList<Integer> req);
}
