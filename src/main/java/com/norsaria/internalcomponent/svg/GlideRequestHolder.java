package com.norsaria.internalcomponent.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.c.a.d.c.o;
import com.c.a.g_2;

import java.io.InputStream;

public class GlideRequestHolder {

    private final Context context;
    private com.c.a.e_2<Uri, InputStream, com.d.a.c_2, PictureDrawable> requestBuilder;

    /**
     * The request chain is built once, in the constructor, and every later setSize and load call
     * reuses it.
     */
    public GlideRequestHolder(Context context) {
        this.context = context;
        initialize();
    }

    private void initialize() {
        // This chain joins SvgDecoder, SvgDrawableTranscoder, a fade_in animation and
        // SvgRequestListener. The SvgDecoder is passed twice, once on its own and once wrapped.
        requestBuilder = g_2.b(context)
                .a(g_2.a(Uri.class, context), InputStream.class)
                .a(Uri.class)
                .a(com.d.a.c_2.class)
                .a(new SvgDrawableTranscoder(), PictureDrawable.class)
                .b(new o())
                .c(new com.c.a.d.d.c.c_2<com.d.a.c_2>(new SvgDecoder()))
                .d(new SvgDecoder())
                .f(android.R.anim.fade_in)
                .b(new SvgRequestListener());
    }

    public void setSize(int width, int height) {
        // The width goes to e and the height goes to d.
        requestBuilder.e(width).d(height);
    }

    public void load(Uri uri, ImageView imageView) {
        requestBuilder.b(com.c.a.d.b.b_2.SOURCE).b(uri).a(imageView);
    }

}
