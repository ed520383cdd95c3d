package com.welbebex.malaysia.pro.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera capture and image file helpers.
 */
public class ImageUtils {

    /**
     * Request code of the capture started by takePhoto.
     */
    public static final int REQUEST_TAKE_PHOTO = 16;

    /**
     * Decoding scales by powers of two, so the longer side ends up below 2560 but may be over
     * 1280.
     */
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * Starts the camera to write its photo into a file of the app's cache; the returned uri reads it
     * back once the result for REQUEST_TAKE_PHOTO arrives.
     */
    public static Uri takePhoto(Activity activity) {
        // Always the same name, so each capture overwrites the previous one.
        File file = new File(activity.getCacheDir(), "photo.jpg");
        // getUriForFile throws unless a FileProvider with this authority is declared and the cache
        // dir is among its paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        return uri;
    }

    /**
     * Decodes the image file at path, scaled down so neither side is much over 1280 pixels; null
     * when it can't be read.
     */
    public static Bitmap decodeUriAsBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size; on an unreadable file the bounds are -1, the loop doesn't run and
        // the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // e.g. 4000x3000: 4000/2 = 2000 >= 1280 gives sample 2, then 4000/4 = 1000 stops, so the
        // bitmap is 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Rewrites the image file at path as a JPEG of at most about 200 KB, lowering the quality as
     * needed.
     */
    public static void compressImage(String path) {
        Bitmap bitmap = decodeUriAsBitmap(path);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 90, 80, down to 10; at 10 the result is written even if still over 200 KB.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Written only once the final bytes are in memory; the output is JPEG whatever the file's
        // extension.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
