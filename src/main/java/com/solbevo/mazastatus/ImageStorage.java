/*
 * Provides static helpers for PNG files kept under baseDir/iconSet/linkDir: checking whether a
 * named file exists, building its File, and writing a Bitmap there. All three build the directory
 * from baseDir, a separator, Constants.iconSetDir and linkDir in the same way. A file written by
 * saveImage is therefore the one that isImageSaved and getImageFile look for.
 */
package com.solbevo.mazastatus;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ImageStorage {

    public static boolean isImageSaved(String imageName, String linkDir, String baseDir){
        File directory = new File(baseDir + java.io.File.separator + Constants.iconSetDir + linkDir);
        // mkdir creates only the last path level, so it quietly fails when baseDir/iconSet does
        // not exist yet. The result is then simply false.
        if(!directory.isDirectory()) directory.mkdir();

        File file = new File(directory.getAbsoluteFile(), imageName);
        if(file.exists()){
            Log.i("ImageStorage","file.exists");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the File without checking that it exists, so the caller must test exists() before
     * reading it.
     */
    public static File getImageFile(String imageName, String linkDir, String baseDir){
        File file = null;
        try {
            File directory = new File(baseDir + java.io.File.separator + Constants.iconSetDir + linkDir);
            file = new File(directory.getAbsoluteFile(), imageName);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Returns "success" after a write, or null when opening or compressing fails. PNG is lossless,
     * so the quality value 90 is ignored.
     */
    public static String saveImage(Bitmap bmp, String imageName, String linkDir, String baseDir){
        File appDir = new File(baseDir + java.io.File.separator + Constants.iconSetDir + linkDir);
        if (!appDir.exists() && !appDir.isDirectory()) {
            // mkdirs also creates missing parents. A failure is only logged, and the
            // FileOutputStream below then throws and lands in the catch.
            if (!appDir.mkdirs()) {
                Log.w("CreateDir", "Unable to create app dir!");
            }else {
                Log.i("CreateDir","App dir created");
            }
        }else {
            Log.i("CreateDir","App dir already exists");
        }

        File destFile = new File(appDir, imageName);
        String result = null;
        Log.i("ImageStorage","FileOutputStream");
        // An existing file with the same name is truncated and overwritten.
        try (FileOutputStream out = new FileOutputStream(destFile)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            result = "success";
            Log.i("ImageStorage","Success");
        } catch (Exception e) {
            Log.i("ImageStorage","Exception");
            e.printStackTrace();
        }
        return result;
    }

}
