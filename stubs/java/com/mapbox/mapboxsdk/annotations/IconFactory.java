// Stand-in for the Maps SDK's IconFactory (the SDK's native renderer cannot load on a plain JVM):
// turns a drawable resource into a marker Icon.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class IconFactory {

    private static IconFactory instance;

    private final Context context;

    private IconFactory(Context context) {
        this.context = context;
    }

    public static synchronized IconFactory getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new IconFactory(appContext);
        }
        return instance;
    }

    /** Decodes the resource; a drawable that is not a bitmap file (e.g. a vector) is drawn into one. */
    public Icon fromResource(int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            Drawable drawable = ContextCompat.getDrawable(context, resourceId);
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return new Icon("icon_resource_" + resourceId, bitmap);
    }
}
