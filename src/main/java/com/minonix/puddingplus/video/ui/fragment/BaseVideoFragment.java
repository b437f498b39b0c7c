/*
 * Base for video fragments that gives a default back-key hook. When the hosting activity
 * implements BackHandledInterface, each fragment reports itself to it as selected on every
 * onStart, so the activity holds the most recently started fragment. Subclasses override
 * onBackPressed and return true when they consume the key.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.os.Bundle;

import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.base.PlusBaseFragment;

public abstract class BaseVideoFragment extends PlusBaseFragment {
	
	protected BackHandledInterface mBackHandledInterface;

	/**
	 * 处理返回键
	 * 
	 * @return true：表示已处理，false：没有做处理
	 */
	public boolean onBackPressed() {
		return false;
	};

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check hosting activity
     	if (!(getActivity() instanceof BackHandledInterface)) {
			// With a host that does not implement the interface, mBackHandledInterface stays null
			// and onStart skips the report.
			MLog.loge("BackHandledInterface", "this hosting Activity not implement BackHandledInterface");
     	} else {
     		this.mBackHandledInterface = (BackHandledInterface) getActivity();
     	}
    }

    @Override
    public void onStart() {
        super.onStart();
        // Mark this fragment as the selected Fragment.
        if (mBackHandledInterface != null) {
        	mBackHandledInterface.setSelectedFragment(this);
        }
    }

    /**
     * 由宿主 Activity 实现，用于记录当前选中的 Fragment
     */
    public interface BackHandledInterface {
        void setSelectedFragment(BaseVideoFragment selectedFragment);
    }

}
