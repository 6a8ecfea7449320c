/*
 * Static helpers that hand a url or resource id to Glide for an ImageView, tying each request to
 * the given context. The circle variant loads a bitmap and replaces the target's drawing step.
 */
package com.zenroro.technicalsearch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Image loading through Glide. A url may also be a local file path.
 */
public class ImageLoaderUtil {

    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows the image cropped to a circle.
     */
    public static void displayCirice(final Context context, ImageView imageView, String url) {
        // asBitmap is needed because setResource must receive a decoded Bitmap to wrap, and
        // centerCrop crops it to the view before the circle is applied.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCircular(true);
                // view is the ImageView held by the target; the circular drawable takes the place
                // of the plain bitmap the parent class would set.
                view.setImageDrawable(drawable);
            }
        });
    }

    /**
     * resId is loaded through the same Glide path as a url, so it is decoded and cached like any
     * other image.
     */
    public static void displayResouse(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }
}
