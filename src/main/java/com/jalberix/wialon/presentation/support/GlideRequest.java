/*
 * Wraps Glide's RequestBuilder so that every chained option call returns GlideRequest with the
 * same transcode type, which keeps a fluent chain on this subclass. Each override only calls the
 * superclass method and casts its result. The cast relies on the superclass returning this builder
 * or a copy made by clone, which keeps the GlideRequest runtime class. Builders come from
 * GlideRequests.as, and getDownloadOnlyRequest derives a File-typed builder through the copying
 * constructor.
 */
package com.jalberix.wialon.presentation.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose chained calls keep returning {@link GlideRequest}.
 *
 * @param <TranscodeType> The type of resource that this request attempts to decode and transcode
 *     the data to.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copying constructor: it starts from another builder's settings under a new transcode class,
     * and getDownloadOnlyRequest uses it to turn this builder into a File request.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private, so requests are created through GlideRequests.as, which passes itself as
     * the request manager.
     */
    GlideRequest(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The File builder starts from this one, so a download keeps the model and the options set so
     * far. DOWNLOAD_ONLY_OPTIONS is inherited from RequestBuilder and is applied last, so it wins
     * over conflicting earlier settings.
     */
    @Override
    @NonNull
    @SuppressWarnings("checkstyle:RedundantModifier")
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Scales the target size by a fraction; Glide rejects values outside 0 to 1.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * With the flag set, a load that misses the memory and disk caches fails instead of fetching
     * the source.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    /**
     * The strategy decides whether source data, decoded resources or neither are kept in the disk
     * cache.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * The placeholder is shown while loading, the fallback when the model is null, and the error
     * image when the load fails; each has a drawable form and a resource-id form.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    /**
     * Theme used when resolving drawable resource ids for these images.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * Only the memory cache is bypassed; disk caching still follows diskCacheStrategy.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(flag);
    }

    /**
     * Fixes the decoded size in pixels instead of measuring the target; override(size) below uses
     * the same value for width and height.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> override(int size) {
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    /**
     * The key becomes part of the cache key, so changing it stops cached results for the same
     * model from being reused.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    /**
     * Attaches a typed option value read by loaders and decoders; the generic Y ties the value's
     * type to the option.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        return (GlideRequest<TranscodeType>) super.set(option, y);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * The frame time for video sources is given in microseconds, not milliseconds.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * The format is a preference for the bitmap config, and decoders may still fall back to
     * another config.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    /**
     * Prevents hardware bitmaps, whose pixels cannot be read back in software.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Decides how the source is scaled toward the requested size before transformations run.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Timeout in milliseconds for network loads.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> timeout(int timeout) {
        return (GlideRequest<TranscodeType>) super.timeout(timeout);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * Applies a single transformation; the deprecated transforms does the same as the varargs
     * transform below.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    @Deprecated
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    /**
     * Bitmap-only form; the class-keyed overload below registers a transformation for one resource
     * class and, like every optional form, leaves other classes untouched.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
    }

    /**
     * Class-keyed counterpart that, unlike the optional form, makes the load of a resource class
     * with no transformation fail.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("checkstyle:RedundantModifier")
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
    }

    /**
     * Clears the transformations set earlier in the chain.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /**
     * Turns off the transition animation for this load.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * Merges the given options into this builder, and settings in options take precedence, so put
     * apply before any calls meant to override it.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    /**
     * TranscodeType bounds the transition options, so a transition for an unrelated resource type
     * does not compile.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * listener replaces any listeners added before, while addListener below keeps them and
     * appends; passing null to listener therefore clears them.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.listener(listener);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }

    /**
     * This error builder starts its own request when the primary load fails, unlike the drawable
     * forms above, which only show an image.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    /**
     * Thumbnail requests run alongside the main one and are shown until it finishes.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @NonNull
    @Override
    @SuppressWarnings({"unchecked", "varargs", "checkstyle:RedundantModifier"})
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    /**
     * Loads the same model at this fraction of the target size as a thumbnail; the fraction must
     * lie between 0 and 1.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * The load overloads only set the model; nothing runs until the builder is passed to into or
     * submit.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Deprecated
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Clone before branching one builder into several requests, since option calls may change this
     * builder in place; the cast holds because clone keeps the runtime class.
     */
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
