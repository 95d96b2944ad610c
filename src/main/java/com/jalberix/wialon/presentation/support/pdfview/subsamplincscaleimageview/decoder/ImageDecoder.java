/*
 * A decoder that turns the image at a content URI into a whole Bitmap, using the given Context.
 */
package com.jalberix.wialon.presentation.support.pdfview.subsamplincscaleimageview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
