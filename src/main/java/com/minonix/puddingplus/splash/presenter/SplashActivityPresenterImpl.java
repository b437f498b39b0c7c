/*
 * Chooses which stored splash entry to show. It reads the serialized list from disk and returns
 * the first entry whose time window contains the current moment. It returns null when there is no
 * list or no entry matches. The model built in the constructor is not used by this lookup.
 */
package com.minonix.puddingplus.splash.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.puddingplus.bean.SplashScreen;
import com.minonix.puddingplus.common.SerialUtil;
import com.minonix.puddingplus.splash.model.SplashModel;
import com.minonix.puddingplus.splash.model.SplashModelImpl;
import com.minonix.puddingplus.splash.ui.view.SplashActivityView;

import java.util.Iterator;
import java.util.List;

/**
 * 启动页面逻辑
 *
 */
public class SplashActivityPresenterImpl extends BasePresenter<SplashActivityView> implements
        SplashActivityPresenter {

    private SplashModel model;

    public SplashActivityPresenterImpl(Context context) {
        this.model = new SplashModelImpl(context);
    }

    @Override
    public SplashScreen getLocalSplashScreenImage() {
        List<SplashScreen> splashScreens = SerialUtil.readSplashScreenFile();

        if (splashScreens != null) {

            // Start and end are compared against whole seconds since the epoch.
            long nowTs = System.currentTimeMillis() / 1000;

            for (Iterator<SplashScreen> it = splashScreens.iterator(); it.hasNext();) {
                SplashScreen splashItem = it.next();
                long start = splashItem.getStart();
                long end = splashItem.getEnd();

                // Both bounds are inclusive and list order decides overlaps, e.g. start 100 and
                // end 200 matches at 100 and at 200.
                if (nowTs >= start && nowTs<= end) {
                    return splashItem;
                }
            }
        }

        return null;
    }
}
