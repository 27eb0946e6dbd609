/*
 * Reads status media files from one of two folders under external storage, wraps each matching
 * image or video as a ShareImage with a bitmap preview, and shows them in a two-column grid
 * through WhatsStatusAdapter. loadStatuses fills the shared items list, then addAdViews inserts a
 * banner AdView at every multiple of seven and loadBannerAd loads those banners one at a time,
 * each starting after the previous one loads or fails. The grid's span lookup widens those same
 * positions to both columns. onCreateView must assign notFoundView, the adapter and bannerAdUnitId
 * before loadStatuses runs, and the toggle switch reloads videos at position 0 and images
 * otherwise.
 */
package com.solbevo.mazastatus.j;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.model.ShareImage;
import com.solbevo.mazastatus.adapter.WhatsStatusAdapter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TopicFragment extends Fragment {

    /**
     * Static, so the id read in onCreateView is shared by every instance; addAdViews passes it to
     * each new AdView, so it must be set first.
     */
    private static String bannerAdUnitId;





    /**
     * Folder chosen by the latest loadStatuses call; each ShareImage path is built from it plus
     * the file name.
     */
    String statusPath;

    ToggleSwitch toggleSwitch;

    WhatsStatusAdapter adapter;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    /**
     * Holds both ShareImage entries and AdView banners, hence Object; after addAdViews the banners
     * sit at indexes 0, 7, 14 and so on.
     */
    ArrayList<Object> items = new ArrayList<>();
    TextView notFoundView;


    /**
     * Adds {@link com.google.android.gms.ads.AdView}s to the items list.
     */
    private void addAdViews(Context context) {
        // The bound is re-read after each insert, so it grows as ads go in. With 6 content items:
        // ad at 0 (size 7), then 7 <= 7 puts an ad at 7 (size 8), then 14 > 8 stops, giving ads at
        // 0 and 7. An empty list still gets one ad at 0.
        for (int i = 0; i <= items.size(); i += 7) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerAdUnitId);
            items.add(i, adView);
        }
    }

    /**
     * Sets up and loads the banner ads.
     */
    private void loadBannerAds() {
        // Starting at 0 relies on addAdViews having put an AdView there; each later index is
        // reached from the previous ad's callback.
        loadBannerAd(0);
    }

    private void loadBannerAd(final int index) {

        // Ends the chain once the step of 7 passes the last index; with 15 items the calls run for
        // 0, 7 and 14 and stop at 21.
        if (index >= items.size()) {
            return;
        }

        Object item = items.get(index);
        if (!(item instanceof AdView)) {
            // Indexes 0, 7, 14 and so on must hold AdViews as addAdViews placed them; anything
            // else at such an index throws here.
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad" + " ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The previous banner ad failed to load. Call
                // loadBannerAd() again for the next ad in the items
                // list.
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(),
                                loadAdError.getCode(),
                                loadAdError.getMessage());
                Log.e(
                        "MainActivity",
                        "The previous banner ad failed to load with error: "
                                + error
                                + ". Attempting to"
                                + " load the next banner ad in the items list.");
                // A failed ad still advances the chain, so one error does not stop later banners
                // from loading.
                loadBannerAd(index + 7);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Move on to the next ad in the items list.
                loadBannerAd(index + 7);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Set by loadStatuses and passed to the adapter with the data; true selects .mp4 files, false
     * selects .jpg files.
     */
    Boolean isVideoMode = false;


    public String getFileType(String path) {

        String fileType = "NULL";
        // The suffix test is case-sensitive and covers only these two endings, so a name like
        // PHOTO.JPG or clip.3gp returns "NULL" and both branches of loadStatuses skip it.
        if (path.endsWith(".jpg")) {
            fileType = "IMG";
        } else if (path.endsWith(".mp4")) {
            fileType = "VIDEO";
        }

        return fileType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    public void loadStatuses(View rootView, boolean isVideo) {

        isVideoMode = isVideo;

        statusPath = (Environment.getExternalStorageDirectory()).toString() + "/WhatsApp/Media/.Statuses";
        File statusFolder = new File(statusPath);
        File[] files;
        // File.length() is 0 for a path that does not exist, so a missing first folder sends the
        // search to the second location below.
        if (statusFolder.length() > 0) {
            files = statusFolder.listFiles();
            Log.d("Files", "Path: " + statusFolder.length());
        } else {
            statusPath = (Environment.getExternalStorageDirectory()).toString() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
            Log.d("Files", "Path: " + statusPath);
            File directory = new File(statusPath);
            files = directory.listFiles();
        }

        try {

            // If the chosen folder is missing or unreadable, listFiles returns null and
            // files.length throws inside this try, so no statuses are added.
            for (int i = 0; i < files.length; i++) {
                Log.d("Files", "FileName:" + files[i].getName());
                if (!isVideoMode) {
                    if (getFileType(files[i].getName()).equalsIgnoreCase("IMG")) {
                        Log.d("Files IMG", "FileName:" + files[i].getName());

                        ShareImage shareImage = new ShareImage();
                        // path holds the full path that decoding reads, while title keeps only the
                        // file name.
                        shareImage.setPath(statusPath + "/" + files[i].getName());
                        shareImage.setTitle(files[i].getName());
                        // Each image is decoded at full size into memory while the list is built,
                        // on the thread that called loadStatuses.
                        shareImage.setImage(BitmapFactory.decodeFile(shareImage.getPath()));
                        items.add(shareImage);
                    }
                } else {

                    if (getFileType(files[i].getName()).equalsIgnoreCase("VIDEO")) {
                        Log.d("Files checkIsVideo", "FileName:" + files[i].getName());

                        ShareImage shareImage = new ShareImage();
                        shareImage.setPath(statusPath + "/" + files[i].getName());

                        shareImage.setTitle(files[i].getName());
                        Log.d("Files Video", "getImg_path :" + shareImage.getPath());

                        // getVideoThumbnail returns null when no frame or artwork can be read; the
                        // item is still added with that null image.
                        shareImage.setImage(getVideoThumbnail(shareImage.getPath()));
                        items.add(shareImage);
                    }
                }
            }

            Log.i("STATUS size", items.size() + "");
        } catch (Exception e) {

        }

        // Checked before this call adds its banners, so the banners do not count here; INVISIBLE
        // keeps the text's layout space.
        if (items.size() == 0) {
            notFoundView.setVisibility(View.VISIBLE);
        } else {
            notFoundView.setVisibility(View.INVISIBLE);
        }


        // Ads go in before loadBannerAds because the chain starts by casting index 0 to AdView.
        addAdViews(rootView.getContext());
        loadBannerAds();

        // The adapter receives the list with banners mixed in, together with the current mode.
        adapter.setData(items, isVideoMode);

        recyclerView = rootView.findViewById(R.id.recyclerView_whatsAppStatus_new);

        // A new two-column manager on each load; its span lookup must match the every-seventh
        // spacing from addAdViews so banners take full rows.
        layoutManager = new GridLayoutManager(rootView.getContext(), 2);
// Every seventh item (a banner ad) spans both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Show 1 banner ad for every 6 items.
                return position % 7 == 0 ? 2 : 1;
            }
        });

        Log.i("WHATSAPP IMG", "SIZE " + items.size());

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_whats_app_status_new, container, false);

        toggleSwitch = rootView.findViewById(R.id.select_img);
        notFoundView = rootView.findViewById(R.id.status_not_found);

        // Position 0 matches the first loadStatuses call below, which loads videos.
        toggleSwitch.setCheckedPosition(0);

        // Read before loadStatuses, since addAdViews hands this id to every banner it creates.
        bannerAdUnitId = rootView.getContext().getString(R.string.banner_ad_unit_id);
        MobileAds.initialize(rootView.getContext(), rootView.getContext().getString(R.string.ad_unit_id));

        adapter = new WhatsStatusAdapter(rootView.getContext());

        // notFoundView and the adapter are already assigned above; loadStatuses uses both.
        loadStatuses(rootView, true);

        toggleSwitch.setOnChangeListener(new ToggleSwitch.OnChangeListener() {
                                             @Override
                                             public void onToggleSwitchChanged(final int position) {
                                                 // Position 0 shows videos, any other shows images
                                                 if (position == 0) {
                                                     // The adapter is cleared before loadStatuses hands
                                                     // it the newly built list.
                                                     adapter.clearItems();
                                                     loadStatuses(rootView, true);
                                                 } else {
                                                     adapter.clearItems();
                                                     loadStatuses(rootView, false);
                                                 }
                                             }
                                         }
        );


        return rootView;
    }

    /**
     * Returns a preview bitmap for a video path, or null when every attempt fails. ThumbnailUtils
     * is tried first, and only a null result reaches the reflective MediaMetadataRetriever path
     * below.
     */
    public static Bitmap getVideoThumbnail(String path) {
        Bitmap bitmap = null;
        Bitmap artwork = null;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                return bitmap;
            }
        }

        // The retriever is called by method name; any failure there, including a missing method,
        // lands in the empty catch and the method returns null.
        Class mediaMetadataRetrieverClass = null;
        Object mediaMetadataRetrieverObject = null;
        try {

            mediaMetadataRetrieverClass = Class
                    .forName("android.media.MediaMetadataRetriever");
            mediaMetadataRetrieverObject = mediaMetadataRetrieverClass
                    .newInstance();

            Method method = mediaMetadataRetrieverClass.getMethod(
                    "setDataSource", String.class);
            method.invoke(mediaMetadataRetrieverObject, path);

            // API levels up to GINGERBREAD use captureFrame; newer ones prefer embedded artwork
            // and fall back to getFrameAtTime(), whose frame the retriever chooses.
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                method = mediaMetadataRetrieverClass
                        .getMethod("captureFrame");
                bitmap = (Bitmap) method.invoke(mediaMetadataRetrieverObject);
            } else {
                method = mediaMetadataRetrieverClass
                        .getMethod("getEmbeddedPicture");
                // getEmbeddedPicture gives encoded image bytes or null, and decoding can also
                // yield null; either case falls through to the frame grab.
                byte data[] = (byte[]) method
                        .invoke(mediaMetadataRetrieverObject);
                if (data != null) {
                    artwork = BitmapFactory.decodeByteArray(data, 0,
                            data.length);
                }
                if (artwork != null) {
                    bitmap = artwork;
                } else {
                    method = mediaMetadataRetrieverClass
                            .getMethod("getFrameAtTime");
                    bitmap = (Bitmap) method
                            .invoke(mediaMetadataRetrieverObject);
                }
            }

        } catch (Exception e) {

        } finally {
            // Release the retriever whenever it was created
            if (mediaMetadataRetrieverObject != null) {
                try {
                    // Errors from release are ignored, so they cannot replace the bitmap already
                    // chosen.
                    Method method = mediaMetadataRetrieverClass.getMethod("release");
                    method.invoke(mediaMetadataRetrieverObject);
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }

}
