/*
 * A horizontal LinearLayoutManager that, when scaling is enabled, resizes each attached child
 * after every scroll according to how far its center lies from a reference center.
 * onLayoutChildren replays a zero-distance scroll, so the scale is also applied after each layout
 * pass with no user movement.
 */
package com.obvevia.slider.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class CarouselLinearLayoutManager extends LinearLayoutManager {
	public final float getMinScale() {
		return this.minScale;
	}

	public final boolean getUseParentSize() {
		return this.useParentSize;
	}

	public final void setUseParentSize(boolean useParentSize) {
		this.useParentSize = useParentSize;
	}

	public final void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled = scaleEnabled;
	}

	public final void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		super.onLayoutChildren(recycler, state);
		this.scrollHorizontallyBy(0, recycler, state);
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Scrolls first, so scaling uses the new child positions; the returned distance is not
		// affected by scaling.
		int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
		if (this.scaleEnabled) {
			int index = 0;
			try {
				int childCount = this.getChildCount();
				if (childCount > 0) {
					while (true) {
						int next = index + 1;
						View child = this.getChildAt(index);
						if (child != null) {
							float size = (float) child.getRight() - (float) child.getLeft();
							float childCenter = (float) child.getLeft() + size / 2.0F;
							// When useParentSize is false, the child's width is replaced by getWidth()
							// for the center and threshold only. childCenter still uses the real
							// bounds.
							if (!this.getUseParentSize()) {
								size = this.getWidth();
							}

							float center = size / 2.0F;
							// Distance from the center beyond which a child shrinks no further.
							float threshold = 0.75F * center;

							// scale shrinks with the child's distance from the center, capped at the threshold
							float scale = (1.0F - this.getMinScale() - 1.0F) * (Math.min(threshold, Math.abs(center - childCenter)) - 0.0F) / (threshold - 0.0F) + 1.0F;
							child.setScaleX(scale);
							child.setScaleY(scale);
						}

						if (next >= childCount) {
							break;
						}

						index = next;
					}
				}
			} catch (Exception e) {
				// A failure while scaling is printed, and the scroll distance is still returned.
				e.printStackTrace();
			}
		}

		return scrolled;
	}

	/**
	 * Passes a null Context to LinearLayoutManager. Being protected, it can be called only by
	 * subclasses or from this package.
	 */
	protected CarouselLinearLayoutManager() {
		super(null);
	}

	/**
	 * The defaults leave scaling off until setScaleEnabled(true), and a minScale of 0 keeps every
	 * scale at 1.
	 */
	private float minScale;
	private boolean scaleEnabled;
	private boolean useParentSize;
}
