package com.jalrofen.marketing.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Starts locked, because scrollingEnabled begins false until setScrollingEnabled(true) is called.
 */
public class LockableScrollView extends ScrollView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean scrollingEnabled = false;

    /**
     * Only the attribute-set constructor exists, so a Context alone is not enough to build one.
     */
    public LockableScrollView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we are not scrolling
        if (!scrollingEnabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Refusing ACTION_DOWN while locked means this view does not take the gesture. A gesture
        // already under way keeps reaching super even if the view is locked partway through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!scrollingEnabled) {
                return false;
            } else {
                return super.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }

    // call this to enable or disable scrolling
    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
