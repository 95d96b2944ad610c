/*
 * Text view that asks a presenter to resolve the address of a position and shows the Spanned
 * result it gets back. The presenter is injected from the enclosing MainActivity's component when
 * there is one; without it, every presenter call is skipped. The view attaches to the presenter
 * only while it is on screen, and a position set while detached is resolved once the view
 * attaches.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.content.ContextWrapper
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.presentation.MainActivity
import javax.inject.Inject

/**
 * Text view that shows the address (or the geofences) of a position, resolved by its presenter
 */
class AddressTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), AddressTextViewContract.ContractView {

    @Inject
    lateinit var unitViewPresenter: AddressTextViewPresenter

    private var position: Position? = null

    init {
        findActivity(context)?.activityComponent?.inject(this)
    }

    fun setPosition(latitude: Double, longitude: Double) {
        val newPosition = Position(latitude = latitude, longitude = longitude)
        // An unchanged position starts no new lookup.
        if (newPosition == position) return
        position = newPosition
        if (isAttachedToWindow && ::unitViewPresenter.isInitialized) {
            unitViewPresenter.resolveAddress(newPosition)
        }
    }

    override fun updateAddress(address: Spanned) {
        text = address
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (::unitViewPresenter.isInitialized) {
            unitViewPresenter.attachView(this)
            position?.let { unitViewPresenter.resolveAddress(it) }
        }
    }

    override fun onDetachedFromWindow() {
        if (::unitViewPresenter.isInitialized) {
            unitViewPresenter.detachView()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Unwraps ContextWrapper layers, such as themed contexts, until it finds a MainActivity or the
     * chain ends.
     */
    private fun findActivity(context: Context?): MainActivity? = when (context) {
        is MainActivity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
