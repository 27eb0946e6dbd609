/*
 * Feeds a RecyclerView from a mixed list: UnifiedNativeAd entries become native ad rows, and every
 * other entry is read as a QuoteItem image row. For an image row, ImageStorage is asked whether
 * the file is already saved under the storage path, and a saved file is decoded on the spot.
 * Otherwise ImageDownloadTask fetches the URL in the background, shows the bitmap if the row still
 * belongs to that file, and writes it to disk through saveBitmap. The image view's tag carries the
 * file name that ties a download to its row, and tapping an image opens a picture screen with the
 * expected file path.
 */
package com.solbevo.mazastatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.solbevo.mazastatus.Constants;
import com.solbevo.mazastatus.ImageStorage;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.show_whatsApp_Picture;
import com.solbevo.mazastatus.model.QuoteItem;
import com.solbevo.mazastatus.holder.NativeAdViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class QuoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Chosen once in the constructor: app-specific external storage, or internal storage when that
     * is unavailable.
     */
    String storagePath;
    /**
     * An int field defaults to 0, so until it is set every folder name ends in "_0".
     */
    int imageIndex;
    /**
     * Replaced by the list passed to the constructor; the adapter reads and indexes that same list
     * object.
     */
    public List<Object> items = new ArrayList<>();

    public QuoteListAdapter(Context context,  List<Object> items) {
        this.context = context;
        this.items = items;
        context.getString(R.string.AppLink);

        try {
            // getExternalFilesDir returns null when external storage is unavailable, and the
            // resulting NullPointerException sends the path to internal storage.
            storagePath = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            storagePath = context.getFilesDir().getPath();
        }
    }

    /**
     * Copies each asset of the ad into its view. An optional asset that is null makes its view
     * INVISIBLE, which keeps its space so the layout does not shift. Headline, body and call to
     * action are set without a null check. setNativeAd is called after all views are filled, so
     * the SDK links the finished view to the ad for clicks and impressions.
     */
    private void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Downloads one image off the UI thread, shows it on its row if the row still wants that file,
     * and saves it under folderName in storagePath. The bitmap field carries the result from
     * doInBackground to onPostExecute.
     */
    public static class ImageDownloadTask extends AsyncTask<Object, Object, Object> {

        private String url, fileName, folderName;
        private ImageView imageView;
        private SpinKitView spinner;
        private FrameLayout container;
        private Bitmap bitmap;
        String storagePath;

        public ImageDownloadTask(String url, ImageView imageView,
                                 SpinKitView spinner, FrameLayout container, String fileName, String folderName, String storagePath) {
            this.imageView = imageView;
            this.fileName = fileName;
            this.url = url;
            this.folderName = folderName;
            this.spinner = spinner;
            this.container = container;
            this.storagePath = storagePath;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Any failure, such as a malformed URL or a network error, is only logged and leaves
            // bitmap null.
            try {
                URL imageUrl = new URL(url);
                Log.i("Log", "" + url);

                // Get Bitmap from server
                URLConnection fileConnection =(URLConnection) FirebasePerfUrlConnection.instrument(imageUrl.openConnection());
                // The connection is wrapped by Firebase Performance Monitoring so that the request
                // is recorded. try-with-resources closes the stream, and decodeStream returns null
                // for data it cannot decode.
                try (InputStream in = fileConnection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }


            } catch (Exception e) {
                Log.d("Exception URL", "" + e);
            }
            return url;
        }

        /**
         * Runs on the UI thread after doInBackground returns, which is why the views can be
         * touched here.
         */
        @Override
        protected void onPostExecute(Object result) {
            // display image, get rid of spinner
            try {
                // The spinner and panel change only when imageView is non-null, still bound to this
                // file and a bitmap arrived. A null spinner or container throws, and the exception
                // is logged.
                if (imageView != null && fileName.equals(imageView.getTag()) && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    spinner.setVisibility(View.INVISIBLE);
                    container.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.i("Exception", e.toString());
            }


            // Saving happens even when the row has moved on to another file, so the image still
            // lands on disk. After a failed download bitmap is null, compress throws inside
            // saveBitmap's try block, and saveBitmap returns null.
            QuoteListAdapter.saveBitmap(bitmap,fileName,folderName,storagePath);

        }
    }

    /**
     * Writes the bitmap as a PNG to storagePath, a separator, Constants.iconSetDir joined to
     * folderName, then fileName. It creates the folders first and returns "success", or null when
     * writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName, String folderName, String storagePath) {
        String message = null;
        //Directory of Storage
        File file = new File(storagePath + File.separator + Constants.iconSetDir
                + folderName);
        //Check if this directory exist or not
        if (!file.exists() && !file.isDirectory()) {
            // mkdirs also creates missing parent folders. A failure here is only logged, and the
            // write below then fails into the catch.
            boolean isCreated = file.mkdirs();
            if (!isCreated)
                Log.w("CreateDir", "Unable to create app dir!");
            else {
                Log.i("CreateDir", "App dir created");
            }
        } else
            Log.i("CreateDir", "App dir already exists");

        File fileLocal = new File(file, fileName);

        Log.i("ImageStorage","FileOutputStream");
        // An existing file with that name is overwritten. PNG is lossless, so the quality value 90
        // has no effect, and try-with-resources closes the stream.
        try (FileOutputStream fileOutputStream = new FileOutputStream(fileLocal)) {
            //compresses and saves the downloaded bitmap into png in a local folder
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            message = "success";
            Log.i("ImageStorage", "Success");
        } catch (Exception e) {
            Log.i("ImageStorage", "Exception");

            e.printStackTrace();
        }

        return message;
    }

    /**
     * Holds the views of one image row: the image, four action buttons, a container, the loading
     * spinner, and the sharing panel that appears once the image is shown.
     */
    public static class JokeViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView comicImage, whatsAppButton, shareButton, saveButton, paintButton;
        public final LinearLayout jokeContainer;
        public SpinKitView loadingSpinner;
        public  FrameLayout sharingPanel;

        public JokeViewHolder(View view) {
            super(view);
            root = view;
            comicImage = view.findViewById(R.id.joke_comic_image);
            whatsAppButton = view.findViewById(R.id.whats_app);
            shareButton = view.findViewById(R.id.all_share);
            saveButton = view.findViewById(R.id.save_device);
             loadingSpinner = view.findViewById(R.id.spin_kit);
             sharingPanel = view.findViewById(R.id.sharing_panel);
            jokeContainer = view.findViewById(R.id.jokemainpage);
            paintButton = view.findViewById(R.id.paint);
        }
    }

    /**
     * An inner class, so it needs an enclosing adapter instance. Its root view is the container
     * that a banner AdView is placed into.
     */
    public class AdHolder extends EmptyViewHolder {
        public AdHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Any item that is not a UnifiedNativeAd gets type 0 and is later cast to QuoteItem, so
        // the list may hold only those two kinds of object.
        if (items.get(position) instanceof UnifiedNativeAd) {
            return 1;
        }
        return 0;
    }

    /**
     * Type 0 makes an image row and type 1 a native ad row; any other value yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View jokeView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.joke_fragment_item, parent, false);
                return new JokeViewHolder(jokeView);
            case 1:
                View nativeAdView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_unified, parent, false);
                return new NativeAdViewHolder(nativeAdView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The type is recomputed from the item at this position rather than read from the holder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                final JokeViewHolder jokeHolder = (JokeViewHolder) holder;
                final QuoteItem currentItem = (QuoteItem) items.get(position);

                // Extract Image using imagePath from cache if image at path - otherwise, download.
                // get a bundle ready

                Bundle metaData = new Bundle();

                // The folder key is Constants.jokeKey, an underscore and imageIndex, so "_0" is
                // appended while imageIndex is 0. The same key is used for the lookup, the read
                // and the download.
                boolean imageExists = ImageStorage.isImageSaved(currentItem.getFileName(), Constants.jokeKey + '_' + imageIndex, storagePath);
                // A download still running for an earlier item of this holder checks the tag and
                // leaves the view alone.
                jokeHolder.comicImage.setTag(currentItem.getFileName());
                if (imageExists) {
                    String path = ImageStorage.getImageFile(currentItem.getFileName(), Constants.jokeKey + '_' + imageIndex, storagePath).getAbsolutePath();
                    if (path != null) {
                        // decodeFile returns null for an unreadable file, which leaves the image
                        // empty while the spinner is still hidden.
                        Bitmap imageview = BitmapFactory.decodeFile(path);
                        jokeHolder.comicImage.setImageBitmap(imageview);
                        jokeHolder.loadingSpinner.setVisibility(View.INVISIBLE);
                        jokeHolder.sharingPanel.setVisibility(View.VISIBLE);
                    }
                } else {
                    // By default AsyncTask.execute queues tasks on a single background thread, so
                    // downloads for many rows run one after another.
                    new ImageDownloadTask(currentItem.getUrl(), jokeHolder.comicImage, jokeHolder.loadingSpinner, jokeHolder.sharingPanel, currentItem.getFileName(), Constants.jokeKey + '_' + imageIndex, storagePath).execute();
                }

                if (jokeHolder.comicImage != null) {
                    // The path is worked out before any download finishes, so a tap during a
                    // download passes a file that may not exist yet. The listener is replaced on
                    // every bind, so it always refers to the item now in this row.
                    final String imagePath = ImageStorage.getImageFile(currentItem.getFileName(), Constants.jokeKey + '_' + imageIndex, storagePath).getAbsolutePath();
                    jokeHolder.comicImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, show_whatsApp_Picture.class);
                            intent.putExtra("img_path", imagePath);
                            intent.putExtra("img_name", currentItem.getFileName());
                            context.startActivity(intent);
                        }
                    });
                }

                // Background Color
                int remainder = position % 2;
                // Every image row gets the same black background, whatever its position.
                jokeHolder.jokeContainer.setBackgroundColor(context.getResources().getColor(R.color.black));

                break;
            }
            case 1: {
                bindNativeAd((UnifiedNativeAd) items.get(position),
                        ((NativeAdViewHolder) holder).getAdView());
                break;
            }
            case 2: {
                try {
                    final AdView adView = (AdView) items.get(position);
                    // The banner goes into the holder's root view, which is emptied first so that
                    // a recycled container holds only one banner.
                    final ViewGroup adCardView = (ViewGroup) ((AdHolder) holder).itemView;
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();

                    }
                    // A View can have only one parent, so addView would throw
                    // IllegalStateException if the banner were still attached to an earlier
                    // container.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // Add the banner ad to the ad view.
                    adCardView.addView(adView);
                } catch (Exception e) {
                    Log.i("Joke Exception", e.toString());
                }
                break;
            }
        }
    }


}
