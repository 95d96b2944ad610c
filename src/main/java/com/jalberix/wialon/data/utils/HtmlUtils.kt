/*
 * Strips HTML tags and trims, so "<b> Hi </b>" gives "Hi"; null stays null.
 */
package com.jalberix.wialon.data.utils

import android.text.Html

fun removeHtmlTags(text: String?): String? =
    text?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString().trim() }
