/*
 * Fetches a file over HTTPS into the app's private files directory and reuses an already stored
 * copy of the same name. The constructor starts an AsyncTask at once. Its background step derives
 * the file name from the URL's last path segment, checks the cache, and downloads only on a miss.
 * Back on the main thread the listener gets the file. Any failure ends in null, and then the
 * listener is never called.
 */
package app.share;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader {

    Context context;
    FileCallback listener;

    /**
     * Because the download starts here, the context and listener must be set before execute, which
     * is why they are assigned first.
     */
    public FileDownloader(Context context, String url, FileCallback listener) {
        this.context = context;
        this.listener = listener;
        new DownloadTask().execute(url);
    }

    /**
     * The name is everything after the last slash, so "a/b/c.pdf" gives "c.pdf". With no slash,
     * lastIndexOf gives -1 and the whole string is used; a trailing slash gives an empty name.
     */
    public String getFileName(String url) {
        String fname = "";
        fname = url.substring(url.lastIndexOf('/') + 1);
        return fname;
    }

    /**
     * Looks only in this instance's context files directory, not the passed one; a missing file
     * returns null, which the task treats as a cache miss.
     */
    public File loadCachedFile(Context context, String fileName) {
        try {
            File file = new File(this.context.getFilesDir(), fileName);
            if (file.exists())
                return file;
        } catch (Exception e) {
            Log.d("saveImage", "Exception 3, Something went wrong!");
            e.printStackTrace();
        }

        return null;
    }

    public interface FileCallback {
        public void onFileReady(File file);
    }

    class DownloadTask extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... params) {
            try {
                if (params.length > 0) {
                    String url = params[0];
                    String fileName = getFileName(url);
                    File file = loadCachedFile(context, fileName);

                    if (file == null) {

                        int count;

                        // Two URLs ending in the same segment share one cached file, so the second
                        // is served from the first's download.
                        URL downloadUrl = new URL(url);
                        file = new File(context.getFilesDir(), fileName);
                        // The cast means a non-HTTPS URL throws ClassCastException, which the
                        // outer catch turns into a null result.
                        HttpsURLConnection connection = (HttpsURLConnection) downloadUrl.openConnection();
                        // The read timeout of 5 s applies to each read, while connecting may take
                        // up to 30 s.
                        connection.setReadTimeout(5000);
                        connection.setConnectTimeout(30000);
                        InputStream input = connection.getInputStream();


                        BufferedInputStream bufferedInputStream = new BufferedInputStream(input, 5 * 1024);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            byte[] data = new byte[5 * 1024];

                            while ((count = bufferedInputStream.read(data)) != -1) {

                                fileOutputStream.write(data, 0, count);

                            }


                            fileOutputStream.flush();
                        } catch (Exception e) {
                            // A broken download leaves no partial file to be taken for a cached one.
                            file.delete();
                            throw e;
                        } finally {
                            fileOutputStream.close();
                            bufferedInputStream.close();
                        }

                        return file;


                    } else {
                        return file;
                    }
                }
            } catch (Exception e) {
            }

            // Reached when no URL was passed or when any step above threw; null makes
            // onPostExecute skip the callback.
            return null;

        }

        /**
         * Runs on the main thread, so the listener may touch views; a null file or a missing
         * listener produces no call.
         */
        protected void onPostExecute(File file) {
            if (null != file) {
                if (listener != null) {
                    listener.onFileReady(file);
                }
            }
        }
    }
}
