package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * Image view that loads an item icon from its url
 */
class IconImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var iconUrl: String? = null
        private set

    fun setIconUrl(url: String?) {
        iconUrl = url
        Glide.with(this).load(url).into(this)
    }

    // Shows the default drawable while the icon loads and when it can't be loaded
    fun setUrlWithDefaultDrawable(url: String?, @DrawableRes defaultDrawable: Int, size: Int) {
        iconUrl = url
        Glide.with(this)
            .load(url)
            .placeholder(defaultDrawable)
            .error(defaultDrawable)
            .override(size, size)
            .into(this)
    }
}
