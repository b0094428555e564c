/*
 * Picks a folder for images, falling back to internal app storage when getExternalFilesDir returns
 * null, for example when external storage is unavailable.
 */
package com.norsarel.ncrs.commonlib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /**
     * 返回应用外部存储的图片目录，不可用时返回内部文件目录
     */
    public static File getPicturesDirectory(Context context) {
        File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file == null) {
            file = context.getFilesDir();
        }
        return file;
    }
}
