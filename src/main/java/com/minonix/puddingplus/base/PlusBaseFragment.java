/*
 * Base fragment that hands each destroyed fragment to LeakCanary's watcher, so it can report
 * fragments kept alive after destruction.
 */
package com.minonix.puddingplus.base;

import com.minonix.appcommon.base.BaseFragment;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.squareup.leakcanary.RefWatcher;

public abstract class PlusBaseFragment extends BaseFragment {


    @Override
    public void onDestroy() {

        super.onDestroy();

        // A null watcher means watching is skipped.
        RefWatcher refWatcher = PuddingPlusApplication.getRefWatcher(getActivity());

        if (refWatcher != null) {
            refWatcher.watch(this);
        }

    }


}
