// Stand-in for com.theartofdev.edmodo.cropper.CropImage of an image-cropping library no package
// registry serves. Holds only what the app calls: the activity builder and its setters, the image
// picker start, the activity result reader and the request/result codes.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Entry point of the crop step: build the intent for {@link CropImageActivity}, read its result. */
public final class CropImage {

    /** Request code of the image pick that {@link #startPickImageActivity} starts. */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    /** Request code for the camera permission (MainActivity's onRequestPermissionsResult checks it). */
    public static final int CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE = 2011;

    /** Result code of the crop activity when the picked image could not be cropped. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    static final String OPT_FIX_ASPECT_RATIO = "fixAspectRatio";
    static final String OPT_ASPECT_X = "aspectRatioX";
    static final String OPT_ASPECT_Y = "aspectRatioY";
    static final String OPT_REQUESTED_WIDTH = "requestedWidth";
    static final String OPT_REQUESTED_HEIGHT = "requestedHeight";
    static final String OPT_SCALE_TYPE = "scaleType";

    private CropImage() {
    }

    /** A builder for the crop step; the image is picked by the crop activity itself. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** Starts a gallery/file pick of one image; its result comes back under PICK_IMAGE_CHOOSER_REQUEST_CODE. */
    public static void startPickImageActivity(Activity activity) {
        // Only a content pick of an existing image is offered here, while the library's chooser
        // can also list camera capture apps.
        activity.startActivityForResult(pickImageIntent(), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    static Intent pickImageIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
    }

    /**
     * The crop result carried by the crop activity's result intent, or null when there is none
     * (no intent, or the pick was cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || (!data.hasExtra(EXTRA_RESULT_URI) && !data.hasExtra(EXTRA_RESULT_ERROR))) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    /** Collects the crop options and makes the intent that starts {@link CropImageActivity}. */
    public static final class ActivityBuilder {

        private final Bundle options = new Bundle();

        ActivityBuilder() {
        }

        /** Keeps the cut at the aspect ratio (1:1 unless {@link #setAspectRatio} says otherwise). */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.putBoolean(OPT_FIX_ASPECT_RATIO, fixAspectRatio);
            return this;
        }

        /** The aspect ratio of the cut, used when it is fixed; also fixes it. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            if (aspectRatioX <= 0 || aspectRatioY <= 0) {
                throw new IllegalArgumentException("aspect ratio must be positive");
            }
            options.putInt(OPT_ASPECT_X, aspectRatioX);
            options.putInt(OPT_ASPECT_Y, aspectRatioY);
            options.putBoolean(OPT_FIX_ASPECT_RATIO, true);
            return this;
        }

        /** The cropped image is scaled down to fit inside this many pixels. */
        public ActivityBuilder setRequestedSize(int requestedWidth, int requestedHeight) {
            options.putInt(OPT_REQUESTED_WIDTH, requestedWidth);
            options.putInt(OPT_REQUESTED_HEIGHT, requestedHeight);
            return this;
        }

        public ActivityBuilder setScaleType(CropImageView.ScaleType scaleType) {
            options.putString(OPT_SCALE_TYPE, scaleType == null ? null : scaleType.name());
            return this;
        }

        /** An explicit intent for {@link CropImageActivity}; extras the caller adds come back in the result. */
        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_OPTIONS, new Bundle(options));
            return intent;
        }
    }

    /** What the crop step produced: the cropped image's Uri, or the error that stopped it. */
    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
