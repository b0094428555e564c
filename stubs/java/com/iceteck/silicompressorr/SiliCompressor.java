// Stand-in for SiliCompressor (com.iceteck.silicompressorr:silicompressor 2.x, not served). Images
// are re-encoded with the platform Bitmap as JPEG at quality 80 into a new file in the destination
// folder. There is no video codec here, so compressVideo hands back the source path unchanged.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    private static final int JPEG_QUALITY = 80;

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /** Returns the path of the new JPEG, or null when the image cannot be read or written. */
    public String compress(String imagePath, File destination) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        destination.mkdirs();
        File out = new File(destination, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        return videoFilePath;
    }
}
