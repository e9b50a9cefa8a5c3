package com.norsaria.internalcomponent.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.c.a.d.b.k;

public class SvgDrawableTranscoder implements com.c.a.d.d.f.c_2<com.d.a.c_2, PictureDrawable> {
    @Override
    public k<PictureDrawable> a(k<com.d.a.c_2> toTranscode) {
        // The Picture from the parsed SVG is wrapped in a PictureDrawable, and that drawable is
        // wrapped again for return.
        com.d.a.c_2 svg = toTranscode.b();
        Picture picture = svg.a();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new com.c.a.d.d.c_2<>(drawable);
    }

    @Override
    public String a() {
        return "";
    }
}
