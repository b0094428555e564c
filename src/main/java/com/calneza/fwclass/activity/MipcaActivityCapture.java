/*
 * Captures one photo with the camera app and decodes a QR code from it, returning the text to the
 * caller. onCreate checks the camera permission and either starts the capture or requests the
 * permission; the grant callback then captures or finishes. The photo goes to a fixed file shared
 * through a FileProvider. onActivityResult decodes that file with ZXing, sets a result only when
 * decoding succeeds, and finishes after any capture result.
 */
package com.calneza.fwclass.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.norsarel.ncrs.commonlib.utils.StorageUtil;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：用系统相机拍一张照片，识别其中的二维码，结果放在 extras 的 "result" 里返回 (RESULT_OK)。
 * 取消拍照或识别不出时不返回结果。
 */
public class MipcaActivityCapture extends AppCompatActivity {

    /**
     * Used both as the permission request code and as the capture request code. The two arrive in
     * different callbacks, so sharing the value causes no confusion.
     */
    public static final int REQUEST_CAPTURE = 1;
    public File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the early return so a recreated activity still knows where the pending photo
        // is when onActivityResult arrives.
        photoFile = new File(StorageUtil.getPicturesDirectory(this), "qr_capture.jpg");
        // On recreation the camera request is already pending, so neither the permission check nor
        // the capture is repeated.
        if (savedInstanceState != null) return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAPTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as happens when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            Toast.makeText(this, "请授予相机权限，否则无法扫码", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public final void takePicture() {
        // Deleting the old photo first means a capture that reports success without writing the
        // file decodes nothing, rather than the previous scan.
        photoFile.delete();
        // The authority string must match a provider declared for the app, and the file must lie
        // under its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.calneza.fwclass.fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and do not finish the activity.
        if (requestCode != REQUEST_CAPTURE) return;
        if (resultCode == RESULT_OK) {
            String text = decode(photoFile.getPath());
            if (text != null) {
                Bundle bundle = new Bundle();
                bundle.putString("result", text);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
            } else {
                Toast.makeText(this, "未识别到二维码，请重新扫描", Toast.LENGTH_SHORT).show();
            }
        }
        // Finishes after a cancel, a failed decode or a success. Only the success path sets
        // RESULT_OK, so otherwise the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * 识别图片里的二维码，识别不出返回 null。大图先缩小到边长不超过 1600 像素。
     */
    public static String decode(String path) {
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits within 1600 px. For a 4000x3000
        // photo: 4000/1 and 4000/2 exceed 1600, 4000/4=1000 does not, so inSampleSize is 4 and the
        // bitmap is about 1000x750. A missing or unreadable file leaves the sizes at -1, the loop
        // never runs, and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1600) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are copied out as ARGB ints for RGBLuminanceSource, and the bitmap is recycled at
        // once to free its memory.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader search the image more thoroughly at some cost in speed.
        // Limiting formats to QR_CODE stops it from trying other symbologies.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
