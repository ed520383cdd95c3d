/*
 * Callback for a permission request: either all are granted, or the refused ones are listed.
 */
package com.welbebex.malaysia.pro.listener;

import java.util.List;

public interface RequestPermisListener {

    void onGranted();

    void onDenide(List<String> permissions);
}
