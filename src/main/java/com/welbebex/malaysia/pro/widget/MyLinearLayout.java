/*
 * Works with SlideMenu only after setSlideMenu is called; before that, or while the menu is
 * closed, touches behave as in a plain LinearLayout.
 */
package com.welbebex.malaysia.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Content of a SlideMenu: while the menu is open, a tap here closes the menu instead of reaching
 * the views inside.
 */
public class MyLinearLayout extends LinearLayout {

    private SlideMenu slideMenu;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideMenu(SlideMenu slideMenu) {
        this.slideMenu = slideMenu;
    }

    private boolean isMenuOpen() {
        return slideMenu != null && slideMenu.getCurrentState() != SlideMenu.DragState.Close;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming ACTION_DOWN keeps the whole gesture here, so the views inside never see it.
        return isMenuOpen() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isMenuOpen()) {
            // Only a lift closes the menu: if the parent SlideMenu takes the gesture over as a
            // drag, this view gets ACTION_CANCEL instead and the closing is left to SlideMenu's
            // release.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                slideMenu.close();
            }
            // Consuming the down is what lets the later ACTION_UP arrive here.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
