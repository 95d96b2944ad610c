/*
 * Keeps URLSpan's link colour and click handling, and clears the underline after the default draw
 * state is applied.
 */
package com.jalberix.wialon.presentation.support

import android.text.TextPaint
import android.text.style.URLSpan

/**
 * A link drawn without underline
 */
class URLSpanNoUnderline(url: String?) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
