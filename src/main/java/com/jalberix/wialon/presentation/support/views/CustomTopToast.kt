/*
 * Shows a message in a dialog made to look like a top toast. It is placed at the vertical position
 * of a given view, spans the full width and wraps its content height. The constructor sets the
 * text, makes a tap on the message close it, and positions the window using the same view-location
 * arithmetic as the progress overlay. show opens it and, unless timeout is 0, closes it after
 * timeout milliseconds.
 */
package com.jalberix.wialon.presentation.support.views

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.jalberix.wialon.R

class CustomTopToast(
    val activity: Activity,
    view: View,
    msg: String,
    canceledOnTouchOutside: Boolean = true,
    private val timeout: Long = 3000
) {
    /**
     * Content is set inside MyDialog's init, which is why the textView and layout lookups can run
     * straight after construction.
     */
    private var dialog: MyDialog = MyDialog(view.context)

    init {
        val textView = dialog.findViewById(R.id.textView) as TextView
        textView.text = msg
        val layout = dialog.findViewById(R.id.customDlgLayout) as LinearLayout

        layout.setOnClickListener {
            // Tapping the toast closes it
            dialog.cancel()
            dialog.dismiss()
        }

        val w = dialog.window
        w!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // setCancelable is not called here, so the dialog keeps Dialog's default of being
        // cancelable.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)

        val w1 = dialog.window!!
        val layoutParams = w1.attributes

        layoutParams.gravity = Gravity.TOP
        val xy = IntArray(2)
        view.getLocationInWindow(xy)

        // xy[0] = x, xy[1] = y of the view in its window
        val r = Rect()
        val window = activity.window
        window.decorView.getWindowVisibleDisplayFrame(r)
        //The status bar height
        val statusBarHeight: Int = r.top
        // Get the top offset in the overall vertical offset
        val contentTop =
            window.findViewById<View>(Window.ID_ANDROID_CONTENT).top
        // Worked example: a view at window y 120, a content top of 63 and a status bar of 63 give
        // an offset of 0 and a y of 120.
        val layoutParamsHeight = contentTop - statusBarHeight
        // The Y-axis starts from the coordinates of the control in the window
        layoutParams.y = xy[1] + layoutParamsHeight

        // Clear the default dim
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // WRAP_CONTENT lets the message length decide the height, unlike the progress overlay,
        // which copies the view's height.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        w1.attributes = layoutParams
    }

    fun setBackgroundColor(color: Int) {
        val layout = dialog.findViewById(R.id.customDlgLayout) as LinearLayout
        // The layout's background drawable is tinted in place with SRC_ATOP, keeping its shape,
        // and it must not be null.
        layout.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun show() {
        dialog.show()
        // The default timeout is 3000 ms. Exceptions from closing a toast that is already gone are
        // ignored.
        if (timeout != 0L) {
            Handler().postDelayed({
                try {
                    dialog.cancel()
                    dialog.dismiss()
                } catch (e: Exception) {
                }
            }, timeout)
        }
    }

    private inner class MyDialog(context: Context) : Dialog(context) {
        init {
            setContentView(R.layout.custom_dlg)
        }
    }

}
