/*
 * Shows offers on two swipeable pages, an AvailableFragment and a UsedFragment, under a TabLayout.
 * The fragments are built once into a list that OfferAdapter serves by index, and titles supplies
 * the label for each index, so the two must keep the same order and length. setupWithViewPager
 * links the tabs to the pager. The tab listener, registered just before that link, moves the pager
 * to the chosen tab and keeps each tab's RadioButton checked only for the selected tab.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class OffersActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public final static int TYPE_SYSTEM = 0;
    public final static int TYPE_MERCHANT = 1;
    public final static int TYPE_ALL = 2;

    public final static int STATUS_AVAIABLE = 0;
    public final static int STATUS_USED = 1;
    public final static int STATUS_OUTOF_DATE = 2;
    public final static int STATUS_ALL = 3;

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    OfferAdapter adapter;

    /**
     * One label per page, in the same order as fragments. The labels serve both as page titles and
     * as the text of the custom tab views.
     */
    private String[] titles = {"Available", "Used"};
    private List<Fragment> fragments = new ArrayList<>();

    public static void startAction(Context activity) {
        Intent intent = new Intent(activity, OffersActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_offers;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        // Insertion order fixes page order: index 0 is Available and index 1 is Used, matching
        // titles.
        fragments.add(new AvailableFragment());
        fragments.add(new UsedFragment());
        adapter = new OfferAdapter(getSupportFragmentManager());
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // On each selection the pager moves to that tab. Then every tab is visited and the
        // selected one's radio is checked while the others are cleared.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View view = tabLayout.getTabAt(i).getCustomView();
                    // Custom tab views are created lazily, the first time any tab is selected, and
                    // reused after that.
                    if (view == null) {
                        tabLayout.getTabAt(i).setCustomView(getTabView(OffersActivity.this, i));
                        view = tabLayout.getTabAt(i).getCustomView();
                    }
                    RadioButton radiotab = view.findViewById(R.id.tab);
                    if (i == tab.getPosition()) {
                        radiotab.setChecked(true);
                    } else {
                        radiotab.setChecked(false);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs after the listener is added and builds the tabs from the adapter's page titles.
        // From then on, tab selection and pager position follow each other.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Inflates tab_view without a parent and labels its RadioButton from titles. position must be
     * 0 or 1, because titles has two entries.
     */
    public View getTabView(Context context, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_view, null);
        RadioButton tab = v.findViewById(R.id.tab);
        tab.setText(titles[position]);
        return v;
    }


    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.left_offers));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Serves the fragments built in initData rather than creating new ones. The page count follows
     * the list size, and titles is read at the same index.
     */
    class OfferAdapter extends FragmentPagerAdapter {

        public OfferAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * No page handling is needed here, because setupWithViewPager already makes the selected tab
     * follow the pager.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
