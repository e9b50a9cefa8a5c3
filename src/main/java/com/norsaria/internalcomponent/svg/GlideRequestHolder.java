/*
 * Builds a Glide request chain that turns a Uri into a PictureDrawable. The chain opens the Uri as
 * an InputStream, decodes it into an SVG with SvgDecoder, and renders that SVG to a
 * PictureDrawable with SvgDrawableTranscoder. The chain is built once per holder; setSize and load
 * then add to that same builder. On a disk cache hit, the stored source file is read back through
 * FileToStreamDecoder and parsed again by SvgDecoder. Every load fades in and reports to
 * SvgRequestListener.
 */
package com.norsaria.internalcomponent.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

public class GlideRequestHolder {

    private final Context context;
    /**
     * Shared by every later call on this holder, so settings from setSize carry over to all
     * following loads.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;

    public GlideRequestHolder(Context context) {
        this.context = context;
        initialize();
    }

    private void initialize() {
        requestBuilder = Glide.with(context)
                .using(Glide.buildStreamModelLoader(Uri.class, context), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new StreamEncoder())
                .cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder()))
                .decoder(new SvgDecoder())
                .animate(android.R.anim.fade_in)
                .listener(new SvgRequestListener());
    }

    public void setSize(int width, int height) {
        // The width goes to placeholder and the height goes to error.
        requestBuilder.placeholder(width).error(height);
    }

    public void load(Uri uri, ImageView imageView) {
        // SOURCE stores the raw SVG stream on disk, not the decoded result, so a cached icon is
        // parsed again on each load.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(uri).into(imageView);
    }

}
