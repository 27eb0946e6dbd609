/*
 * Shows a RecyclerView list in which status entries (ShareImage) are mixed with banner AdView
 * objects; setData supplies the list and one isVideo flag for all entries. getItemViewType marks
 * positions 0, 7, 14 and so on as banners, and binding casts the element to AdView there and to
 * ShareImage everywhere else, so the caller must build the list in that pattern. Each status row
 * gets open, WhatsApp, share and save taps; each logs an analytics event through a shared Bundle
 * and then calls a helper. The isVideo flag steers every helper between a video branch working on
 * the file path and an image branch working on the bitmap or a parsed Uri.
 */
package com.solbevo.mazastatus.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.solbevo.mazastatus.Constants;
import com.solbevo.mazastatus.PlayVideoActivity;
import com.solbevo.mazastatus.Prefs;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.show_whatsApp_Picture;
import com.solbevo.mazastatus.model.ShareImage;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class WhatsStatusAdapter extends RecyclerView.Adapter<WhatsStatusAdapter.ItemViewHolder> {

    private final Context context;
    /**
     * Null until setData runs; getItemCount, binding and clearItems all read it, so setData must
     * come first.
     */
    private List<Object> items;
    String shareText;
    /**
     * Set per list by setData; it applies to every entry at once, never per item.
     */
    private boolean isVideo;


    public WhatsStatusAdapter(Context context) {
        this.context = context;
        // The stored language id is used directly as an index into tag_share, so id 1 picks the
        // second entry and an id past the array's end throws here.
        int langId = Prefs.getInt("LANG_ID", context);
        shareText = context.getResources().getStringArray(R.array.tag_share)[langId];

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only 0 and 1 occur; any other value returns
        // null.
        switch (viewType) {
            case 0: // status item
                View statusView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.whats_status_item, parent, false);
                return new ItemViewHolder(statusView);
            case 1: // banner ad
                View bannerLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ad_container, parent, false);
                // BannerViewHolder extends ItemViewHolder so it fits the return type; the
                // status-button lookups run on the banner layout too and are not used for banners.
                return new BannerViewHolder(bannerLayoutView);
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: // status item
                // One Bundle is shared by all listeners of this row; each event puts every key it
                // uses, and a tap drops the content an earlier share or save put.
                final Bundle bundle = new Bundle();
                // This cast holds only if a ShareImage sits at every position that is not a
                // multiple of 7.
                final ShareImage image = (ShareImage) items.get(position);
                holder.storyImage.setImageBitmap(image.getImage());

                // For videos the click event is logged when the user taps play or the picture.
                if (isVideo) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle.remove("content");
                            bundle.putString(Constants.selectEvent, Constants.statusVideoFolder);
                            bundle.putString("screen_name", Constants.whatsAppStatusName);
                            AnalyticsHelper.getInstance().logFirebaseEvent(context, Constants.clickEvent, bundle);
                            openVideoSaver(image);
                        }
                    });
                    holder.storyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Forwarding the tap to the play button keeps logging and opening the
                            // player in one listener.
                            holder.playButton.performClick();
                        }
                    });
                } else {
                    holder.storyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle.remove("content");
                            bundle.putString(Constants.selectEvent, Constants.statusImageFolder);
                            bundle.putString("screen_name", Constants.whatsAppStatusName);
                            AnalyticsHelper.getInstance().logFirebaseEvent(context, Constants.clickEvent, bundle);
                            openPreview(image);
                        }
                    });
                }

                // The video WhatsApp tap logs a click event while the image one logs a share
                // event; both then share through WhatsApp.
                if (isVideo) {
                    holder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle.putString(Constants.selectEvent, Constants.whatsAppKey);
                            bundle.putString("content", Constants.statusVideoFolder);
                            bundle.putString("screen_name", Constants.whatsAppStatusName);
                            AnalyticsHelper.getInstance().logFirebaseEvent(context, Constants.clickEvent, bundle);
                            shareToWhatsApp(image);
                        }
                    });
                } else {
                    holder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle.putString(Constants.selectEvent, Constants.whatsAppKey);
                            bundle.putString("content", Constants.statusImageFolder);
                            bundle.putString("screen_name", Constants.whatsAppStatusName);
                            AnalyticsHelper.getInstance().logFirebaseEvent(context, Constants.shareEvent, bundle);
                            // The event is logged before this check, so an image without a path is
                            // still counted even though nothing is shared.
                            if (image.getPath() != null)
                                shareToWhatsApp(image);

                        }
                    });
                }

                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bundle.putString(Constants.selectEvent, Constants.shareAllKey);
                        // Share and save read isVideo when tapped, so they follow the flag from
                        // the latest setData, unlike the listener choice above, which was fixed at
                        // bind time.
                        bundle.putString("content", isVideo ? Constants.statusVideoFolder : Constants.statusImageFolder);
                        bundle.putString("screen_name", Constants.whatsAppStatusName);
                        AnalyticsHelper.getInstance().logFirebaseEvent(context, Constants.shareEvent, bundle);
                        shareAll(image);
                    }
                });

                holder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bundle.putString(Constants.selectEvent, Constants.saveInDeviceKey);
                        bundle.putString("content", isVideo ? Constants.statusVideoFolder : Constants.statusImageFolder);
                        bundle.putString("screen_name", Constants.whatsAppStatusName);
                        AnalyticsHelper.getInstance().logFirebaseEvent(context, Constants.shareEvent, bundle);
                        saveMedia(image);
                    }
                });
                break;

            case 1: // banner ad
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                // The AdView objects live in the list itself, so the same ad view can be bound
                // again after scrolling.
                AdView adView = (AdView) items.get(position);
                ViewGroup adCardView = (ViewGroup) bannerViewHolder.itemView;
                // A recycled container may still hold the ad from an earlier bind, so it is
                // emptied first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view may have only one parent; an ad still attached to another container would
                // make addView throw, so it is detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // Add the banner ad to the ad view.
                adCardView.addView(adView);
        }

    }

    /**
     * Videos are copied from their file path; images are written from the in-memory bitmap with
     * the entry's title as file name.
     */
    void saveMedia(ShareImage image) {
        if (isVideo) {
            saveVideo(image.getPath());
        } else {
            saveImage(image.getImage(), image.getTitle(), Constants.downloadsFolderName);
        }
    }

    /**
     * Copies the source file byte for byte into the downloads folder of external storage under the
     * same file name, replacing any file of that name, then asks the media scanner to index it and
     * shows a toast for success or failure.
     */
    private void saveVideo(String path) {
        try {
            File sourceFilePath = new File(path);
            String fileName = sourceFilePath.getName();
            File destPath = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.downloadsFolder);
            boolean isPresent = true;
            // A failed mkdirs is only logged; the copy still runs and, if the folder is absent,
            // opening the output stream throws and the catch below reports failure.
            if (!destPath.exists() && !destPath.isDirectory()) {
                isPresent = destPath.mkdirs();
                if (!isPresent) {
                    Log.w("CreateDir", "Unable to create app dir!");
                } else {
                    Log.i("CreateDir", "App dir created");
                }
            } else {
                Log.i("CreateDir", "App dir already exists");
            }
            File destFile = new File(destPath, fileName);
            if (sourceFilePath.exists()) {
                try (InputStream in = new FileInputStream(sourceFilePath);
                     OutputStream out = new FileOutputStream(destFile)) {
                    // Copy the bits from input stream to output stream
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at the end of the file, which ends the loop; each pass
                    // writes only the len bytes actually read.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                // The scan is sent after try-with-resources has closed both streams, so the
                // scanner sees the complete file.
                scanMediaFile(destFile.getAbsolutePath());
                Toast.makeText(context, "Video file saved successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Video saving failed. Source file missing.", Toast.LENGTH_SHORT).show();
                Log.v("", "Video saving failed. Source file missing.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Video saving failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Banners go at multiples of 7 starting at 0: positions 0, 7, 14 give 1, while 1 to 6 and 8 to
     * 13 give 0.
     */
    @Override
    public int getItemViewType(int position) {
        // every seventh position holds a banner ad
        return position % 7 == 0 ? 1 : 0;
    }


    /**
     * The list is kept by reference and no change is notified here, so the caller has to refresh
     * the view after calling.
     */
    public void setData(List<Object> list, boolean isVideo) {
        this.isVideo = isVideo;
        this.items = list;
    }

    /**
     * Empties the list passed to setData itself by removing index 0 size times, then sends one
     * range notification; with 5 items it removes five times and calls notifyItemRangeRemoved(0,
     * 5). An empty list sends nothing.
     */
    public void clearItems() {
        final int size = items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                items.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Sends the entry to any app that accepts ACTION_SEND, with the tag text as extra text;
     * ActivityNotFoundException is turned into a toast.
     */
    void shareAll(ShareImage image) {
        try {
            if (isVideo) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Uri path = Uri.fromFile(new File(image.getPath()));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("*/*");
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, path);
                context.startActivity(share);
            } else {
                // The image path is parsed as a Uri string, not wrapped with Uri.fromFile like the
                // video path.
                Uri imageUri = Uri.parse(image.getPath());
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(shareIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes the bitmap as JPEG at quality 90 to imageName plus ".jpg" in the named folder under
     * downloadsPath, replacing a file of the same name, and asks the media scanner to index it; it
     * returns true and shows a toast on success, and returns false with no toast on any exception.
     */
    public boolean saveImage(Bitmap bitmap, String imageName, String folderName) {
        boolean isSaved;
        String stringImageName = imageName + ".jpg";

        File destPath = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.downloadsPath + folderName);
        boolean isPresent = true;
        if (!destPath.exists() && !destPath.isDirectory()) {
            isPresent = destPath.mkdirs();
            if (!isPresent) {
                Log.w("CreateDir", "Unable to create app dir!");
            } else {
                Log.i("CreateDir", "App dir created");
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
        }
        File imageFile = new File(destPath, stringImageName);

        Log.i("ImageStorage", "FileOutputStream");
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            scanMediaFile(imageFile.getAbsolutePath());
            Log.i("ImageStorage", "Success");

            isSaved = true;
        } catch (Exception e) {
            Log.i("ImageStorage", "Exception");
            e.printStackTrace();
            isSaved = false;
        }
        if (isSaved) {
            Toast.makeText(context, "Image saved successfully.", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Broadcasts a scan request for the file Uri so the media store picks up the new file and
     * galleries can list it.
     */
    public void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Builds the same intents as shareAll, except setPackage limits them to WhatsApp; when that
     * app is missing, startActivity throws ActivityNotFoundException and a toast is shown.
     */
    public void shareToWhatsApp(ShareImage image) {

        try {
            if (isVideo) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Uri path = Uri.fromFile(new File(image.getPath()));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("*/*");
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                share.setPackage("com.whatsapp");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, path);
                context.startActivity(share);
            } else {

                Log.i("Share Imgstatus", image.getPath());
                Uri imageUri = Uri.parse(image.getPath());
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/jpeg");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(shareIntent);
            }

        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Opens PlayVideoActivity with the file path under the extra key "videopath".
     */
    public void openVideoSaver(ShareImage image) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("videopath", image.getPath());
        context.startActivity(intent);
    }

    /**
     * Opens the picture screen with the path under "img_path" and the title under "img_name".
     */
    public void openPreview(ShareImage image) {
        Intent intent = new Intent(this.context, show_whatsApp_Picture.class);
        intent.putExtra("img_path", image.getPath());
        intent.putExtra("img_name", image.getTitle());
        this.context.startActivity(intent);

    }

    /**
     * Looks up the row's image and four button views once, when the holder is created, so binding
     * only attaches listeners.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        ImageView playButton, whatsAppButton, shareButton, saveButton, storyImage;

        public ItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            storyImage = rootView.findViewById(R.id.storery_img);
            whatsAppButton = this.rootView.findViewById(R.id.whats_app);
            shareButton = this.rootView.findViewById(R.id.all_share);
            saveButton = this.rootView.findViewById(R.id.save_device);
            playButton = this.rootView.findViewById(R.id.play_video_activity);
        }
    }

    /**
     * Only marks banner rows; onBindViewHolder casts to it for type 1 and uses just its itemView.
     */
    public class BannerViewHolder extends ItemViewHolder {

        BannerViewHolder(View itemView) {
            super(itemView);
        }
    }

}
