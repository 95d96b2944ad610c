package com.jalberix.wialon.presentation.support;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that {@link GlideRequests} stores.
 */
public final class GlideOptions extends RequestOptions {
}
