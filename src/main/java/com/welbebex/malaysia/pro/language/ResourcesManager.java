/*
 * Looks up the text of a string by its resource entry name in a given Resources and package.
 */
package com.welbebex.malaysia.pro.language;

import android.content.res.Resources;

public class ResourcesManager {

    private Resources mResource;
    private String pkgName;

    public ResourcesManager(Resources resources, String pkgName) {
        this.mResource = resources;
        this.pkgName = pkgName;
    }

    public String getStringByResName(String resName) {
        String value = "";
        try {
            // getIdentifier returns 0 for an unknown name, and getText(0) then throws, so the
            // catch leaves the empty string as the result.
            value = mResource == null ? "" : mResource.getText(mResource.getIdentifier(resName, "string", pkgName)).toString();
        } catch (Exception e) {
        }
        return value;
    }

}
