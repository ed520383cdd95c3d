// Stand-in for the Umeng-bundled Facebook SDK's ShareDialog: no Facebook here; the share is a plain ACTION_SEND intent with the quote and link.
package com.umeng.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.umeng.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    private final Activity activity;

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Starts ACTION_SEND: text is the quote and the link, subject the title. */
    public void show(ShareLinkContent content, Mode mode) {
        String link = String.valueOf(content.getContentUrl());
        String text = content.getQuote() == null ? link : content.getQuote() + "\n" + link;
        activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle()));
    }
}
