/*
 * Adjusts the image view's layer type around SVG loads. A successful load switches the view to a
 * software layer before the PictureDrawable is shown; a failed load resets the view to no layer.
 * Both callbacks return false, so Glide still does its usual handling of the result or the error.
 */
package com.norsaria.internalcomponent.svg;

import android.annotation.TargetApi;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * setLayerType needs API 11, which the runtime check inside each callback also enforces.
 */
@TargetApi(11)
public class SvgRequestListener<T> implements RequestListener<T, PictureDrawable> {

    @Override
    public boolean onResourceReady(final PictureDrawable resource, final T model, final Target<PictureDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
        // The target must be an ImageViewTarget. Any other type makes this cast
        // throw.
        final ImageView view = ((ImageViewTarget<?>) target).getView();
        // picture drawables are drawn with software rendering
        if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT) {
            view.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        }
        // Returning false lets Glide go on to set the drawable on the view itself.
        return false;
    }

    @Override
    public boolean onException(final Exception e, final T model, final Target<PictureDrawable> target, final boolean isFirstResource) {
        final ImageView view = ((ImageViewTarget<?>) target).getView();
        if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT) {
            // Clears a software layer left by an earlier successful load into the same view.
            view.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        }
        // Returning false lets Glide apply its error handling to the target.
        return false;
    }

}
