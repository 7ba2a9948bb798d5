/*
 * Stand-in for the swipe-to-reveal layout of com.daimajia.swipe, which no registry serves. Only what
 * the app calls: the last child is the surface; a view added with addDrag(DragEdge.Right, view) is
 * revealed when the surface is dragged to the left, and slides in with the surface (PullOut).
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {Right}

    public enum ShowMode {PullOut}

    private View bottomView;
    private final int touchSlop;
    private float downX;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge dragEdge, View child) {
        bottomView = child;
        bottomView.setVisibility(INVISIBLE);
    }

    /** PullOut is the only mode. */
    public void setShowMode(ShowMode mode) {
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (bottomView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (bottomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveSurface(startOffset + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles open when more than half of the bottom view shows, closed otherwise.
                boolean open = -getSurfaceView().getTranslationX() > bottomView.getWidth() / 2f;
                moveSurface(open ? -bottomView.getWidth() : 0);
                dragging = false;
                return true;
        }
        return true;
    }

    private void moveSurface(float offset) {
        float x = Math.max(-bottomView.getWidth(), Math.min(0, offset));
        getSurfaceView().setTranslationX(x);
        bottomView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
        bottomView.setTranslationX(bottomView.getWidth() + x);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bottomView != null) {
            moveSurface(getSurfaceView().getTranslationX());
        }
    }
}
