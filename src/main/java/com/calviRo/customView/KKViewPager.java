/*
 * A ViewPager that shows neighbouring pages inside its padding and acts as its own page
 * transformer, enlarging the centred page and optionally fading the others. The constructor sets
 * 40dp padding and registers the class as transformer. transformPage then uses pageMargin and the
 * first fractional position it sees, stored as baseOffset. When the adapter is an
 * InfinitePagerAdapter, setCurrentItem shifts the requested index by getOffsetAmount and
 * getCurrentItem folds the raw index back with a modulo, so callers work in real page indexes.
 */
package com.calviRo.customView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;

public class KKViewPager extends ViewPager implements ViewPager.PageTransformer {
    private int pageMargin;
    private float baseOffset = 0;
    private boolean animationEnabled = true;
    private boolean fadeEnabled = false;
    private float fadeFactor = 0.5f;

    public KKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turning off clipping lets the pages beside the current one draw inside the padding area
        // instead of being cut off.
        setClipChildren(false);
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, this);
        // Keeps up to three pages on each side attached, so they are already laid out when they
        // slide into the padded area.
        setOffscreenPageLimit(3);
        pageMargin = dpToPx(context.getResources(), 40);
        setPadding(pageMargin, pageMargin, pageMargin, pageMargin);
    }

    public int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, resources.getDisplayMetrics());
    }


    @Override
    public void setAdapter(PagerAdapter adapter) {
        // This jumps to index 0 through the overridden setCurrentItem, so an infinite adapter
        // starts at the offset rather than at raw position 0.
        super.setAdapter(adapter);
        setCurrentItem(0);
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    @Override
    public void setCurrentItem(int item) {
        // Never animated; a caller that wants a smooth scroll must use the two-argument form.
        setCurrentItem(item, false);
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeFactor(float value) {
        fadeFactor = value;
    }

    @Override
    public int getCurrentItem() {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return super.getCurrentItem();
        }
        // Example: with 5 real pages and a raw index of 503, this returns 3.
        int value = super.getCurrentItem();
        if (getAdapter() instanceof InfinitePagerAdapter) {
            return value % ((InfinitePagerAdapter) getAdapter()).getRealCount();
        }
        return super.getCurrentItem();
    }

    /**
     * This is only called from setCurrentItem after the adapter is known to be non-null. Example:
     * 5 real pages give an offset of 500.
     */
    private int getOffsetAmount() {
        if (getAdapter().getCount() == 0) {
            return 0;
        }
        if (getAdapter() instanceof InfinitePagerAdapter) {
            // Start well away from position 0 so the infinite pager can also scroll backwards
            return ((InfinitePagerAdapter) getAdapter()).getRealCount() * 100;
        }
        return 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            super.setCurrentItem(item, smoothScroll);
        } else {
            // The item is reduced modulo the adapter's count before the offset is added. With a
            // real count of 5, item 0 lands on raw index 500.
            super.setCurrentItem((item % getAdapter().getCount()) + getOffsetAmount(), smoothScroll);
        }
    }

    @Override
    public void transformPage(View view, float position) {
        // When the margin is zero or animation is off, nothing is transformed, and views keep
        // whatever scale and alpha they last had.
        if (pageMargin > 0 && animationEnabled) {
            view.setPadding(pageMargin / 3, pageMargin / 3, pageMargin / 3, pageMargin / 3);
            // The first fractional position seen is used as the offset of the centred page
            if (baseOffset == 0 && (position > 0 && position < 1)) {
                baseOffset = position;
            }
            // After this shift the centred page sits at 0 and its neighbours sit near -1 and 1.
            // Example: with baseOffset 0.25, a page at 0.75 becomes 0.5.
            position = position-baseOffset;
            float absPosition = Math.abs(position);
            // Pages a full step or more away only get the fade alpha, and their scale is left as
            // it was last set.
            if (position <= -1.0f || position >= 1.0f) {
                if (fadeEnabled) {
                    view.setAlpha(fadeFactor);
                }
            } else if (position == 0) {
                // The centred page is enlarged by baseOffset, to 1.25 for 0.25, and is always
                // fully opaque even when fading is on.
                view.setScaleX(1 + baseOffset);
                view.setScaleY(1 + baseOffset);
                view.setAlpha(1f);
            } else {
                // Scale falls linearly from 1 + baseOffset at the centre to 1 at one page away.
                // With baseOffset 0.25 and absPosition 0.5 the scale is 1.125.
                view.setScaleX(baseOffset * (1 - absPosition) + 1);
                view.setScaleY(baseOffset * (1 - absPosition) + 1);
                if (fadeEnabled) {
                    // Alpha falls with distance but never below fadeFactor. At absPosition 0.7
                    // with a factor of 0.5, the alpha is 0.5.
                    view.setAlpha(Math.max(fadeFactor, 1 - absPosition));
                }
            }
        }
    }

    @Override
    public void setPageMargin(int marginPixels) {
        // Unlike the constructor, this pads only left and right; top and bottom padding become 0.
        pageMargin = marginPixels;
        setPadding(marginPixels, 0, marginPixels, 0);
    }
}
