/*
 * Static helpers for getting one picture. Each step starts a system activity for a result under
 * its own request code. The host forwards its onActivityResult to handleActivityResult, which
 * moves to the next step. Camera and crop write into files named by the caller. Those files are
 * shared through this app's FileProvider, whose authority is the package name plus
 * ".fileprovider".
 */
package com.norsarel.ncrs.commonlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Camera, album and crop for one picture. The camera writes to capturePath, the crop to cropPath;
 * choosePhoto asks for camera or album; handleActivityResult chains camera/album into the crop and
 * calls onUpload when the crop is done.
 */
public class PhotoUtil {

    /**
     * The host must not use these codes for other requests, because handleActivityResult acts on
     * them by value alone.
     */
    public static final int REQUEST_CAMERA = 201;
    public static final int REQUEST_ALBUM = 202;
    public static final int REQUEST_CROP = 203;

    public interface UploadListener {
        void onUpload();
    }

    public static void takePhoto(Activity activity, String capturePath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size photo is written to the file, so the result intent carries no image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, capturePath));
        // Lets the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public static void choosePhoto(Activity activity, String capturePath) {
        // Item order matters: index 0 opens the camera and any other index opens the album.
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
            if (which == 0) takePhoto(activity, capturePath);
            else openAlbum(activity);
        }).show();
    }

    public static void cropPhoto(Activity activity, Uri source, String cropPath) {
        // Asks a crop activity for a square image 300 by 300 pixels. The output is written to
        // cropPath rather than returned in the result data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, cropPath));
        // Read access covers the source URI, and write access covers the output file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static void handleActivityResult(Activity activity, String capturePath, String cropPath, int requestCode,
                                            int resultCode, Intent data, UploadListener listener) {
        // A cancel or failure at any step ends the flow without notice.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera result reuses capturePath because its result intent holds no data.
                cropPhoto(activity, getUri(activity, capturePath), cropPath);
                break;
            case REQUEST_ALBUM:
                // The album returns the picked image's URI in the result data. Without it, nothing
                // happens.
                if (data != null && data.getData() != null) cropPhoto(activity, data.getData(), cropPath);
                break;
            case REQUEST_CROP:
                // Nothing is passed to the listener; it must read the cropped image from cropPath
                // itself.
                if (listener != null) listener.onUpload();
                break;
        }
    }

    public static Uri getUri(Activity activity, String path) {
        // The authority must match a provider declared in the manifest, and the path must lie
        // under one of its configured roots; otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
    }
}
