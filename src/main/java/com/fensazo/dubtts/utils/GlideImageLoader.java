/*
 * Adapts the ImageEngine interface to Glide calls made through GlideWrapper. GIFs and plain images
 * are loaded at high priority and capped at the given maximum size. Bitmaps and thumbnails are
 * both decoded as a square crop of the given size, with an error drawable if loading fails.
 */
package com.fensazo.dubtts.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import imageloader.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    @Override
    public void loadGif(Context context, int maxWidth, int maxHeight, ImageView imageView, Uri uri) {
        //显示gif
        GlideWrapper.with(context)
                .asGif()
                .load(uri)
                .override(maxWidth, maxHeight)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int maxWidth, int maxHeight, ImageView imageView, Uri uri) {
        //显示正常图片
        GlideWrapper.with(context)
                .load(uri)
                .override(maxWidth, maxHeight)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public void loadBitmap(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        //显示Bitmap
        GlideWrapper.with(context)
                .asBitmap()
                .load(uri)
                .error(placeholder)
                .override(resize, resize)//定義加載圖片大小
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        //显示缩略图Bitmap
        GlideWrapper.with(context)
                .asBitmap()
                .load(uri)
                .error(placeholder)
                .override(resize, resize)//定義加載圖片大小
                .centerCrop()
                .into(imageView);
    }
}
