/*
 * Request manager that hands out GlideRequest builders instead of plain RequestBuilder objects and
 * keeps its stored default options as GlideOptions. as() is the single point where builders are
 * created. The typed entry points and load overloads call the superclass and cast, relying on it
 * to build through the overridden as(). Default options pass through setRequestOptions, which
 * wraps any plain RequestOptions before storing it.
 */
package com.jalberix.wialon.presentation.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestManager} that hands out {@link GlideRequest} builders and stores its
 * options as {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
    /**
     * The lifecycle and tree node tie requests to their host's lifecycle, so they are paused and
     * cleared along with it.
     */
    public GlideRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder this manager returns starts here, with glide and context from the superclass
     * and this manager as owner; changing it changes the type behind all the casts below.
     */
    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * applyDefaultRequestOptions merges into the current defaults, while setDefaultRequestOptions
     * replaces them; both lock this manager so that concurrent updates do not interleave.
     */
    @Override
    @NonNull
    @SuppressWarnings("checkstyle:RedundantModifier")
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    @NonNull
    @SuppressWarnings("checkstyle:RedundantModifier")
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * Listeners added here receive events from every request this manager starts.
     */
    @NonNull
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    /**
     * Each typed entry point fixes the transcode class before a model is given; the cast would
     * fail at run time if the superclass built the builder without calling as().
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * The load shortcuts produce Drawable requests; call asBitmap, asGif or asFile first to load
     * another type.
     */
    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<Drawable> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * Object accepts any model type that has a registered loader, including the types of the other
     * overloads.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * downloadOnly and download yield File requests for the cached source data, without decoding
     * it.
     */
    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("checkstyle:RedundantModifier")
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * new GlideOptions().apply copies the settings of toSet onto a fresh GlideOptions, so toSet
     * itself is left unchanged.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Plain RequestOptions are wrapped so the stored options are always GlideOptions.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
