/*
 * Lets the user pick the app language from a dropdown laid over the current-language row. initData
 * attaches a LanguagePresenter and requests the list. onSuccess fills the shared languages list
 * and puts a default entry at index 0, and the popup adapter reads that list. Picking index 0
 * stores an empty language path. Any other pick stores the path of a file downloaded from the
 * entry's link into the app's files directory, and an earlier download is reused. After saving,
 * LanguageObserveable observers are notified and the row shows the chosen title. show and dismiss
 * share one progress dialog across the request and the downloads.
 */
package com.welbebex.malaysia.pro.language;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.LanguageInfo;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.DownloadUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity implements CommonView<BaseResponse> {
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    LanguagePresenter languagePresenter;
    @BindView(R.id.languageText)
    TextView languageText;
    @BindView(R.id.jiantou)
    ImageView jiantou;
    /**
     * Created on first use by show(); dismiss() checks it for null.
     */
    private Dialog progressDialog;
    /**
     * Folder for downloaded language files, set when a non-default entry is picked; the saved
     * language path is this string plus the file name.
     */
    private String downPath;
    private File parentFile;
    /**
     * The popup adapter uses this list directly, so whatever onSuccess puts here is what the popup
     * shows; after a successful load, index 0 is the default entry.
     */
    private List<LanguageInfo.DataBean> languages = new ArrayList<>();
    int oldPosition = 0;

    @OnClick(R.id.itemLayout)
    public void onViewClicked() {
        showChangeLanguageWindow();
    }

    /**
     * No presenter goes to the base class; initData builds and attaches a LanguagePresenter
     * itself.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initData() {
        super.initData();
        // The view is attached before the request so the presenter's callbacks can reach this
        // activity.
        languagePresenter = new LanguagePresenter(this);
        languagePresenter.attachView(this);
        languagePresenter.getLanguages();
        // The progress dialog stays up until onSuccess, onError or onFieldIsEmpty calls dismiss.
        show();

        // measure(0, 0) passes UNSPECIFIED specs, so rootLayout gets a measured width and height,
        // which the popup later uses for its width and vertical offset.
        rootLayout.measure(0, 0);

        // getResourceEntryName turns the id into its entry name, here "action_language", and the
        // toolbar title is registered in languageViews under that name.
        String resName = getResources().getResourceEntryName(R.string.action_language);
        languageViews.add(new LanguageView(toolBar.getTvTopBarTitle(), resName));

        // Shows the language name saved by an earlier pick.
        languageText.setText(PreferenceManager.getInstance(this).getLanguageName());
        Logger.e(PreferenceManager.getInstance(this).getLanguageName());
    }

    /**
     * The first call creates the dialog through DialogUtil.showProgressDialog; later calls show
     * the same instance again.
     */
    private void show() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
    }

    private void showChangeLanguageWindow() {
        // The arrow is flipped while the popup is open, and the dismiss listener turns it back.
        jiantou.setRotation(180);
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(rootLayout.getMeasuredWidth());
        // 200 dp converted to pixels: a density of 2.0 gives 400 px.
        popupWindow.setHeight((int) (200 * getResources().getDisplayMetrics().density));
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_language, null);


        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter holds the languages list itself, so its rows follow the list's content when
        // the popup is built.
        BaseQuickAdapter<LanguageInfo.DataBean, BaseViewHolder> ad = new BaseQuickAdapter<LanguageInfo.DataBean, BaseViewHolder>(R.layout.item_language, languages) {
            @Override
            protected void convert(BaseViewHolder helper, LanguageInfo.DataBean item) {
                helper.setText(R.id.text, item.getTitle());
                // The arrow icon appears only in the first row.
                helper.setVisible(R.id.jiantou, helper.getPosition() == 0 ? true : false);
            }
        };

        ad.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Index 0 is the default entry added in onSuccess; it has no file, so nothing is
                // downloaded.
                if (position == 0) {
                    //默认语言
                    languageText.setText(languages.get(0).getTitle());
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_switch_success));
                    // For the default language an empty string is saved in place of a file path.
                    PreferenceManager.getInstance(LanguageActivity.this).saveLanguage("");
                    // Observable.notifyObservers calls the observers synchronously, so they see
                    // the language path saved on the line above.
                    LanguageObserveable.getInstance().notifyLanguageChanged();
                    PreferenceManager.getInstance(LanguageActivity.this).saveLanguageName(languages.get(position).getTitle());
                    popupWindow.dismiss();
                } else {

                    //判断sdcard是否存在
                    //将下载的地址 MD5转换

                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // Files go into a Brezze folder under the app's files directory, and
                        // mkdirs creates it on first use.
                        downPath = getFilesDir() + "/Brezze/";
                        parentFile = new File(downPath);

                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        // The file name comes from ToolUtils.md5 of the entry's link, and the same
                        // call rebuilds the saved path below, so picking a link again finds its
                        // earlier download.
                        File file = new File(downPath, ToolUtils.md5(languages.get(position).getLink()));

                        //判断文件是否存在

                        if (file.exists()) {
                            // An existing file is applied right away, with no download and no
                            // progress dialog.
                            popupWindow.dismiss();
                            PreferenceManager.getInstance(LanguageActivity.this).saveLanguage(downPath + ToolUtils.md5(languages.get(position).getLink()));
                            LanguageObserveable.getInstance().notifyLanguageChanged();
                            PreferenceManager.getInstance(LanguageActivity.this).saveLanguageName(languages.get(position).getTitle());
                            languageText.setText(languages.get(position).getTitle());

                        } else {
                            // The progress dialog stays up until the download succeeds or fails.
                            show();
                            DownloadUtil.getInstance().download(languages.get(position).getLink(), parentFile, ToolUtils.md5(languages.get(position).getLink()), new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    // The download callbacks post to the UI thread before they
                                    // touch the dialog, the popup or the text view.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                            oldPosition = position;
                                            popupWindow.dismiss();
                                            // These are the same save-and-notify steps as the
                                            // cached-file branch, and they run only once
                                            // onDownloadSuccess fires.
                                            PreferenceManager.getInstance(LanguageActivity.this).saveLanguage(downPath + ToolUtils.md5(languages.get(position).getLink()));
                                            PreferenceManager.getInstance(LanguageActivity.this).saveLanguageName(languages.get(position).getTitle());
                                            languageText.setText(languages.get(position).getTitle());
                                            LanguageObserveable.getInstance().notifyLanguageChanged();
                                            ToastUtils.showToast(getMultipleLanguageString(R.string.text_switch_success));
                                        }
                                    });
                                }

                                @Override
                                public void onDownloading(final int progress) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }

                                @Override
                                public void onDownloadFailed() {
                                    // On failure nothing is saved, so the previous language stays
                                    // in effect.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(getMultipleLanguageString(R.string.text_switch_failure));
                                            dismiss();

                                            popupWindow.dismiss();
                                        }
                                    });
                                }
                            });
                        }


                    } else {
                        Toast.makeText(LanguageActivity.this, getMultipleLanguageString(R.string.text_no_sd), Toast.LENGTH_LONG).show();
                        popupWindow.dismiss();
                    }


                }

            }
        });
        recyclerView.setAdapter(ad);
        popupWindow.setContentView(contentView);
        // The background is fully transparent (alpha 0), so only the inflated content is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        // The popup is focusable so it takes key events, such as back, while it is open.
        popupWindow.setFocusable(true);
        int hei = rootLayout.getMeasuredHeight();
        // An offset of minus rootLayout's height puts the popup's top at rootLayout's top, so it
        // covers the row instead of opening below it; a 120 px row gives an offset of -120.
        popupWindow.showAsDropDown(rootLayout, 0, -hei);

        // This is set after the popup is shown, and it handles each later dismiss call from item
        // clicks and the download callbacks.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 360 degrees looks the same as 0, so the arrow returns to its first direction.
                jiantou.setRotation(360);
            }
        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The title is looked up by entry name through App.resourcesManager, which returns an
        // empty string when the name cannot be found.
        String resName = getResources().getResourceEntryName(R.string.action_language);
        toolBar.setTitle(App.resourcesManager.getStringByResName(resName));
    }

    @Override
    public void onFieldIsEmpty() {
        // An empty result only hides the progress dialog; the list stays as it was, so the popup
        // may show no rows.
        dismiss();
    }

    @Override
    public void onError(String e) {
        ToastUtils.showToast(e);
        dismiss();
    }

    @Override
    public void onSuccess(BaseResponse data) {
        dismiss();
        if (data instanceof LanguageInfo) {
            LanguageInfo languageInfo = (LanguageInfo) data;
            // Clearing first means a repeated response replaces the list instead of adding to it.
            languages.clear();
            languages.addAll(languageInfo.getData());
            LanguageInfo.DataBean defaultLan = new LanguageInfo.DataBean();
            defaultLan.setTitle(getMultipleLanguageString(R.string.text_default));
            defaultLan.setLink("");
            // The default entry, with an empty link, goes in at index 0 ahead of the server
            // entries, which matches the position 0 checks in the popup.
            languages.add(0, defaultLan);

        }
    }

    /**
     * Checks for a dialog that show() never created, or one that is already hidden.
     */
    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
