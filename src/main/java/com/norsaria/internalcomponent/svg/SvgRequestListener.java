package com.norsaria.internalcomponent.svg;

import android.annotation.TargetApi;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.c.a.h.b.j;

/**
 * HONEYCOMB is API 11. The SDK checks below guard setLayerType, which does not exist before that
 * level.
 */
@TargetApi(11)
public class SvgRequestListener<T> implements com.c.a.h.d_2<T, PictureDrawable> {

    @Override
    public boolean a(final PictureDrawable resource, final T model, final j<PictureDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
        // The target must be an e_2 whose a() returns an ImageView. Any other type makes this cast
        // throw.
        final ImageView view = (ImageView) ((com.c.a.h.b.e_2) target).a();
        // picture drawables are drawn with software rendering
        if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT) {
            view.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        }
        return false;
    }

    @Override
    public boolean a(final Exception e, final T model, final j<PictureDrawable> target, final boolean isFirstResource) {
        final ImageView view = (ImageView) ((com.c.a.h.b.e_2) target).a();
        // On failure the layer type goes back to none, so a software layer set by an earlier
        // successful load is dropped.
        if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT) {
            view.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        }
        return false;
    }

}
