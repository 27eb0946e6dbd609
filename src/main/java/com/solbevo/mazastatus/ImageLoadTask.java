/*
 * Downloads one image from a URL on a background thread. Back on the main thread, it shows the
 * image in an optional ImageView and writes it as a PNG under baseDir/iconSet/linkDir through
 * ImageStorage, unless a file with that name already exists there. The connection is wrapped by
 * Firebase Performance instrumentation, and a failed download only logs and leaves bitmap null.
 */
package com.solbevo.mazastatus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoadTask extends AsyncTask<Object, Object, Object> {
    private Bitmap bitmap;
    private ImageView imageView;
    private String imageName;
    private String imageUrl;
    private String linkDir;
    private String baseDir;

    public ImageLoadTask(String url, ImageView imageView2, String imageName2, String LinkDir, String baseDir2){
        imageView = imageView2;
        imageName = imageName2;
        imageUrl = url;
        linkDir=LinkDir;
        baseDir=baseDir2;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            URL url = new URL(imageUrl);
            Log.i("Log",""+imageUrl);
            // Try-with-resources closes the stream even when decoding fails. decodeStream returns
            // null when the data is not a decodable image.
            try (InputStream in = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.d("Exception URL",""+e);
        }
        // onPostExecute ignores this value and reads the bitmap field instead.
        return imageUrl;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The check runs after the download, so the image is fetched even when a copy is already
        // stored. isImageSaved also creates the directory if it is missing.
        if(!ImageStorage.isImageSaved(imageName,linkDir,baseDir)) {
            Log.i("GetImage", "image name" + imageName + ", LinkDir " + linkDir);
            try {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                Log.i("Exception", e.toString());
            }
            Log.i("onPostExecute jdoe", "saveToSdCard");
            // If bitmap is null, compress throws inside saveImage's try block, which catches the
            // exception and returns null.
            ImageStorage.saveImage(bitmap, imageName, linkDir,baseDir);
        }
    }
}
