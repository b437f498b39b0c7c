/*
 * Declares the calls the presenter makes on the family dynamics list screen: the refresh
 * indicator, the rows to show, a fetched list with its loadMore flag, a list error, and the end
 * and outcome of a delete.
 */
package com.minonix.puddingplus.dynamics.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.FamilyDynamicsData;
import com.minonix.puddingplus.bean.FamilyDynamicsEntity;

import java.util.ArrayList;

/**
 * Callbacks the family dynamics presenter uses to report loading and deleting results.
 */
public interface FamilyDynamicsActivityView extends BaseView {

    void setSwipeViewLoading(boolean loading);

    void notifyDataSetChanged(ArrayList<FamilyDynamicsEntity> showData);

    void getFamilyDynamicsListSuccess(FamilyDynamicsData data, boolean loadMore);

    void getFamilyDynamicsListError(ApiException e);

    void deleteFinished();

    void deleteFamilyDynamicsSuccess();

    void deleteFamilyDynamicsError(ApiException e, boolean deviceOffline);
}
