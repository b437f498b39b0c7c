/*
 * Loads a paged play list for PlayListFragmentView from two sources. loadModuluOrCateData asks
 * VideoModel for category entries, and loadResourceData asks PlayListModel for the resources under
 * a parent entry. Both do nothing unless setCanLoadMore(true) has been called, and each keeps its
 * own page counter in this instance, advanced before every request. Nothing in this class resets
 * the counters, so paging keeps moving forward across calls even when the parent entry changes.
 */
package com.minonix.puddingplus.video.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.GetPlayListReq;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageCateItem;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.HomePageSelectReq;
import com.minonix.puddingplus.bean.PlayResourceData;
import com.minonix.puddingplus.bean.PlayResourceEntity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.playlist.model.PlayListModel;
import com.minonix.puddingplus.playlist.model.PlayListModelImpl;
import com.minonix.puddingplus.playlist.model.PlayModel;
import com.minonix.puddingplus.playlist.model.PlayModelImpl;
import com.minonix.puddingplus.video.model.VideoModel;
import com.minonix.puddingplus.video.model.VideoModelImpl;
import com.minonix.puddingplus.video.ui.view.PlayListFragmentView;

import java.util.ArrayList;
import java.util.List;

public class PlayListFragmentPresenterImpl extends BasePresenter<PlayListFragmentView> implements
        PlayListFragmentPresenter {

    private PlayListModel playListModel;
    /**
     * Starts false, so both loaders do nothing until a caller enables them.
     */
    private boolean isCanLoadMore = false;
    private VideoModel videoModel;
    /**
     * Page counters start at 0 and are pre-incremented, so the first request of each kind asks for
     * page 1.
     */
    private int resourcePage;
    private int catePage;
    private PlayModel playModel;

    public PlayListFragmentPresenterImpl(Context context) {
        playListModel = new PlayListModelImpl(context);
        videoModel = new VideoModelImpl(context);
        playModel = new PlayModelImpl(context);
    }

    @Override
    public void loadResourceData(final HomePageCenterData parentData) {
        // When loading is disabled or parentData is null, the call returns without any view
        // callback.
        if (isCanLoadMore) {
            if (parentData == null) {
                return;
            }

            GetPlayListReq req = new GetPlayListReq();
            req.setMainctl(AccountUtil.getCurrentMasterId());
            req.setCid(parentData.getId());
            req.setName(parentData.getTitle());
            // On error this counter keeps its advanced value.
            req.setPage(++resourcePage);
            playListModel.getPlayList(req, new CommonResponseCallback.Listener<PlayResourceData>() {
                @Override
                public void onResponse(BaseResponse<PlayResourceData> response) {
                    // The listener can fire after the view is gone, so it returns before touching
                    // parentData or the view.
                    if (getActivityView() == null) {
                        return;
                    }

                    if (response != null && response.getData() != null) {
                        // Each entity becomes a leaf HomePageCenterData whose pid is the parent's
                        // id and whose url is the entity's content.
                        List<PlayResourceEntity> entities = response.getData().getList();
                        PlayResourceEntity entity = null;
                        List<HomePageCenterData> datas = new ArrayList<>();

                        for (int i = 0; i < entities.size(); i++) {
                            entity = entities.get(i);
                            HomePageCenterData ret = new HomePageCenterData();
                            ret.setId(entity.getId());
                            ret.setPid(parentData.getId());
                            ret.setTitle(entity.getName());
                            ret.setAct("leaf");
                            ret.setUrl(entity.getContent());
                            datas.add(ret);
                        }
                        // The parent's children are set to this page's entries, and the same
                        // parent object is then handed to the view.
                        parentData.setChilds(datas);
                        if (getActivityView() != null) {
                            // 设置解析记录数
                            getActivityView().onTotalCount(response.getData().getCount());
                            //查询到结果
                            getActivityView().onPlayListResult(parentData);
                            // More is offered while the loaded page is below the total page count:
                            // with 3 pages, the calls for pages 1 and 2 report true and the call
                            // for page 3 reports false.
                            if (resourcePage >= response.getData().getPages()) {
                                // 已加载页数达到总页数 不再加载
                                getActivityView().onMore(false);
                            } else {
                                getActivityView().onMore(true);
                            }
                        }
                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable error) {
                    if (getActivityView() != null) {
                        ApiException apiException = ApiUtil.getApiException(error);
                        getActivityView().loadResourceDataError(apiException, parentData.getTitle());
                    }
                }
            });
        }
    }

    @Override
    public void loadModuluOrCateData(final HomePageCenterData parentData, final int pageSize) {
        if (isCanLoadMore) {
            if (parentData == null) {
                return;
            }

            // parentData is not sent with this request; it serves only as the null guard and for
            // the title in the error report.
            HomePageSelectReq req = new HomePageSelectReq();
            // The age filter is added only when a current master exists; otherwise the request
            // goes without it.
            if (AccountUtil.getCurrentMaster() != null) {
                req.setAge(AccountUtil.getCurrentMaster().getAge());
            }
            req.setPagesize(pageSize);
            // Advanced before the request and stepped back if the request fails, so a failed
            // page is asked for again on the next call.
            req.setPage(++catePage);
            videoModel.getVideoResourceData(req, new CommonResponseCallback.Listener<HomeCatModluesData>() {

                @Override
                public void onResponse(BaseResponse<HomeCatModluesData> response) {
                    if (getActivityView() == null) {
                        return;
                    }

                    if (response != null && response.getData() != null && getActivityView() != null) {
                        HomeCatModluesData data = response.getData();
                        if (data == null) {
                            return;
                        }

                        List<HomePageCateItem> homePageCateItems = data.getCategories();
                        // A reply without data or categories returns silently, and catePage keeps
                        // its advanced value.
                        if (homePageCateItems == null) {
                            return;
                        }

                        // number of items skipped because they are neither a category nor a tag
                        int count = 0;
                        List<HomePageCenterData> items = new ArrayList<>();
                        HomePageCateItem item = null;
                        for (int i = 0; i < homePageCateItems.size(); i++) {
                            item = homePageCateItems.get(i);
                            // Only entries whose act is cate or tag are kept. For example, five
                            // entries with acts cate, tag, leaf, cate, link give 3 items and count
                            // 2, and the view gets both along with the server total.
                            if (item.getAct().equals("cate") || item.getAct()
                                    .equals
                                            ("tag")) {
                                items.add(item.buildHomePageCenterData());
                            } else {
                                count++;
                            }
                        }

                        getActivityView().getVideoResourceDataSuccess(items, data.getTotal(), count);
                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable error) {
                    catePage--;
                    if (getActivityView() != null) {
                        ApiException apiException = ApiUtil.getApiException(error);
                        getActivityView().loadResourceDataError(apiException, parentData.getTitle());
                    }
                }
            });
        }
    }

    @Override
    public boolean isCanLoadMore() {
        return isCanLoadMore;
    }

    @Override
    public void setCanLoadMore(boolean isCanLoadMore) {
        this.isCanLoadMore = isCanLoadMore;
    }

}
