/*
 * Contract for the resource filter screen's presenter: fetch the list of filterable modules and
 * one page of a module's resources.
 */
package com.minonix.puddingplus.home.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.home.ui.view.AllResourceSelectView;

public interface AllResourceSelectPresenter extends Presenter<AllResourceSelectView> {
    //获取可筛选的模块列表
    void getModulesData(int moudleId);
    //获取此模块下的所有分类
    void getCateOrModulesResourceData(int moduleId, int page, int pagesize);
}
