/*
 * Renders a decoded SVG into a Picture and wraps that Picture in a PictureDrawable, which Glide
 * then puts into the target view. Because no size is passed to renderToPicture, the picture is
 * sized from the SVG document.
 */
package com.norsaria.internalcomponent.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode) {
        SVG svg = toTranscode.get();
        Picture picture = svg.renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new SimpleResource<>(drawable);
    }

    @Override
    public String getId() {
        return "";
    }
}
