/*
 * Contract for the home page presenter: fetch home page data through two request variants, and
 * fetch operations info for a given mainctl.
 */
package com.minonix.puddingplus.home.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.home.ui.view.HomePageView;

public interface HomePagePresenter extends Presenter<HomePageView> {
    /**
     * 请求首页数据
     */
    void getHomePageData(int age);
    void getHomePageDataS(int age);

    /**
     * 获取首页运营信息
     * @param keepon 获取完成后是否要继续往下操作
     */
    void getHomeOperateInfo(String mainctl, boolean keepon);

}
