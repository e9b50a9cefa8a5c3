// Stand-in for com.theartofdev.edmodo.cropper.CropImageView of an image-cropping library no
// package registry serves. The app names only its ScaleType, to configure the crop step.
package com.theartofdev.edmodo.cropper;

/**
 * Holds the scale type the app passes to {@link CropImage.ActivityBuilder#setScaleType}. The
 * stand-in's crop step has no on-screen crop view; see {@link CropImageActivity}.
 */
public final class CropImageView {

    private CropImageView() {
    }

    /** CENTER_CROP: the cut is centred and, with a requested size, fills that size's shape. */
    public enum ScaleType {
        /**
         * The library also has FIT_CENTER, CENTER and CENTER_INSIDE.
         */
        CENTER_CROP
    }
}
