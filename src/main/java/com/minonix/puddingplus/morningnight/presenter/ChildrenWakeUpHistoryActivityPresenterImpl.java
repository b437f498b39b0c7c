/*
 * Drives the wake-up history screen: it fetches pages of morning or bedtime play history and adds
 * or removes a history item's collection entry, always through MorningNightModel. Each action
 * builds its request bean, calls the model, and forwards the result or an ApiException to the view
 * only while the view is attached. Collection add and delete show a loading indicator and hide it
 * in both callbacks, while history paging shows none. After an add,
 * getCollectionFromAddCollectionRsp pulls the new collection id out of the reply so the view
 * receives it together with the item.
 */
package com.minonix.puddingplus.morningnight.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.ChildrenMusicHistory;
import com.minonix.puddingplus.bean.ChildrenMusicHistoryData;
import com.minonix.puddingplus.bean.ChildrenMusicHistoryReq;
import com.minonix.puddingplus.bean.CollectionAdd;
import com.minonix.puddingplus.bean.CollectionDeleteReq;
import com.minonix.puddingplus.bean.CollectionPlayAddRspData;
import com.minonix.puddingplus.bean.CollectionResourceReq;
import com.minonix.puddingplus.morningnight.model.MorningNightModel;
import com.minonix.puddingplus.morningnight.model.MorningNightModelImpl;
import com.minonix.puddingplus.morningnight.ui.view.ChildrenWakeUpHistoryActivityView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChildrenWakeUpHistoryActivityPresenterImpl
        extends BasePresenter<ChildrenWakeUpHistoryActivityView>
        implements ChildrenWakeUpHistoryActivityPresenter {
    private MorningNightModel model;
    private Context context;

    public ChildrenWakeUpHistoryActivityPresenterImpl(Context context) {
        model = new MorningNightModelImpl(context);
        this.context = context;
    }

    @Override
    public void getChildrenHistory(boolean isMorring, final int page) {
        ChildrenMusicHistoryReq req = new ChildrenMusicHistoryReq();
        // The flag only chooses between the two request types; the page number is passed through
        // unchanged.
        if (isMorring) {
            req.setMorringType();
        } else {
            req.setBedTimeType();
        }
        req.setPage(page);
        model.getChildrenMusicHistory(req,
                new CommonResponseCallback.Listener<ChildrenMusicHistory>() {
                    @Override
                    public void onResponse(BaseResponse<ChildrenMusicHistory> response) {
                        // A response whose data is null is still forwarded, so onHistorySuccess
                        // receives a null payload in that case.
                        if (getActivityView() != null && response != null) {
                            getActivityView().onHistorySuccess(response.getData());
                        }
                    }
                }, new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable e) {
                        // History paging never shows a loading indicator, so this error path has
                        // nothing to hide.
                        if (getActivityView() != null ) {
                            ApiException apiException = ApiUtil.getApiException(e);
                            if (apiException != null) {
                                getActivityView().onHistoryFailed(apiException);
                            }
                        }
                    }
                });
    }

    @Override
    public void collectionDelete(final ChildrenMusicHistoryData history) {
        // The delete request takes a list of ids, but only this item's fid is sent, as a single
        // entry.
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(history.getFid());
        CollectionDeleteReq req = new CollectionDeleteReq();
        req.setIds(ids);
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }
        model.collectionDelete(req,
                new CommonResponseCallback.Listener<Object>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            // The captured history object is handed back so the view knows which
                            // row changed; the response body itself is ignored.
                            getActivityView().onCollectionDeleteSuccess(history);
                        }
                    }
                }, new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable e) {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            ApiException apiException = ApiUtil.getApiException(e);
                            if (apiException != null) {
                                getActivityView().onCollectionDeleteFailed(apiException);
                            }
                        }
                    }
                });
    }

    @Override
    public void collectionAdd(final ChildrenMusicHistoryData history) {
        ArrayList<CollectionResourceReq> ids = new ArrayList<>();
        // Adding is keyed by the item's pid and srcid, whereas deleting uses its fid; the new fid
        // comes back in the reply.
        ids.add(new CollectionResourceReq(history.getPid(), history.getSrcid()));
        CollectionAdd addReq = new CollectionAdd();
        addReq.setIds(ids);
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }
        model.collectionAdd(addReq,
                new CommonResponseCallback.Listener<CollectionPlayAddRspData>() {
                    @Override
                    public void onResponse(BaseResponse<CollectionPlayAddRspData> response) {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            // Without data there is no id to report, so the view gets no add
                            // callback at all, only the hidden loading.
                            if (response != null && response.getData() != null) {
                                // If the reply holds no entry for this srcid, the view receives
                                // fid 0.
                                int fid = getCollectionFromAddCollectionRsp(history.getSrcid(),
                                        response.getData());
                                getActivityView().onCollectionAddSuccess(history, fid);
                            }
                        }
                    }
                }, new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable e) {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            ApiException apiException = ApiUtil.getApiException(e);
                            if (apiException != null) {
                                getActivityView().onCollectionAddFailed(apiException);
                            }
                        }
                    }
                });
    }

    /**
     * Looks up the collection id for srcId in the first map of the reply's list, whose keys are
     * source ids written as strings. Example: srcId 57 with a first map {"57": 912} gives 912; a
     * null reply, a null or empty list, or a first map without key "57" gives 0. Only the first
     * map is searched, so an id in any later entry is never found.
     */
    public static int getCollectionFromAddCollectionRsp(int srcId,
            CollectionPlayAddRspData rsp) {
        if (rsp != null) {
            List<Map<String, Integer>> list = rsp.getList();
            if (list != null && !list.isEmpty()) {
                Map<String, Integer> map = list.get(0);
                // The int srcId is turned into a string because the map keys are strings; an int
                // key would never match.
                if (map.containsKey(String.valueOf(srcId))) {
                    return map.get(String.valueOf(srcId));
                }
            }
        }
        return 0;
    }


}
