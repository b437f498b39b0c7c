package com.minonix.puddingplus.home.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.HomeCatModluesData;
import com.minonix.puddingplus.bean.HomePageSelectModeles;

import java.util.List;

/**
 * The paged resource list of one module, with its age and type filter.
 */
public interface AllResourceSelectView extends BaseView {

    void setData(HomeCatModluesData data);

    void getResourceError(ApiException e);

    void setFilterModules(List<HomePageSelectModeles> modules);

    void getModulesError(ApiException e);
}
