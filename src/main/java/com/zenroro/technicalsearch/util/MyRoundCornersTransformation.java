/*
 * A Glide transformation that first draws the source through a shader as a rounded rectangle, then
 * paints a plain rectangle over the side that must stay square, so only the TOP or BOTTOM corners
 * end up round. The radius is in pixels, exactly as passed in.
 */
package com.zenroro.technicalsearch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the two corners of one side of the image; the other two stay square.
 */
public class MyRoundCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        TOP, BOTTOM
    }

    /**
     * The pixel radius, used both for the rounded corners and for the height of the strip painted
     * square.
     */
    private final int mRadius;
    private final CornerType mCornerType;

    public MyRoundCornersTransformation(Context context, int radius, CornerType cornerType) {
        super(context);
        mRadius = radius;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output matches the source size, not outWidth/outHeight, and comes from the pool when
        // it can.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // square off the corners of the other side
        if (mCornerType == CornerType.TOP) {
            // For TOP, the bottom strip of radius height is filled again with square corners; for
            // example, a 200x100 image with radius 10 is repainted from y 90 to 100.
            canvas.drawRect(0, height - mRadius, width, height, paint);
        } else {
            // Any type other than TOP, BOTTOM included, squares the top strip from 0 down to the
            // radius.
            canvas.drawRect(0, 0, width, mRadius, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Both the radius and the corner type go into the id, so TOP and BOTTOM results for one
        // image are kept apart.
        return getClass().getName() + mRadius + mCornerType;
    }
}
