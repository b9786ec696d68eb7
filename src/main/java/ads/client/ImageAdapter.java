/*
 * Copies a remote native ad image into local fields once, in the constructor, so the getters make
 * no remote calls. Each property is fetched in its own try block. A RemoteException on one
 * property is logged and leaves only that property at its default, while the remaining properties
 * are still read.
 */
package ads.client;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import ads.formats.AdImage;

public final class ImageAdapter extends AdImage {
    private final Drawable drawable;
    private final com.google.android.gms.internal.ads.INativeAdImage source;
    private final Uri uri;
    private final double scale;
    private final int width;
    private final int height;

    public ImageAdapter(com.google.android.gms.internal.ads.INativeAdImage source) {
        this.source = source;

        // Stays null when the source returns no wrapper or when the remote call fails.
        Drawable drawable = null;
        try {
            IObjectWrapper wrapper = this.source.getDrawableWrapper();
            if (wrapper != null) {
                // The unwrapped object is cast to Drawable, and an object of any other type would
                // throw ClassCastException, which this block does not catch.
                drawable = (Drawable) com.google.android.gms.dynamic.ObjectWrapper.unwrap(wrapper);
            }
        } catch (RemoteException e) {
            AdLog.logException(
                    "",
                    e);
        }
        this.drawable = drawable;

        Uri uri = null;
        try {
            uri = this.source.getUri();
        } catch (RemoteException e) {
            AdLog.logException(
                    "",
                    e);
        }
        this.uri = uri;

        // Scale falls back to 1.0 when the remote call fails.
        double scaleValue = 1.0;
        try {
            scaleValue = this.source.getScale();
        } catch (RemoteException e) {
            AdLog.logException(
                    "",
                    e);
        }
        this.scale = scaleValue;

        // Width and height fall back to -1 when their remote calls fail, so -1 marks a size that
        // could not be read.
        int widthValue = -1;
        try {
            widthValue = this.source.getWidth();
        } catch (RemoteException e) {
            AdLog.logException(
                    "",
                    e);
        }
        this.width = widthValue;

        int heightValue = -1;
        try {
            heightValue = this.source.getHeight();
        } catch (RemoteException e) {
            AdLog.logException(
                    "",
                    e);
        }
        this.height = heightValue;
    }

    @Override
    public final Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public final double getScale() {
        return this.scale;
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }
}
