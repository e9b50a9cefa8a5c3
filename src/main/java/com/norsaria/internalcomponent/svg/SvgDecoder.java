/*
 * Glide decoder that parses an InputStream into an SVG with AndroidSVG. It ignores the requested
 * width and height.
 */
package com.norsaria.internalcomponent.svg;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Wrapping the parse error as an IOException makes Glide treat bad SVG data as a
            // failed load, which reaches the listener's onException.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    /**
     * Glide 3 uses this id as part of its cache keys, so changing it stops old cache entries from
     * matching.
     */
    @Override
    public String getId() {
        return "SvgDecoder.com.ahmadrosid.svgloader";
    }
}
