/*
 * Callbacks for a screen that shows children's music history: the loaded ChildrenMusicHistory or
 * its error, and the result of adding or removing a favourite. A successful add also reports the
 * entry's position.
 */
package com.minonix.puddingplus.morningnight.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.ChildrenMusicHistory;
import com.minonix.puddingplus.bean.ChildrenMusicHistoryData;

public interface ChildrenWakeUpHistoryActivityView extends BaseView {
	void onHistorySuccess(ChildrenMusicHistory history);

	void onHistoryFailed(ApiException e);

	void onCollectionAddSuccess(ChildrenMusicHistoryData item, int position);

	void onCollectionAddFailed(ApiException e);

	void onCollectionDeleteSuccess(ChildrenMusicHistoryData item);

	void onCollectionDeleteFailed(ApiException e);
}
