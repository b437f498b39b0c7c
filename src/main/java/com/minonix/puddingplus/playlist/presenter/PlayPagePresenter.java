/*
 * Presenter contract for the playing page: changing the volume and adding or removing collection
 * entries, with outcomes reported to a PlayPageView.
 */
package com.minonix.puddingplus.playlist.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.CollectionResourceReq;
import com.minonix.puddingplus.playlist.ui.view.PlayPageView;

import java.util.ArrayList;

public interface PlayPagePresenter extends Presenter<PlayPageView>{
    void changePuddingVolume(double volume);
    void collectionAdd(ArrayList<CollectionResourceReq> req);
    void deleteCollection(ArrayList<Integer> req);
}
