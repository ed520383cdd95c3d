/*
 * Base activity for screens that draw strings from a swappable language pack. onCreate loads the
 * pack into App.resourcesManager if none is loaded yet and installs a layout-inflater factory that
 * fills TextView and Button text and EditText hints from the pack, recording each such view. It
 * then inflates the layout and runs the init hooks in a fixed order. As an Observer of
 * LanguageObserveable, update reloads the pack and rewrites every recorded view. A static helper
 * requests runtime permissions on the top activity and reports back through a shared listener.
 */
package com.welbebex.malaysia.pro.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.mvp.view.impl.MvpActivity;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.language.LanguageObserveable;
import com.welbebex.malaysia.pro.language.LanguageView;
import com.welbebex.malaysia.pro.language.ResourcesManager;
import com.welbebex.malaysia.pro.listener.RequestPermisListener;
import com.welbebex.malaysia.pro.utils.ActivityManager;
import com.welbebex.malaysia.pro.utils.PreferenceManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseActivity<P extends MvpBasePresenter> extends MvpActivity<P> implements Observer {

    /**
     * 当前类上下文
     */
    protected Context mContext;

    /**
     * Static, so one listener is shared by all activities; each requestPermission call replaces
     * it, and onRequestPermissionsResult reports to whichever listener was set last.
     */
    private static RequestPermisListener mListener;

    /**
     * Views whose text or hint came from the language pack, paired with their resource entry
     * names; the factory fills it during inflation and update walks it to re-translate them.
     */
    public List<LanguageView> languageViews = new ArrayList<>();


    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only the first activity to start loads the pack; later activities reuse the static one,
        // and language changes reload it through update.
        if (null == App.resourcesManager) {
            loadPlugin(PreferenceManager.getInstance(this).getLanguage());
        }

        // 拦截布局加载，按当前语言替换文本和提示
        LayoutInflaterCompat.setFactory((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), new LayoutInflaterFactory() {
            // Returning a view replaces normal inflation for that tag, and returning null lets the
            // inflater build it itself; getDelegate().createView builds the view the way the
            // AppCompat delegate would. The factory is installed before super.onCreate and
            // setContentView so that it sees this activity's layout.
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Attributes that match no case are skipped; the first one that does match decides
                // the returned view, and the method returns null if none match.
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    String resName;

                    String attributeName = attrs.getAttributeName(i);
                    String attributeValue = attrs.getAttributeValue(i);
                    View view;
                    // Only the bare tag names TextView, EditText and Button match. In a compiled
                    // layout a resource reference reads as @ followed by the decimal id, so for
                    // @2131558400 the substring(1) call yields 2131558400.
                    if (name.equals("TextView") && attributeName.equals("text") && attributeValue.startsWith("@")) {
                        view = getDelegate().createView(parent, name, context, attrs);
                        // If the delegate returns a view of another type, it is returned
                        // untranslated; if it returns null, null goes back to the inflater.
                        if (view != null && view instanceof TextView) {

                            // The value stays -1 when parsing fails; the created view is then
                            // dropped and the loop moves on to the next attribute.
                            int id = -1;
                            try {
                                id = Integer.parseInt(attributeValue.substring(1));
                            } catch (Exception e) {

                            }
                            if (id != -1) {
                                // The entry name (app_name, for example) is the key the pack is
                                // searched by, so a pack must use the same string names as the
                                // app.
                                resName = context.getResources().getResourceEntryName(id);
                                String text = App.resourcesManager.getStringByResName(resName);
                                ((TextView) view).setText(text);
                                // Recording the view lets update re-translate it after a language
                                // change.
                                languageViews.add(new LanguageView(view, resName));
                                return view;
                            }
                        } else {
                            return view;
                        }
                    } else if (name.equals("EditText") && attributeName.equals("hint") && attributeValue.startsWith("@")) {
                        view = getDelegate().createView(parent, name, context, attrs);
                        if (view != null && view instanceof EditText) {

                            int id = -1;
                            try {
                                id = Integer.parseInt(attributeValue.substring(1));
                            } catch (Exception e) {

                            }
                            if (id != -1) {
                                resName = context.getResources().getResourceEntryName(id);
                                String text = App.resourcesManager.getStringByResName(resName);
                                ((EditText) view).setHint(text);
                                languageViews.add(new LanguageView(view, resName));
                                return view;
                            }
                        } else {
                            return view;
                        }
                    } else if (name.equals("Button") && attributeName.equals("text") && attributeValue.startsWith("@")) {
                        view = getDelegate().createView(parent, name, context, attrs);
                        if (view != null && view instanceof Button) {

                            int id = -1;
                            try {
                                id = Integer.parseInt(attributeValue.substring(1));
                            } catch (Exception e) {

                            }
                            if (id != -1) {
                                resName = context.getResources().getResourceEntryName(id);
                                String text = App.resourcesManager.getStringByResName(resName);
                                ((Button) view).setText(text);
                                languageViews.add(new LanguageView(view, resName));
                                return view;
                            }
                        } else {
                            return view;
                        }
                    } else if (name.equals("fragment")) {
                        view = getDelegate().createView(parent, name, context, attrs);
                        return view;
                    }
                }
                // Null makes the inflater create the view itself, untranslated and not recorded in
                // languageViews.
                return null;
            }
        });

        super.onCreate(savedInstanceState);
        // setContentView inflates through the factory above, so layout strings are translated
        // here; ButterKnife binds only after the views exist.
        setContentView(getRootLayoutId());
        ButterKnife.bind(this);
        ActivityManager.addActivity(this);
        mContext = getApplicationContext();
        // Hooks run in the order initCreate, initToolBar, initView, initData, bindListener, after
        // views are bound and mContext is set.
        initCreate(savedInstanceState);
        initToolBar();
        initView();
        initData();
        bindListener();

        // The observer is registered after setup; onDestroy deletes it so the observable stops
        // holding this activity.
        LanguageObserveable.getInstance().addObserver(this);
    }

    @CallSuper
    protected void initCreate(Bundle savedInstanceState) {

    }

    protected void initToolBar() {

    }

    protected void initView() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    protected void bindListener() {

    }


    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity and observer registration made in onCreate.
        ActivityManager.removeActivity(this);

        LanguageObserveable.getInstance().deleteObserver(this);
    }

    /**
     * Layout that onCreate inflates through the language factory.
     */
    protected abstract int getRootLayoutId();




    //运行时权限申请的代码封装，子申请权限，调用这个方法，
    public static void requestPermission(String[] permis, RequestPermisListener listener) {
        // The listener is stored before any request so that onRequestPermissionsResult can reach
        // it.
        mListener = listener;
        List<String> permissions = new ArrayList<>();
        // Permissions are checked and requested on whatever activity ActivityManager reports as
        // topmost, so the result arrives in that activity's onRequestPermissionsResult.
        Activity activity = ActivityManager.getTopActivitys();
        for (int i = 0; i < permis.length; i++) {//循环判断是否未获得权限
            if (ContextCompat.checkSelfPermission(activity, permis[i]) != PackageManager.PERMISSION_GRANTED) {
                //未获得，添加到数组
                permissions.add(permis[i]);
            }
        }
        // Only missing permissions are requested; when all are already granted, onGranted runs at
        // once and no dialog is shown.
        if (!permissions.isEmpty()) {
            // Request code 1 is the only code onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 1);
        } else {
            listener.onGranted();
        }

    }

    //实现请求权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array triggers neither callback.
                if (grantResults.length > 0) {
                    List<String> denidePermission = new ArrayList<>();
                    // Example: results of granted, denied, granted for three permissions give a
                    // list holding only the second, so onDenide receives that one name.
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            denidePermission.add(permission);
                        }
                    }
                    if (denidePermission.isEmpty()) {
                        mListener.onGranted();
                    } else {
                        mListener.onDenide(denidePermission);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        // Default vertical, non-reversed list layout; subclasses can override it to supply another
        // layout manager.
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, and its only button finishes the
     * activity; it is not stored, so no code here dismisses it.
     */
    protected void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("玩命加载中...")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setCancelable(false);
        builder.show();
    }



    /**
     * Builds a Resources over the pack file at path and stores it in App.resourcesManager; an
     * empty or missing path falls back to the app's own resources.
     */
    private void loadPlugin(String path) {
        try {
            // Package name passed to ResourcesManager along with the pack's Resources.
            String skinPkgName = "view.com.test";
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                // addAssetPath is not public API, so it is reached through reflection; any
                // reflective failure is only logged, and resourcesManager keeps its previous
                // value, or gets the app's own strings when it has none.
                AssetManager assetManager = AssetManager.class.newInstance();
                Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                addAssetPath.invoke(assetManager, path);
                Resources superResources = getResources();
                // Reusing the app's display metrics and configuration makes the pack resolve
                // resources for the same screen and settings.
                Resources resources = new Resources(assetManager, superResources.getDisplayMetrics(), superResources.getConfiguration());
                App.resourcesManager = new ResourcesManager(resources, skinPkgName);

                // A pack without an app_name string is treated as unusable: a toast reports the
                // error and the app's own strings are used instead.
                String text = App.resourcesManager.getStringByResName("app_name");
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(this, getString(R.string.text_language_error), Toast.LENGTH_SHORT).show();
                    App.resourcesManager = new ResourcesManager(getResources(), getPackageName());
                }
            } else {
                App.resourcesManager = new ResourcesManager(getResources(), getPackageName());
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // a failure on the very first load leaves no strings at all: the app's own stand in
        if (App.resourcesManager == null) {
            App.resourcesManager = new ResourcesManager(getResources(), getPackageName());
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // The chosen language is reloaded first so that each recorded view reads from the new
        // pack.
        loadPlugin(PreferenceManager.getInstance(this).getLanguage());
        for (LanguageView languageView : languageViews) {
            View view = languageView.getView();
            // EditText is tested first because it is a TextView subclass and its hint, not its
            // text, is what the factory set.
            if (view instanceof EditText) {
                ((EditText) languageView.getView()).setHint(App.resourcesManager.getStringByResName(languageView.getResName()));
            } else if (view instanceof TextView) {
                ((TextView) languageView.getView()).setText(App.resourcesManager.getStringByResName(languageView.getResName()));
            }

        }
    }

    /**
     * Translates a string id at runtime by mapping it to its entry name and looking that up in the
     * current pack, the same lookup the layout factory uses.
     */
    public String getMultipleLanguageString(@StringRes int id) {
        String resName = getResources().getResourceEntryName(id);

        String string = App.resourcesManager.getStringByResName(resName);

        return string;
    }
}
