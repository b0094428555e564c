/*
 * Compresses video and image files off the UI thread through SiliCompressor and hands each result
 * path to one shared static listener. Each public compress method posts to the UI thread, where a
 * background task runs the library with the source path first and the destination second. When the
 * task finishes, it logs the output size and calls the listener. Set the listener before any task
 * finishes, because it is read only at that moment.
 */
package com.calneza.fwclass.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.net.URISyntaxException;

public class CompressUtils {

    /**
     * The task is created and started inside runOnUiThread, so a call from any thread still
     * launches the AsyncTask from the main thread.
     */
    public static void compressVideo(Activity activity, String sourcePath, String destPath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new VideoCompressAsyncTask(activity).execute(sourcePath, destPath);
            }
        });
    }

    public static void compressImage(Activity activity, String sourcePath, String destPath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ImageCompressionAsyncTask(activity).execute(sourcePath, destPath);
            }
        });
    }

    public static class VideoCompressAsyncTask extends AsyncTask<String, String, String> {

        public Context mContext;

        public VideoCompressAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        public String doInBackground(String... paths) {
            String filePath = null;
            try {

                // The returned path, not destPath, is what onPostExecute and the listener receive.
                filePath = SiliCompressor.with(mContext).compressVideo(paths[0], paths[1]);

            } catch (URISyntaxException e) {
                e.printStackTrace();
                // The listener still gets a file: the video goes on uncompressed.
                filePath = paths[0];
            }
            return filePath;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            File videoFile = new File(compressedFilePath);

            // Example: 2,621,440 bytes gives 2560.0 KB, which is at least 1024, so the value
            // becomes "2.5 MB".
            float length = videoFile.length() / 1024f; // Size in KB

            String value;

            if (length >= 1024)
                value = length / 1024f + " MB";
            else
                value = length + " KB";
            // The listener is read from the static field only here, after the size is computed.
            getCompressListener().onCompressFinished(compressedFilePath);
            Log.i("Silicompressor", "Path: " + compressedFilePath + "::imgPath：" + videoFile.getName() + "::length:" + value);
        }
    }

    public static class ImageCompressionAsyncTask extends AsyncTask<String, Void, String> {

        public Context context;

        public ImageCompressionAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(String... params) {
            // The second parameter is wrapped as a File and used as the destination.
            return SiliCompressor.with(context).compress(params[0], new File(params[1]));
        }

        @Override
        public void onPostExecute(String imagePath) {
            File imageFile = new File(imagePath);

            float length = imageFile.length() / 1024f; // Size in KB

            String value;

            if (length >= 1024)
                value = length / 1024f + " MB";
            else
                value = length + " KB";
            getCompressListener().onCompressFinished(imagePath);
            Log.i("Silicompressor", "Path: " + imagePath + "::imgPath：" + imageFile.getName() + "::length:" + value);
        }
    }

    /**
     * Both task types share this one field, so the most recently set listener gets every result,
     * whichever call started the task.
     */
    public static CompressListener compressListener;

    public static CompressListener getCompressListener() {
        return compressListener;
    }

    public static void setCompressListener(CompressListener compressListener) {
        CompressUtils.compressListener = compressListener;
    }

    public interface CompressListener {
        public void onCompressFinished(String targetPath);
    }
}
