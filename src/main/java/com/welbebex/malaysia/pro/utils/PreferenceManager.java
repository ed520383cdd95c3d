/*
 * Keeps app state in key-value preferences through PreferenceUtils. Objects such as user, system
 * config, country, bank and profile info are stored as Gson JSON strings under fixed keys, while
 * flags, language and numbers are stored as plain values. Readers parse the stored string back, so
 * a key that was never written, or was cleared to an empty string, comes back as null. getInstance
 * hands out one shared instance and records the given context in a static field.
 */
package com.welbebex.malaysia.pro.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.CountryInfo;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.entity.SystemConfig;
import com.welbebex.malaysia.pro.entity.UserInfo;

/**
 * 偏好管理
 */
public class PreferenceManager {
    private static Context mContext;

    /**
     * Each call replaces the stored context with the one passed in, but the returned object is the
     * same every time.
     */
    public static PreferenceManager getInstance(Context context) {
        mContext = context;
        return Single.mPreferenceManager;
    }

    /**
     * Holder class: the JVM creates mPreferenceManager once, when Single is first used inside
     * getInstance.
     */
    static class Single {
        static PreferenceManager mPreferenceManager = new PreferenceManager();
    }

    /**
     * 获取userinfo信息
     */
    public UserInfo getUserInfo() {
        // Gson returns null for the empty default, so callers get null before saveUserInfo has run
        // or after cleanUserInfo.
        return new Gson().fromJson(PreferenceUtils.getString("userInfo", ""), UserInfo.class);
    }

    /**
     * 保存userinfo信息
     */
    public void saveUserInfo(UserInfo userInfo) {
        // A null argument is ignored rather than written, so the previously saved user stays;
        // cleanUserInfo is the way to remove it.
        if (null != userInfo) {
            PreferenceUtils.putString("userInfo", new Gson().toJson(userInfo, UserInfo.class));
        }
    }

    /**
     * 清空用户信息
     */
    public void cleanUserInfo() {
        // Writes an empty string instead of removing the key; getUserInfo and isLogin both read
        // that as no user.
        PreferenceUtils.putString("userInfo", "");
    }


    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        // Logged in means the userInfo key parses to a non-null object, i.e. saveUserInfo ran with
        // a value and cleanUserInfo has not run since.
        return null == new Gson().fromJson(PreferenceUtils.getString("userInfo", ""), UserInfo.class) ? false : true;
    }


    /**
     * 是否第一次进入我的钱包
     */
    public boolean isFirstInWallet() {
        // True until saveIsFirstInWallet stores false; nothing here sets it back to true.
        return PreferenceUtils.getBoolean("isFirstInWallet", true);
    }


    /**
     * 保存是否第一次进入我的钱包
     */
    public void saveIsFirstInWallet() {
        PreferenceUtils.putBoolean("isFirstInWallet", false);
    }

    /**
     * 是否第一次进入app
     */
    public boolean isFirstInApp() {
        return PreferenceUtils.getBoolean("isFirstIn", true);
    }

    /**
     * 保存是否第一次进入app
     */
    public void saveIsFirstInApp() {
        PreferenceUtils.putBoolean("isFirstIn", false);
    }


    /**
     * 保存系统配置
     */
    public void saveSystemConfig(SystemConfig info) {
        if (null != info) {
            PreferenceUtils.putString("systemConfigInfo", new Gson().toJson(info, SystemConfig.class));
        }
    }

    /**
     * 获取系统配置
     */
    public SystemConfig getSystemConfig() {
        return new Gson().fromJson(PreferenceUtils.getString("systemConfigInfo", ""), SystemConfig.class);
    }


    /**
     * 保存当前语言
     */
    public void saveLanguage(String lan) {
        PreferenceUtils.putString("language", lan);
    }

    /**
     * 获取语言类型
     */
    public String getLanguage() {
        return PreferenceUtils.getString("language", "");
    }

    /**
     * 获取当前国家类型
     */
    public CountryInfo getCountryInfo() {
        return new Gson().fromJson(PreferenceUtils.getString("countryInfo", ""), CountryInfo.class);
    }

    /**
     * 保存当前地区
     */
    public void saveCountryInfo(CountryInfo countryInfo) {
        if (null != countryInfo) {
            PreferenceUtils.putString("countryInfo", new Gson().toJson(countryInfo, CountryInfo.class));
        }
    }


    /**
     * 保存推送设置
     */
    public void saveNotify(boolean notify) {
        PreferenceUtils.putBoolean("notify", notify);
    }

    /**
     * 获取推送设置
     */
    public boolean getNotify() {
        return PreferenceUtils.getBoolean("notify", true);
    }

    /**
     * 保存钱包设置
     */
    public void saveWallet(int wallet) {
        PreferenceUtils.putInt("wallet", wallet);
    }

    /**
     * 获取钱包设置
     */
    public int getWallet() {
        return PreferenceUtils.getInt("wallet", 0);
    }


    /**
     * 保存语言类型名字
     */
    public void saveLanguageName(String name) {
        PreferenceUtils.putString("lanName", name);
    }

    /**
     * 获取语言类型名字
     */
    public String getLanguageName() {
        // The default is looked up by resource name on each read while the key is unset, so it
        // follows the current app resources.
        return PreferenceUtils.getString("lanName", App.resourcesManager.getStringByResName("text_default"));
    }

    public void saveUserName(String name) {
        PreferenceUtils.putString("username", name);
    }

    public String getUserName() {
        return PreferenceUtils.getString("username", "");
    }

    /**
     * 保存银行信息
     */
    public void saveBankInfo(BankInfo bankInfo) {
        if (null != bankInfo) {
            PreferenceUtils.putString("bankInfo", new Gson().toJson(bankInfo, BankInfo.class));
        }
    }

    public BankInfo getBankInfo() {
        return new Gson().fromJson(PreferenceUtils.getString("bankInfo", ""), BankInfo.class);
    }

    /**
     * 保存ProfileInfo
     */
    public void saveProfileInfo(ProfileInfo profile) {
        if (null != profile) {
            PreferenceUtils.putString("profile", new Gson().toJson(profile, ProfileInfo.class));
        }
    }

    public ProfileInfo getProfileInfo() {
        return new Gson().fromJson(PreferenceUtils.getString("profile", ""), ProfileInfo.class);
    }

    public void cleanProfileInfo() {
        // Clears the same way as cleanUserInfo: the empty string makes getProfileInfo return null.
        PreferenceUtils.putString("profile", "");
    }

    /**
     * 保存code位置
     */
    public void saveCode(int codePos) {
        PreferenceUtils.putInt("code", codePos);
    }

    public int getCode() {
        return PreferenceUtils.getInt("code", 0);
    }

}
