/*
 * Crops an image passed in by URI and returns the result to the calling activity. onCreate loads
 * the image named by the "imageUri" extra into the crop view and registers a completion listener.
 * The save menu item starts an asynchronous crop, and the listener sends back the cropped URI and
 * bitmap.
 */
package com.jalrofen.marketing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.calviro.R;

import cropper.CropImageView;

public class ImageCropActivity extends AppCompatActivity {
    CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        cropView = findViewById(R.id.cropImageView);

        Intent intent = getIntent();
        // The caller must supply the "imageUri" string extra. getExtras() is null when the intent
        // has no extras, which would throw here.
        String uriString = intent.getExtras().getString("imageUri");
        Uri imageUri = Uri.parse(uriString);
        // The image is loaded asynchronously, so the crop view may still be empty while onCreate
        // returns.
        cropView.setImageUriAsync(imageUri);
        cropView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                // Only when isSuccessful() is true is a result set and the activity finished. Otherwise the
                // screen stays open.
                if (result.isSuccessful()) {
                    Intent sendBackIntent = new Intent();
                    sendBackIntent.setData(result.getUri());
                    // The cropped bitmap travels under the "data" extra next to the result URI.
                    sendBackIntent.putExtra("data", result.getBitmap());
                    setResult(RESULT_OK, sendBackIntent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_poster_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.btnSave) {
            // Starts the crop without blocking; the result arrives later in the listener set in
            // onCreate.
            cropView.getCroppedImageAsync();
        }

        return super.onOptionsItemSelected(item);
    }
}
