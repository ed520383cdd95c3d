/*
 * Shows onboarding images fetched by SystemConfigPresenter in a ViewPager, with an enter button
 * that appears only on the last page. initData reads the fromHelp extra, requests the guide and
 * connects the adapter to the shared imageViews list; onSuccess later refills that same list and
 * notifies the adapter. Both buttons end in onViewClicked. When the screen was opened from help,
 * it simply closes. Otherwise it records that the first launch is done and opens MainActivity.
 */
package com.welbebex.malaysia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.GuideInfo;
import com.welbebex.malaysia.pro.home.presenter.SystemConfigPresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.home.view.impl.HelpActivity;
import com.welbebex.malaysia.pro.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements CommonView<GuideInfo> {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.skipBtn)
    Button skipBtn;
    @BindView(R.id.enterBtn)
    Button enterBtn;

    GuideAdapter adapter;
    /**
     * Shared with GuideAdapter by reference, so pages added in onSuccess show up after
     * notifyDataSetChanged.
     */
    List<ImageView> imageViews = new ArrayList<>();
    List<View> points = new ArrayList<>();

    private int lastPoint;
    private int maxSize;
    private boolean fromHelp; //记录是否是从help进入
    @Override
    public void onFieldIsEmpty() {

    }

    @Override
    public void onError(String e) {

    }

    SystemConfigPresenter presenter;
    @Override
    protected void initData() {
        super.initData();
        fromHelp = getIntent().getBooleanExtra("fromHelp",false);
        presenter = new SystemConfigPresenter(this);
        presenter.attachView(this);
        presenter.getGuide();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Enter appears only on the last page: with 3 images, that is position 2. Before
                // data arrives maxSize is 0, so no position matches. Skip is toggled only when
                // fromHelp is set; otherwise its visibility stays as the layout set it.
                if (maxSize - 1 == position) {
                    enterBtn.setVisibility(View.VISIBLE);
                    if (fromHelp) {
                        skipBtn.setVisibility(View.GONE);
                    }
                } else {
                    enterBtn.setVisibility(View.GONE);
                    if (fromHelp) {
                        skipBtn.setVisibility(View.VISIBLE);
                    }
                }
                lastPoint = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        adapter = new GuideAdapter(imageViews);
        viewPager.setAdapter(adapter);
        // Skip takes the same path as enter, so skipping also marks the first launch as done.
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });

    }

    @Override
    public void onSuccess(GuideInfo data) {
        imageViews.clear();
        // maxSize drives the last-page check in onPageSelected.
        maxSize = data.getData().size();
        for(GuideInfo.DataBean guide : data.getData()){
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loading through the application context ties the request to the app rather than to
            // this activity; the same drawable serves as both placeholder and error image.
            Glide.with(getApplication())
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .placeholder(R.drawable.ic_splash_error) // 等待时的图片
                                    .error(R.drawable.ic_splash_error)       // 加载失败时的图片
                    )
                    .load(guide.getImage())
                    .into(imageView);

            imageViews.add(imageView);
        }

        adapter.notifyDataSetChanged();

    }

    class GuideAdapter extends PagerAdapter {

        private List<ImageView> views;
        GuideAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position, so the list must not have been reordered since the page was
            // added.
            container.removeView(views.get(position));
        }
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_guide;
    }


    @OnClick(R.id.enterBtn)
    public void onViewClicked() {
        if (fromHelp) {
            finish();
        } else {
            // Records that the first launch has completed before moving to MainActivity.
            PreferenceManager.getInstance(this).saveIsFirstInApp();
            MainActivity.startAction(this);
        }
    }

    public static void startAction(Activity splashActivity) {
        // Finishing the splash screen keeps back navigation from returning to it.
        splashActivity.startActivity(new Intent(splashActivity,GuideActivity.class));
        splashActivity.finish();
    }
    /**
     * The help screen is left running, so finishing this screen returns to it.
     */
    public static void startActionFromHelp(HelpActivity activity) {
        Intent intent = new Intent(activity,GuideActivity.class);
        intent.putExtra("fromHelp",true);
        activity.startActivity(intent);
    }
}
