// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK): an empty banner frame. No ad is
// served: loadAd reports onAdFailedToLoad (no fill) to its AdListener on the main thread. Reads the
// adSize / adUnitId layout attributes (res/values/attrs_ads.xml).
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calviro.R;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AdsAttrs);
        adUnitId = attributes.getString(R.styleable.AdsAttrs_adUnitId);
        String size = attributes.getString(R.styleable.AdsAttrs_adSize);
        attributes.recycle();
        if (size != null) {
            try {
                adSize = (AdSize) AdSize.class.getField(size).get(null);
            } catch (ReflectiveOperationException e) {
                adSize = AdSize.INVALID;
            }
        }
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Always posts a no-fill failure on the main thread and shows nothing, unlike the SDK, which
     * requests an ad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad config.", MobileAds.ERROR_DOMAIN, null));
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
