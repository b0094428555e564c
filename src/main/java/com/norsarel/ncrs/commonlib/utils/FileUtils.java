/*
 * Resolves the app's storage folders. The base is an "ncr" folder on shared external storage when
 * that storage is mounted and present, and otherwise one under the app's internal files folder. A
 * "record" subfolder sits inside it, and each call creates any of these folders that does not yet
 * exist.
 */
package com.norsarel.ncrs.commonlib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static File getAppDirectory(Context context) {
        File appDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().exists()) {
            appDir = new File(String.format("%s/%s/",
                    Environment.getExternalStorageDirectory().getAbsolutePath(),
                    "ncr/"));
        } else {
            appDir = new File(String.format("%s/%s/",
                    context.getApplicationContext().getFilesDir().getAbsolutePath(),
                    "ncr/"));
        }
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }

    public static File getRecordDirectory(Context context) {
        File appDir = getAppDirectory(context);
        File recordDir = new File(appDir.getAbsolutePath(), "record/");
        if (!recordDir.exists()) {
            // getAppDirectory has just tried to create the parent, so a single-level mkdir is used
            // here.
            recordDir.mkdir();
        }
        return recordDir;
    }
}
