/*
 * Activity that hosts one fragment in the activity_content layout; initView puts the fragment from
 * createFragment into content_fl, adding it when the container is empty and replacing what is
 * there otherwise.
 */
package com.welbebex.malaysia.pro.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welbebex.malaysia.R;

public abstract class BaseFragmentActivity extends BaseActivity {

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_content;
    }

    @Override
    protected void initView() {
        super.initView();
        // A new fragment is created on each onCreate; after recreation the restored fragment
        // already fills the container and gets replaced.
        Fragment fragment = createFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTran = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentById(R.id.content_fl) == null) {
            fragmentTran.add(R.id.content_fl, fragment);
        } else {
            fragmentTran.replace(R.id.content_fl, fragment);
        }
        // The commit is allowed after state is saved, so a fragment change made then can be lost
        // on restore instead of throwing.
        fragmentTran.commitAllowingStateLoss();
    }


    protected abstract Fragment createFragment();
}
