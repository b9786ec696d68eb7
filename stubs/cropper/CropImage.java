// Stand-in for the image cropper's cropper.CropImage (ArthurHub/edmodo android-image-cropper 2.8 API, not served):
// activity(uri)…start(activity, launcher) opens the app's own crop screen (com.jalrofen.marketing.ImageCropActivity)
// and getActivityResult(intent) reads what that screen hands back (a file: URI of the cropped image and its bitmap).
package cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

public final class CropImage {
    public static final String CROP_SCREEN = "com.jalrofen.marketing.ImageCropActivity";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result the crop screen returned: data = the cropped image's URI, extra "data" = its bitmap. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = data.getParcelableExtra("data");
        return new CropImageView.CropResult(null, data.getData(), bitmap, null);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private boolean fixAspectRatio;
        private int aspectRatioX = 1;
        private int aspectRatioY = 1;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            this.aspectRatioX = x;
            this.aspectRatioY = y;
            this.fixAspectRatio = true;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent();
            intent.setClassName(context, CROP_SCREEN);
            intent.putExtra("imageUri", source == null ? null : source.toString());
            intent.putExtra("fixAspectRatio", fixAspectRatio);
            intent.putExtra("aspectRatioX", aspectRatioX);
            intent.putExtra("aspectRatioY", aspectRatioY);
            return intent;
        }

        public void start(Activity activity, ActivityResultLauncher<Intent> launcher) {
            launcher.launch(getIntent(activity));
        }
    }
}
