/*
 * A compound settings row inflated into this vertical LinearLayout. Title, subtitle and divider
 * are set from XML attributes at creation and can be changed later through setters. The subtitle
 * collapses when it is empty, and the divider stays hidden unless it is asked for.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.jalberix.wialon.R

/**
 * A settings row: a title with a subtitle under it, an optional image after the subtitle and a divider below
 */
class TitleSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTextView: TextView
    private val subtitleTextView: TextView
    private val subtitleImageView: ImageView
    private val bottomDivider: View

    init {
        orientation = VERTICAL
        // Inflated with this view as parent and attached, so the layout's views become its
        // children and findViewById works right after.
        LayoutInflater.from(context).inflate(R.layout.view_title_subtitle, this, true)
        titleTextView = findViewById(R.id.titleSubtitleTitle)
        subtitleTextView = findViewById(R.id.titleSubtitleSubtitle)
        subtitleImageView = findViewById(R.id.titleSubtitleImage)
        bottomDivider = findViewById(R.id.titleSubtitleDivider)

        val a = context.obtainStyledAttributes(attrs, R.styleable.TitleSubtitleView)
        titleTextView.text = a.getString(R.styleable.TitleSubtitleView_title)
        // Goes through setSubtitle, so a missing subtitle attribute hides the subtitle view.
        setSubtitle(a.getString(R.styleable.TitleSubtitleView_subtitle))
        showBottomDivider(a.getBoolean(R.styleable.TitleSubtitleView_showDivider, false))
        a.recycle()
    }

    fun setTitle(title: String?) {
        titleTextView.text = title
    }

    fun setSubtitle(subtitle: String?) {
        subtitleTextView.text = subtitle
        subtitleTextView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Once set, the image stays visible; no method here hides it again.
     */
    fun setSubtitleImage(@DrawableRes imageRes: Int) {
        subtitleImageView.setImageResource(imageRes)
        subtitleImageView.visibility = View.VISIBLE
    }

    fun showBottomDivider(show: Boolean) {
        bottomDivider.visibility = if (show) View.VISIBLE else View.GONE
    }
}
