/*
 * Loads an image URL into an ImageView with Glide, centre-cropped, showing a placeholder drawable
 * until it arrives and caching both the original and the transformed versions on disk.
 */
package ir.norsaria.app.util.ui;

import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ir.norsaria.app.R;

public final class ImageUtils {

    public static final void loadImage(ImageView $receiver, String url) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(url, "url");
        (Glide.with($receiver.getContext()).load(url).centerCrop().placeholder(R.drawable.place_holder_pic).diskCacheStrategy(DiskCacheStrategy.ALL)).into($receiver);
    }
}
