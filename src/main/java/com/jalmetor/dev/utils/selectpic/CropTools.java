/*
 * Drives a square-crop flow across activity results. cropFromTake or cropFromGallery starts it,
 * and the host must forward every result to onActivityResult. That method chains the camera or
 * gallery output into the system crop intent; after the crop, it decodes the output file and calls
 * the listener. Both files keep fixed names in a crop folder under the app root, so each run
 * overwrites the last.
 */
package com.jalmetor.dev.utils.selectpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalmetor.dev.utils.FileHelper;

import java.io.File;

/**
 * 拍照或从相册取图后裁剪成正方形: 结果由宿主Activity的onActivityResult交回onActivityResult(...)
 */
public class CropTools {

    /**
     * These request codes tell the three steps apart in onActivityResult, so they must differ from
     * the host's own codes.
     */
    public static final int REQUEST_TAKE = 0x391;
    public static final int REQUEST_GALLERY = 0x392;
    public static final int REQUEST_CROP = 0x393;
    /**
     * Width and height, in pixels, requested from the crop screen.
     */
    private static final int SIZE = 300;

    private final Activity activity;
    private final File takeFile;
    private final File cropFile;

    public CropTools(Activity activity) {
        this.activity = activity;
        File dir = new File(FileHelper.getAppRootPath() + "crop");
        // The folder is created up front so the camera and the crop step can write into it.
        dir.mkdirs();
        takeFile = new File(dir, "take.jpg");
        cropFile = new File(dir, "crop.jpg");
    }

    public void cropFromTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to takeFile instead of returning a thumbnail in the
        // result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeFile));
        activity.startActivityForResult(intent, REQUEST_TAKE);
    }

    public void cropFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void crop(Uri source) {
        // Asks for a 1:1 crop with SIZE x SIZE output, written to cropFile rather than returned in
        // the result data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", SIZE);
        intent.putExtra("outputY", SIZE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, OnPicListener listener) {
        // A cancelled or failed step ends the chain silently, and the listener is never called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case REQUEST_TAKE:
            // The photo is already in takeFile, so its file Uri goes to the crop step.
            crop(Uri.fromFile(takeFile));
            break;
        case REQUEST_GALLERY:
            // Gallery pickers return the chosen image as the result's data Uri; without one,
            // nothing happens.
            if (data != null && data.getData() != null) {
                crop(data.getData());
            }
            break;
        case REQUEST_CROP:
            Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
            // The listener gets the path and bitmap only when the crop file decodes.
            if (bitmap != null && listener != null) {
                listener.onPic(cropFile.getAbsolutePath(), bitmap);
            }
            break;
        default:
            break;
        }
    }

    public interface OnPicListener {
        void onPic(String imagePath, Bitmap bitmap);
    }
}
