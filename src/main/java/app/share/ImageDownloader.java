/*
 * Fetches a bitmap from a URL and keeps a PNG copy in app-private storage under the URL's last
 * path segment. The constructor logs the URL and starts an AsyncTask. The background step tries
 * each URL in turn. For each one it first decodes a stored copy, and otherwise downloads, decodes
 * and stores the image. The first bitmap obtained is delivered to the listener on the main thread.
 * If none is obtained, the result is null and no callback happens.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader {

    Context context;
    ImageCallback listener;

    public ImageDownloader(Context context, String url, ImageCallback listener) {
        this.context = context;
        this.listener = listener;
        Log.i("downloadurl", url.toString());
        new DownloadTask().execute(url);
    }

    /**
     * Same rule as the file downloader: "a/b/pic.jpg" gives "pic.jpg", and a string without a
     * slash is used whole.
     */
    public String getFileName(String url) {
        String fname = "";
        fname = url.substring(url.lastIndexOf('/') + 1);
        return fname;
    }

    /**
     * A missing file throws FileNotFoundException, which is caught and logged, so null here simply
     * means no stored copy. Undecodable data also yields null.
     */
    public Bitmap loadFromStorage(Context context, String fileName) {
        Bitmap b = null;
        try {
            FileInputStream fis = context.openFileInput(fileName);
            b = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (Exception e) {
            Log.d("saveImage", "Exception 3, Something went wrong!");
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Always writes PNG whatever the name's extension says. The quality value is ignored for
     * lossless PNG, and MODE_PRIVATE replaces any earlier file of that name.
     */
    public void saveToStorage(Context context, Bitmap bitmapImage, String fileName) {

        try {
            Log.d("saveImage", "Working");

            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            Log.d("saveImage", "Exception 2, Something went wrong! ");
            e.printStackTrace();
        }
    }

    class DownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... surl) {
            Bitmap bmp = null;

            try {
                // URLs are tried in argument order, and the loop stops at the first stored or
                // downloaded bitmap.
                for (String url : surl) {
                    Log.e("surl", url);
                    String fileName = getFileName(url);
                    bmp = loadFromStorage(context, fileName);
                    if (bmp != null) {
                        Log.e("surl1112", url);
                        return bmp;
                    }

                    Log.e("surl111", url);

                    try {

                        URL pictureUrl = new URL(url);
                        URLConnection con = pictureUrl.openConnection();
                        InputStream is = con.getInputStream();
                        bmp = BitmapFactory.decodeStream(is);
                        // Data that is no picture is neither stored nor returned.
                        if (null != bmp) {
                            saveToStorage(context, bmp, fileName);
                            Log.d("surlbmp", bmp.toString());
                            return bmp;
                        }

                    } catch (MalformedURLException e) {
                        Log.e("surl exp1", e.toString());
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("surl exp2", e.toString());
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any other exception aborts the whole loop, and the method then returns null.
                Log.d("saveImage11111", "Exception 3, Something went wrong!");
            }

            return null;
        }

        /**
         * Called on the main thread; a null bitmap means every URL failed, and the listener is not
         * told.
         */
        protected void onPostExecute(Bitmap bitmap) {
            if (null != bitmap) {
                if (listener != null) {
                    listener.onImageReady(bitmap);
                }
            }
        }
    }

    public interface ImageCallback{
        public void onImageReady(Bitmap bitmap);
    }
}
