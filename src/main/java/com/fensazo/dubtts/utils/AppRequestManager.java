/*
 * Subclasses Glide's request manager so that every typed request comes back as an
 * AppRequestBuilder and every stored option set as an AppRequestOptions. The `as` override is the
 * one place builders are made; the other overrides call the base method and cast, which works
 * because Glide's base methods reach `as` to build their result.
 */
package com.fensazo.dubtts.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(
            Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {

        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options that are not already AppRequestOptions are copied onto a fresh AppRequestOptions
        // by `apply`, so the stored options always have the subclass type that AppRequestOptions'
        // casts expect.
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = new AppRequestOptions().apply(requestOptions);
        }
        super.setRequestOptions(requestOptions);
    }


    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder this manager hands out is made here, passing this manager, the shared
        // Glide instance, the resource class and the context.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        // The base `load` goes through `asDrawable`, which reaches the `as` override above, so the
        // cast holds.
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<GifDrawable> asGif() {
        // Glide's `asGif` also starts from `as(GifDrawable.class)` before adding GIF decode
        // options, so the result is an AppRequestBuilder.
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    public AppRequestBuilder<Drawable> load(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }
}
