package com.welbebex.malaysia.pro.language;

import android.view.View;

/**
 * A view whose text comes from the string resource resName, set again when the language changes.
 */
public class LanguageView {

    /**
     * Keeps the view reachable as long as this object is held.
     */
    private View view;
    private String resName;

    public LanguageView(View view, String resName) {
        this.view = view;
        this.resName = resName;
    }

    public View getView() {
        return view;
    }

    public String getResName() {
        return resName;
    }
}
