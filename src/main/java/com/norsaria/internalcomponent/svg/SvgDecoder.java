package com.norsaria.internalcomponent.svg;

import com.c.a.d.b.k;
import com.d.a.f_2;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements com.c.a.d.e_2<InputStream, com.d.a.c_2> {

    @Override
    public k<com.d.a.c_2> a(InputStream source, int width, int height) throws IOException {
        try {
            com.d.a.c_2 svg = com.d.a.c_2.a(source);
            return new com.c.a.d.d.c_2<>(svg);
        } catch (f_2 ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public String a() {
        return "SvgDecoder.com.ahmadrosid.svgloader";
    }
}
