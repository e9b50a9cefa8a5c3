// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity of an image-cropping library no
// package registry serves. No on-screen cropping: it picks an image, cuts and scales it as the
// builder's options say, and returns the file as its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Started by {@link CropImage.ActivityBuilder#getIntent}. It opens an image pick
 * (ACTION_GET_CONTENT); the picked image is cut at the centre to the aspect ratio (when fixed, or
 * with CENTER_CROP and a requested size), scaled down to fit the requested size, written as a JPEG
 * into the cache folder and returned with RESULT_OK. The result intent carries every extra the
 * caller put on the starting intent, plus the crop result read by {@link CropImage#getActivityResult}.
 * A cancelled pick returns RESULT_CANCELED; a failed crop returns
 * {@link CropImage#CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE} with the error.
 */
public class CropImageActivity extends Activity {

    private static final int JPEG_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // This stub shows no crop screen: after the pick it cuts the centre itself, while the
            // library's activity lets the user move and resize the crop window.
            startActivityForResult(CropImage.pickImageIntent(), CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Uri source = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.remove(CropImage.EXTRA_OPTIONS);
            result.putExtras(extras);
        }
        try {
            result.putExtra(CropImage.EXTRA_RESULT_URI, crop(source));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        Bundle options = getIntent().getBundleExtra(CropImage.EXTRA_OPTIONS);
        if (options == null) {
            options = new Bundle();
        }
        int reqW = options.getInt(CropImage.OPT_REQUESTED_WIDTH, 0);
        int reqH = options.getInt(CropImage.OPT_REQUESTED_HEIGHT, 0);
        boolean sized = reqW > 0 && reqH > 0;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        int srcW = bounds.outWidth;
        int srcH = bounds.outHeight;
        if (srcW <= 0 || srcH <= 0) {
            throw new IOException("not an image: " + source);
        }

        // the cut: the largest centred rectangle of the wanted aspect ratio, or the whole image
        int ax = 0;
        int ay = 0;
        if (options.getBoolean(CropImage.OPT_FIX_ASPECT_RATIO, false)) {
            ax = options.getInt(CropImage.OPT_ASPECT_X, 1);
            ay = options.getInt(CropImage.OPT_ASPECT_Y, 1);
        } else if (sized && CropImageView.ScaleType.CENTER_CROP.name()
                .equals(options.getString(CropImage.OPT_SCALE_TYPE))) {
            // Here CENTER_CROP with a requested size shapes the cut, while in the library the
            // scale type only sets how the image is shown in the crop view.
            ax = reqW;
            ay = reqH;
        }
        int cutW = srcW;
        int cutH = srcH;
        if (ax > 0 && ay > 0) {
            if ((long) srcW * ay > (long) srcH * ax) {
                cutW = Math.max(1, (int) ((long) srcH * ax / ay));
            } else {
                cutH = Math.max(1, (int) ((long) srcW * ay / ax));
            }
        }
        int cutLeft = (srcW - cutW) / 2;
        int cutTop = (srcH - cutH) / 2;

        // the output: the cut, scaled down to fit inside the requested size
        float scale = sized ? Math.min(1f, Math.min((float) reqW / cutW, (float) reqH / cutH)) : 1f;
        int outW = Math.max(1, Math.round(cutW * scale));
        int outH = Math.max(1, Math.round(cutH * scale));

        // decode at the coarsest power-of-two sampling that still covers the output size
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        int sample = 1;
        while (cutW / (sample * 2) >= outW && cutH / (sample * 2) >= outH) {
            sample *= 2;
        }
        decodeOptions.inSampleSize = sample;
        Bitmap decoded = decode(source, decodeOptions);
        if (decoded == null) {
            throw new IOException("cannot decode image: " + source);
        }
        float fx = (float) decoded.getWidth() / srcW;
        float fy = (float) decoded.getHeight() / srcH;
        Rect from = new Rect(Math.round(cutLeft * fx), Math.round(cutTop * fy),
                Math.round((cutLeft + cutW) * fx), Math.round((cutTop + cutH) * fy));

        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(decoded, from, new Rect(0, 0, outW, outH), new Paint(Paint.FILTER_BITMAP_FLAG));
        decoded.recycle();

        File file = new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + ".jpg");
        OutputStream stream = new FileOutputStream(file);
        try {
            out.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        } finally {
            stream.close();
            out.recycle();
        }
        return Uri.fromFile(file);
    }

    /**
     * The stream is decoded as stored, with no turn for its EXIF orientation, whereas the library
     * rotates the picked image by its EXIF tag before cropping.
     */
    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot open " + source);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
