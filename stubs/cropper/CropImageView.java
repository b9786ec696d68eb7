// Stand-in for the image cropper's cropper.CropImageView (edmodo android-image-cropper 2.8 API, not served):
// shows the image with a crop window (the largest centred window of the aspect ratio when fixed, else the whole
// image; drag to move it) and crops it: the result is a bitmap and a file: URI of it in the cache folder.
package cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends View {
    private Bitmap bitmap;
    private Uri imageUri;
    private final Rect cropRect = new Rect();
    private OnCropImageCompleteListener listener;
    private final Paint dim = new Paint();
    private final Paint border = new Paint();
    private float lastX, lastY;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3f);
    }

    /**
     * The ratio settings come from the hosting Activity's intent extras, not from view attributes
     * or setters as in the library. With no Activity intent or no extra, the ratio is fixed,
     * whereas the library leaves it free by default.
     */
    private boolean fixAspectRatio() {
        Intent intent = getContext() instanceof android.app.Activity ? ((android.app.Activity) getContext()).getIntent() : null;
        return intent == null || intent.getBooleanExtra("fixAspectRatio", true);
    }

    private float aspect() {
        Intent intent = getContext() instanceof android.app.Activity ? ((android.app.Activity) getContext()).getIntent() : null;
        int x = intent == null ? 1 : intent.getIntExtra("aspectRatioX", 1);
        int y = intent == null ? 1 : intent.getIntExtra("aspectRatioY", 1);
        return x / (float) Math.max(1, y);
    }

    /**
     * The whole image is decoded on the main thread in a posted task, with no downsampling or EXIF
     * rotation, unlike the library, which loads images in the background.
     */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        main.post(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
                resetCropRect();
                invalidate();
            }
        });
    }

    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (!fixAspectRatio()) {
            cropRect.set(0, 0, w, h);
            return;
        }
        float a = aspect();
        int cw = w, ch = Math.round(w / a);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * a);
        }
        int left = (w - cw) / 2, top = (h - ch) / 2;
        cropRect.set(left, top, left + cw, top + ch);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public Rect getCropRect() {
        return new Rect(cropRect);
    }

    /** Crops on the next main-loop turn and reports to the listener. */
    public void getCroppedImageAsync() {
        main.post(new Runnable() {
            @Override
            public void run() {
                CropResult result;
                if (bitmap == null || cropRect.isEmpty()) {
                    result = new CropResult(imageUri, null, null, new IllegalStateException("no image"));
                } else {
                    // The crop is always compressed to a JPEG in the cache folder and its URI is
                    // set. The library's getCroppedImageAsync gives only the bitmap and saves a
                    // file only through saveCroppedImageAsync.
                    Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
                    Uri out = null;
                    Exception error = null;
                    try {
                        File file = new File(getContext().getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
                        try (OutputStream os = new FileOutputStream(file)) {
                            cropped.compress(Bitmap.CompressFormat.JPEG, 95, os);
                        }
                        out = Uri.fromFile(file);
                    } catch (Exception e) {
                        error = e;
                    }
                    result = new CropResult(imageUri, out, cropped, error);
                }
                if (listener != null) {
                    listener.onCropImageComplete(CropImageView.this, result);
                }
            }
        });
    }

    private RectF shown() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        float s = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
        float l = (getWidth() - w) / 2, t = (getHeight() - h) / 2;
        return new RectF(l, t, l + w, t + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF dst = shown();
        if (dst == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, dst, null);
        float s = dst.width() / bitmap.getWidth();
        RectF c = new RectF(dst.left + cropRect.left * s, dst.top + cropRect.top * s,
                dst.left + cropRect.right * s, dst.top + cropRect.bottom * s);
        canvas.drawRect(dst.left, dst.top, dst.right, c.top, dim);
        canvas.drawRect(dst.left, c.bottom, dst.right, dst.bottom, dim);
        canvas.drawRect(dst.left, c.top, c.left, c.bottom, dim);
        canvas.drawRect(c.right, c.top, dst.right, c.bottom, dim);
        canvas.drawRect(c, border);
    }

    /**
     * A drag only moves the window, clamped inside the image; the library's window can also be
     * resized by its edges and corners.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF dst = shown();
        if (dst == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float s = dst.width() / bitmap.getWidth();
            int dx = Math.round((event.getX() - lastX) / s), dy = Math.round((event.getY() - lastY) / s);
            dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
            dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
            cropRect.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Uri originalUri, Uri uri, Bitmap bitmap, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.bitmap = bitmap;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }
}
