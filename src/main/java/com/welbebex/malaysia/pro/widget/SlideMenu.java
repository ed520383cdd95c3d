/*
 * Moves the content child through its translationX: open and close animate it to the menu width or
 * to 0, while the touch handling lets a horizontal drag move it directly and settles it on
 * release. currentState changes as soon as an animation starts, not when it ends, and Draging
 * marks a drag in progress. The menu child is made visible whenever the content may move and is
 * hidden again only when a close animation ends with the state still Close. The layout needs both
 * children, menu first.
 */
package com.welbebex.malaysia.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.welbebex.malaysia.pro.utils.ScreenUtils;

/**
 * Side menu: child 0 is the menu at the left, child 1 the content over it. Opening slides the
 * content right by the menu's width; a horizontal drag (from the left edge while closed) moves it
 * by hand.
 */
public class SlideMenu extends FrameLayout {

    public enum DragState {
        Open, Close, Draging
    }

    /**
     * Every slide takes 250 ms, whatever the distance.
     */
    private static final int DURATION = 250;

    private DragState currentState = DragState.Close;
    private final int touchSlop;
    private final int edgeSize;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // ScreenUtils.init must have run before this view is built, or the edge is 24 raw pixels.
        edgeSize = ScreenUtils.dp2px(24);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // a closed menu is hidden, so touches on the content never fall through to it
        getMenu().setVisibility(INVISIBLE);
    }

    public DragState getCurrentState() {
        return currentState;
    }

    public void open() {
        // The menu's width is known only after layout; before that it is 0 and the content stays
        // put.
        slideTo(getMenu().getWidth(), DragState.Open);
    }

    public void close() {
        slideTo(0, DragState.Close);
    }

    private View getMenu() {
        return getChildAt(0);
    }

    private View getContent() {
        return getChildAt(1);
    }

    private void slideTo(float x, final DragState state) {
        // The end action checks the state it finds then, so a close overtaken by an open or a drag
        // leaves the menu visible.
        currentState = state;
        getMenu().setVisibility(VISIBLE);
        getContent().animate().translationX(x).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (currentState == DragState.Close) {
                    getMenu().setVisibility(INVISIBLE);
                }
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting once startsDrag passes sends ACTION_CANCEL to the children and
                // routes the rest of the gesture to onTouchEvent.
                dragging = startsDrag(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Claiming the down only when a drag could start leaves other touches free;
                // returning false here means no further events of that gesture.
                return canDrag();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startsDrag(ev);
                }
                if (dragging) {
                    // downX was re-based where the drag began, so the content follows the finger
                    // from where it stood: from 0, a finger 120 px further right gives 120,
                    // clamped to between 0 and the menu width.
                    float x = startTranslation + ev.getX() - downX;
                    getContent().setTranslationX(Math.max(0, Math.min(getMenu().getWidth(), x)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past half the menu width it opens, otherwise it closes: with a 300 px menu,
                    // 151 opens and 150 closes.
                    if (getContent().getTranslationX() > getMenu().getWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canDrag() {
        // While closed, a gesture counts only if it began within edgeSize of the left; once open
        // or moving, anywhere.
        return currentState != DragState.Close || downX < edgeSize;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // The move must pass the touch slop and outweigh the vertical movement, so vertical
        // scrolls stay with the children.
        if (canDrag() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            // Re-basing downX here avoids a jump by the slop distance; cancelling the animation
            // first makes startTranslation the point where it left the content.
            downX = ev.getX();
            getContent().animate().cancel();
            startTranslation = getContent().getTranslationX();
            getMenu().setVisibility(VISIBLE);
            currentState = DragState.Draging;
            return true;
        }
        return false;
    }
}
