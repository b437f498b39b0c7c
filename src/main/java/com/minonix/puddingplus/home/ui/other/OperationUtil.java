/*
 * Tracks how often the home page operation animation has run, using a counter in shared
 * preferences, and checks the locally saved operation data for something to show.
 */
package com.minonix.puddingplus.home.ui.other;

import com.minonix.puddingplus.bean.HomePageOperateData;
import com.minonix.puddingplus.common.SerialUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;

public class OperationUtil {
    //判断能不能显示操作
    public static boolean canAnimationShowOperation(){
        // Only a count of exactly 1 allows the animation: starting from 0, one call to
        // setOperationAnimationTiems gives 1 (true) and a second gives 2 (false).
        return SharedPreferencesUtil.getOperationShowTimes()==1;
    }

    //判断是否还没显示过
    public static boolean hasNoShowOperation(){
        return SharedPreferencesUtil.getOperationShowTimes()==0;
    }

    //重置操作显示次数
    public static void  resetOperationAnimationTiems(){
        SharedPreferencesUtil.setOperationShowTiems(0);
    }
    //设置操作显示次数
    public static void setOperationAnimationTiems(){
        SharedPreferencesUtil.setOperationShowTiems(SharedPreferencesUtil.getOperationShowTimes()+1);
    }


    //是否需要显示活动
    public static boolean isNeedShow(){
        boolean isNeed = false;
        // True only when saved data exists and has at least one image.
        HomePageOperateData homePageOperateData = SerialUtil.readHomePageOperateData();
        if (homePageOperateData!=null && homePageOperateData!=null && homePageOperateData.getImgs()!=null
                && !homePageOperateData.getImgs().isEmpty()){
            isNeed = true;
        }
        return isNeed;
    }


    public static String getLocalOperateId (){
        HomePageOperateData homePageOperateData = SerialUtil.readHomePageOperateData();
        // Returns an empty string when no saved data exists.
        return homePageOperateData!=null?homePageOperateData.getId():"";
    }
}
