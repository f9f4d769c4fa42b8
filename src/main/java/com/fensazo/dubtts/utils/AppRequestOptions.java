/*
 * Narrows the return type of Glide's chainable option methods so that chained calls keep the
 * AppRequestOptions type. Each override adds no behaviour: it calls the base method and casts the
 * result. The cast holds because Glide's option methods return either this instance or, when
 * auto-cloning is on, a clone, and `Object.clone` keeps the runtime subclass. AppRequestManager
 * relies on this type when it wraps incoming options with `apply`. Option methods left out here
 * still work but return the base type, so a chain that uses them loses the subclass type from that
 * call onward.
 */
package com.fensazo.dubtts.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The type Glide request options.
 */
public final class AppRequestOptions extends RequestOptions {

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public AppRequestOptions signature(Key value) {
        return (AppRequestOptions) super.signature(value);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide accepts only values from 0 to 1 and throws IllegalArgumentException otherwise; 0.5
        // loads at half the target size.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        // Typed per option, so the value must match the option's type parameter Y.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions clone() {
        // The copy keeps this subclass, so the cast holds, and changes to the copy leave this
        // instance untouched.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> decodeClass) {
        return (AppRequestOptions) super.decode(decodeClass);
    }

    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public AppRequestOptions encodeQuality(int compressionQuality) {
        // Quality is a compression value from 0 to 100 used when Glide encodes bitmaps.
        return (AppRequestOptions) super.encodeQuality(compressionQuality);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions error(int errorId) {
        // Takes a drawable resource id and shows it only when the load fails, not while it is in
        // progress.
        return (AppRequestOptions) super.error(errorId);
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        // Width and height are pixel sizes that replace the target view's size when decoding, so a
        // 4000×3000 source with override(400, 300) is downsampled toward 400×300.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions circleCrop() {
        // Like the other transforms, this replaces any earlier crop or fit set on the same
        // options.
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public AppRequestOptions error(Drawable errorPlaceholder) {
        return (AppRequestOptions) super.error(errorPlaceholder);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> requestOptions) {
        // Copies the fields set on the given options over this instance; AppRequestManager uses
        // this to turn plain RequestOptions into this subclass.
        return (AppRequestOptions) super.apply(requestOptions);
    }
}
