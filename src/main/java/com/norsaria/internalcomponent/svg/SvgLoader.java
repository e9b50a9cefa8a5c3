package com.norsaria.internalcomponent.svg;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.norsaria.internalcomponent.R;

/**
 * Lazily created singleton that loads icon SVGs into ImageViews through a GlideRequestHolder. with
 * must be called before setSize or loadIcon, because it is the only place the holder is created;
 * each call to with replaces the holder. loadIcon builds the icon address from the given name plus
 * the display type's suffix.
 */
public class SvgLoader{
    private static SvgLoader instance;
    private GlideRequestHolder requestBuilder;
    private Context context;

    public static SvgLoader getInstance(){
        if (instance == null) {
            instance = new SvgLoader();
        }

        return instance;
    }

    public SvgLoader setSize(int width, int height) {
        requestBuilder.setSize(width,height);
        return instance;
    }

    /**
     * Creating a new holder here discards any settings an earlier setSize applied.
     */
    public SvgLoader with(Context context) {
        this.context = context;
        requestBuilder = new GlideRequestHolder(context);
        return instance;
    }

    public SvgLoader loadIcon(String url, ImageView imageView, ImageDisplayType ns, Context context) {
        // Lowercases the name, then removes every 'd'; for example "D00" becomes "00".
        url = url.toLowerCase().replace("d", "") ;
        int padding = context.getResources().getDimensionPixelSize(R.dimen.row_list_icon_padding);
        // Only the name "00" gets the dimension padding; other names leave the view's padding
        // unchanged.
        if (url.equals("00")){
            imageView.setPadding(padding,padding,padding,padding);
        }

        // The suffix comes from the enum; for example, HOVER appends "_h" before ".svg".
        Uri uri = Uri.parse("http://cdn.example/icon/" + url + ns.getSuffix() + ".svg");

        requestBuilder.load(uri, imageView);

        return instance;
    }

    public enum ImageDisplayType {
        /**
         * Each constant maps to the suffix that is appended to the icon name in the address.
         */
        DEFAULT(""), NORMAL("_n"), HOVER("_h"), ACTIVITY("_a"), ACTIVITY_NORMAL("_an"), ACTIVITY_HOVER("_ah");
        private String suffix;

        ImageDisplayType(String suffix) {
            this.suffix = suffix;
        }

        private String getSuffix() {
            return suffix;
        }

    }


}
