package ir.norsaria.app.util.ui;

import android.widget.ImageView;

import c.c.b.d_2;

import com.c.a.g_2;

import ir.norsaria.app.R;

public final class ImageUtils {

    /**
     * url must be non-null. R.drawable.place_holder_pic is passed into the load chain.
     */
    public static final void loadImage(ImageView $receiver, String url) {
        d_2.b($receiver, "$receiver");
        d_2.b(url, "url");
        (g_2.b($receiver.getContext()).a(url).h().b(R.drawable.place_holder_pic).a(com.c.a.d.b.b_2.ALL)).a($receiver);
    }
}
