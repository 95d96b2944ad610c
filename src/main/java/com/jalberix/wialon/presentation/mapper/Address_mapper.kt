/*
 * Renders a possibly null list of address or zone models as one styled text, with names joined by
 * commas. Each name that has a color gets a small colored circle before it, and a null or empty
 * list yields empty text.
 */
package com.jalberix.wialon.presentation.mapper

import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

import com.jalberix.wialon.presentation.model.AddressModel

fun List<AddressModel>?.convertToZoneOrAddress(): Spanned =
    SpannableStringBuilder().apply builder@{
        if (this@convertToZoneOrAddress.isNullOrEmpty()) {
            append("")
        } else {
            this@convertToZoneOrAddress
                .takeIf { it.isNotEmpty() }
                ?.forEachIndexed { index, model ->
                    if (index != 0) {
                        this.append(", ")
                    }

                    ShapeDrawable(OvalShape()).apply {
                        val color = model.color

                        if (color != null) {
                            // Forces full alpha, so 0x00FF00 draws as opaque 0xFF00FF00.
                            paint.color = color or 0xFF000000.toInt()
                            // The circle is 10 dp in pixels, e.g. 27 px at density 2.75 after
                            // truncation.
                            val dp10 = Resources.getSystem().displayMetrics.density * 10.0f
                            setBounds(0, 0, dp10.toInt(), dp10.toInt())

                            this@builder.append(" ")
                            // The span covers only the space just appended, so the circle replaces
                            // that character and the next space separates it from the name.
                            this@builder.setSpan(
                                ImageSpan(this, DynamicDrawableSpan.ALIGN_BASELINE),
                                this@builder.length - 1,
                                this@builder.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            this@builder.append(" ")
                        }
                    }

                    this.append(model.name)
                }
        }
    }
