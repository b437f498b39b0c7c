package com.minonix.appcommon;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    /**
     * The running application; set before anything else runs, so static initialisers may read it.
     */
    public static BaseApplication mApp;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mApp = this;
    }
}
