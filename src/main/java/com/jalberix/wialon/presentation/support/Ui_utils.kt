/*
 * Top-level Android UI helpers covering several areas: unit conversion from display metrics, soft
 * keyboard control through InputMethodManager, and layout inflation. Others handle visibility
 * changes with optional fade or slide animations, drawable tinting, rendering vectors and text to
 * bitmaps, link styling, and string splitting and number formatting. Many helpers come in pairs:
 * an extension function and a plain function taking the receiver as a parameter, with one
 * delegating to the other. Where both would compile to the same static JVM signature, @JvmName
 * gives them distinct names. None of the functions keep state between calls, and the conversions
 * read Resources.getSystem(), so they use whole-device metrics rather than a particular context's
 * configuration.
 */
package com.jalberix.wialon.presentation.support

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.jalberix.wialon.R

import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

/**
 * Read on every access from system display metrics, so it reflects the current width in pixels
 * rather than a cached value.
 */
val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels

fun _textSize(sizeSp: Int): Int = textSize(sizeSp)

/**
 * Scales by density and truncates toward zero. For example, 14 at density 2.0 gives 28, and at
 * density 1.5 gives 21.
 */
fun textSize(sizeSp: Int): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        sizeSp.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

/**
 * Forwards the whole current text to the callback on every edit. Each call adds a new watcher, so
 * calling twice on one field invokes both callbacks.
 */
fun EditText.onTextChanged(onTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // unused
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // unused
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(s.toString())
        }
    })
}

/**
 * Same pattern as onTextChanged, but fires after the Editable has been updated and passes its full
 * string.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // unused
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // unused
        }
    })
}

/**
 * Passing this as the parent lets the inflated root resolve its layout params against this
 * ViewGroup. With attachToRoot false, the inflated view is returned unattached.
 */
fun ViewGroup._inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

@JvmName("inflateInParent")
fun _inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View = parent._inflate(layoutRes, attachToRoot)

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View = _inflate(layoutRes)

/**
 * On API 23 and above, uses the theme-aware overload with a null theme. Below that, it falls back
 * to the deprecated call.
 */
fun Context.getColorFromResource(@ColorRes colorRes: Int): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resources.getColor(colorRes, null)
    } else {
        @Suppress("DEPRECATION")
        resources.getColor(colorRes)
    }

@JvmName("getColorFromResourceOf")
fun getColorFromResource(context: Context, @ColorRes colorRes: Int): Int = context.getColorFromResource(colorRes)

/**
 * Keeps the start and the last charactersAfterEllipsis characters around "...", so the result is
 * exactly maxCharacters long. Example: "abcdefghijkl" with 10 and 2 gives "abcde" + "..." + "kl" =
 * "abcde...kl".
 */
fun ellipsize(
    input: String,
    maxCharacters: Int,
    charactersAfterEllipsis: Int
): String {
    // The ellipsis itself uses 3 characters, so anything below 3 leaves no room.
    if (maxCharacters < 3) {
        throw IllegalArgumentException("maxCharacters must be at least 3 because the ellipsis already take up 3 characters")
    }
    // Guarantees the prefix length maxCharacters - 3 - charactersAfterEllipsis is not negative. It
    // may be zero, leaving only the ellipsis and the tail.
    if (maxCharacters - 3 < charactersAfterEllipsis) {
        throw IllegalArgumentException("charactersAfterEllipsis must be less than maxCharacters")
    }
    // Only strictly shorter input is returned unchanged. Input of exactly maxCharacters length
    // still goes through the split, which yields the same length.
    if (input.length < maxCharacters) {
        return input
    }
    return input.substring(0, maxCharacters - 3 - charactersAfterEllipsis) +
            "..." +
            input.substring(input.length - charactersAfterEllipsis)
}

/**
 * Truncates rather than rounds. For example, 1.5 dp at density 3.0 gives 4.5, which becomes 4.
 */
fun dpToPx(dp: Float): Int =
    (dp * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = dpToPx(this)

fun getDimenPx(context: Context, @DimenRes dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)

@JvmName("contextGetDimenPx")
fun Context.getDimenPx(@DimenRes dimenRes: Int): Int = getDimenPx(this, dimenRes)

/**
 * The extension and the nullable-parameter function would both compile to
 * hideSoftKeyboard(Activity), so the JVM name keeps them apart.
 */
@JvmName("activityHideSoftKeyboard")
fun Activity.hideSoftKeyboard() = hideSoftKeyboard(this)

/**
 * Does nothing without an activity or a focused view, because the focused view's window token is
 * what identifies the window to the input method. Any exception from the service is printed and
 * swallowed.
 */
fun hideSoftKeyboard(activity: Activity?) {
    if (activity != null && activity.currentFocus != null) {
        try {
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun hideKeyboardForDialog(context: Context) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun showSoftKeyboard(activity: Activity?) {
    // Requires a focused view like hideSoftKeyboard, although the toggle call itself does not use
    // it.
    if (activity != null && activity.currentFocus != null) {
        try {
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED,
                0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Encodes the address before building the mailto URI. FLAG_ACTIVITY_NEW_TASK allows starting from
 * a non-activity context. When no app can handle the chooser, the user sees a short toast instead
 * of a crash.
 */
fun sendEmail(context: Context, email: String) {
    val intent = Intent(Intent.ACTION_SENDTO)
    intent.data = Uri.parse("mailto:" + Uri.encode(email))
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        context.startActivity(Intent.createChooser(intent, ""))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(
            context,
            context.getString(R.string.no_email_client_installed),
            Toast.LENGTH_SHORT

        ).show()
    }
}

val deviceNameForNotification: String
    @JvmName("deviceNameForNotification") get() = getDeviceNameForNotification()

/**
 * Capitalises only the first letter of the manufacturer and appends the model after a space, so
 * "samsung" becomes "Samsung" followed by the model. Indexing [0] requires a non-empty
 * manufacturer string.
 */
fun getDeviceNameForNotification(): String {
    val firstLetter = Character.toUpperCase(Build.MANUFACTURER[0])
    return "$firstLetter${Build.MANUFACTURER.substring(1)} ${Build.MODEL}"
}

fun showSoftKeyboard(editText: EditText) {

    // Focus is requested first so the keyboard has a target view when it is forced open.
    editText.requestFocus()
    (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

}

@JvmName("editTextShowSoftKeyboard")
fun EditText.showSoftKeyboard() = showSoftKeyboard(this)

/**
 * Looks up the framework's status_bar_height dimension by name. The result is 0 when the
 * identifier is not found, because getIdentifier returns 0 in that case.
 */
fun getStatusBarHeight(activity: Activity): Int {
    var result = 0
    val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")

    if (resourceId > 0) {
        result = activity.resources.getDimensionPixelSize(resourceId)
    }
    return result
}


/**
 * Fills a Point with the default display's size and returns its height in pixels.
 */
fun getScreenHeight(activity: Activity): Int {
    val windowManager = activity.windowManager
    val display = windowManager.defaultDisplay
    val size = Point()
    display.getSize(size)
    return size.y
}

/**
 * Hiding uses GONE rather than INVISIBLE, so hidden views give up their layout space.
 */
fun setVisible(isVisible: Boolean, vararg views: (View)) {
    for (view in views) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}

fun View.setVisible(isVisible: Boolean) = setVisible(isVisible, this)

fun View.setVisibilityVisible() {
    visibility = View.VISIBLE
}

fun View.setVisibilityInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisibilityGone() {
    visibility = View.GONE
}

@JvmName("setVisibilityVisibleOf")
fun setVisibilityVisible(view: View) = view.setVisibilityVisible()

@JvmName("setVisibilityInvisibleOf")
fun setVisibilityInvisible(view: View) = view.setVisibilityInvisible()

@JvmName("setVisibilityGoneOf")
fun setVisibilityGone(view: View) = view.setVisibilityGone()

fun isVisible(view: View): Boolean {
    return view.visibility == View.VISIBLE
}

/**
 * One 200 ms alpha animation object is shared by all views. Only views going from not-visible to
 * visible are animated, so already visible views do not flash.
 */
fun setVisibleWithFadeIn(isVisible: Boolean, vararg views: (View)) {
    val fadeInDuration = 200L

    val animation = AlphaAnimation(0f, 1f)
    animation.duration = fadeInDuration

    for (view in views) {
        val wasVisible = view.visibility == View.VISIBLE
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible && !wasVisible) {
            view.startAnimation(animation)
        }
    }
}

//visibility true - show with slide animation, false - hide
fun setVisibilityWithSliding(visibility: Boolean, view: View, heightPx: Float) {

    // Showing starts the view heightPx below its place and slides it to 0. Hiding slides it from 0
    // down by its own height. For example, showing with 100f animates the Y offset from 100 to 0
    // over 200 ms.
    val top: Float = if (!visibility) 0f else heightPx
    val bottom: Int = if (visibility) 0 else view.height

    val animation = TranslateAnimation(
        0f, 0f, top, bottom.toFloat()
    )
    animation.duration = 200
    // True only when showing a view that is already visible, which skips the animation. Every hide
    // and every show of a non-visible view is animated.
    val wasVisible = visibility && view.visibility == View.VISIBLE
    view.visibility = if (!visibility) View.GONE else View.VISIBLE
    if (!wasVisible) {
        view.startAnimation(animation)
    }
}

/**
 * Leaves the current text in place when the new text is empty.
 */
fun setNotEmptyText(textView: TextView, text: String) {
    if (!TextUtils.isEmpty(text)) {
        textView.text = text
    }
}

/**
 * Витягує id layout-файла @param layoutId і вбудовує в @param root
 */
fun <T : View> inflateToParent(
    context: Context, @LayoutRes layoutId: Int,
    root: ViewGroup, attachToRoot: Boolean
): T {
    // The cast to T is unchecked, so a wrong type parameter surfaces as a ClassCastException where
    // the result is used.
    return LayoutInflater
        .from(context)
        .inflate(layoutId, root, attachToRoot) as T
}

/**
 * Витягує id layout-файла @param layoutId без батьківського view
 */
fun <T : View> inflate(
    context: Context, @LayoutRes layoutId: Int
): T {
    // With a null root, the layout's root element gets no parent to resolve its layout params
    // against.
    return LayoutInflater
        .from(context)
        .inflate(layoutId, null) as T
}

fun tintMutate(
    context: Context,
    @DrawableRes drawableRes: Int,
    @ColorRes colorRes: Int
): Drawable {
    // The non-null assertion throws when the resource id resolves to no drawable.
    val drawable = ContextCompat.getDrawable(context, drawableRes)!!
    val color = ContextCompat.getColor(context, colorRes)
    return tintColorMutate(drawable, color)
}

/**
 * Буде тінтувати тільки той Drawable, на який вказує @param drawable
 * На відміну від аналогічною функції зверху
 */
fun tintMutate(
    context: Context,
    drawable: Drawable,
    @ColorRes colorRes: Int
): Drawable {
    val color = context.resources.getColor(colorRes)
    return tintColorMutate(drawable, color)
}

/**
 * Бере @param drawable, мутьтить його(тобто не торкаючись оригіналу)
 * і повертає новий mutable Drawable тінтуючи його в @param color
 */
fun tintColorMutate(
    drawable: Drawable,
    @ColorInt color: Int
): Drawable {
    // The tint is applied to the mutated drawable, so other drawables loaded from the same
    // resource, which share its constant state, keep their colour.
    val wrapDrawable = DrawableCompat.wrap(drawable)
    DrawableCompat.setTint(wrapDrawable.mutate(), color)
    return wrapDrawable
}

/**
 * Конвертація VectorDrawable to Bitmap
 */
fun vectorDrawableToBitmap(context: Context,@DrawableRes drawableRes: Int): Bitmap {
    // The cast requires a platform VectorDrawable. Any other drawable type throws
    // ClassCastException.
    val drawable = ContextCompat.getDrawable(context, drawableRes) as VectorDrawable
    val bitmap =
        Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Bounds must match the canvas, or the drawable would draw at its default empty bounds.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

@JvmName("contextVectorDrawableToBitmap")
fun Context.vectorDrawableToBitmap(@DrawableRes drawableRes: Int): Bitmap = vectorDrawableToBitmap(this, drawableRes)

/**
 * Взяти VectorDrawable, сконвертувати в Drawable сумістний з версіями <
 * Lollipop і повернути
 */
fun drawableFromVectorCompat(context: Context,@DrawableRes drawableRes: Int): Drawable {
    // The non-null assertion turns a failed parse or missing resource into an exception.
    return VectorDrawableCompat.create(context.resources, drawableRes, null)!!
}

fun textAsBitmap(text: String, textSize: Float, textColor: Int): Bitmap {
    val textPaint = Paint()
    // Text size is 13 times the given factor, truncated. For example, 2.5 gives 32.5, which
    // becomes 32.
    textPaint.textSize = (13 * textSize).toInt().toFloat()
    textPaint.color = textColor
    // On API 28 and above, the weight-500 sans-serif typeface is used. Earlier versions have no
    // weight-based create, so bold is used there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        textPaint.typeface = Typeface.create(
            Typeface.SANS_SERIF,
            500,
            false
        )
    } else {
        textPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
    }
    textPaint.isAntiAlias = true
    textPaint.textAlign = Paint.Align.LEFT
    // A second paint with the same size and typeface draws a 3-pixel stroke outline. Because their
    // metrics match, the bitmap can be sized from this paint alone.
    val textPaintStroke = Paint()
    textPaintStroke.textSize = (13 * textSize).toInt().toFloat()
    textPaintStroke.style = Paint.Style.STROKE
    textPaintStroke.strokeWidth = 3f
    textPaintStroke.color = -0x1
    textPaintStroke.isAntiAlias = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        textPaintStroke.typeface = Typeface.create(
            Typeface.SANS_SERIF,
            500,
            false
        )
    } else {
        textPaintStroke.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
    }
    textPaintStroke.textAlign = Paint.Align.LEFT
    // The baseline sits one ascent below the top, rounded. Width and height add 8 pixels of
    // padding to the measured text and descent.
    val baseline = (-textPaintStroke.ascent() + 0.5f).toInt().toFloat()
    val width = (textPaintStroke.measureText(text) + 8f + 0.5f).toInt()
    val height = (baseline + textPaintStroke.descent() + 8f + 0.5f).toInt()
    // Bitmap.createBitmap rejects zero dimensions, so empty text still produces a 1x1 bitmap.
    val image = Bitmap.createBitmap(
        if (width == 0) 1 else width,
        if (height == 0) 1 else height,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(image)
    // The outline is drawn first and the fill over it, so the fill stays on top and the outline
    // only shows around the glyph edges.
    canvas.drawText(text, 0f, baseline, textPaintStroke)
    canvas.drawText(text, 0f, baseline, textPaint)
    return image
}

/**
 * Make the clickable links of the TextView without
underline by calling this method on the View in which clickable link
is included.
 */

fun stripUnderlines(textView: TextView) {
    // The text must already be Spannable, for example after linkification, or the cast throws.
    val s = textView.text as Spannable
    val spans = s.getSpans(0, s.length, URLSpan::class.java)
    for (span in spans) {
        // Each URLSpan is replaced by a URLSpanNoUnderline covering the same start and end and
        // carrying the same URL.
        val start = s.getSpanStart(span)
        val end = s.getSpanEnd(span)
        s.removeSpan(span)
        val url = span.url
        s.setSpan(URLSpanNoUnderline(url), start, end, 0)
    }
    textView.text = s
}

fun TextView.linkifyPhonesAndUrls() {
    LinkifyCompat.addLinks(this, Linkify.WEB_URLS)
    linkifyPhones()
}

fun TextView.linkifyPhones() {
    // Matches a plus sign followed by at least seven digits. The match is prefixed with "tel:", so
    // "+3801234567" links to tel:+3801234567.
    val phoneRegex = "\\+\\d{7,}"
    LinkifyCompat.addLinks(this, Pattern.compile(phoneRegex), "tel:")
}

@ColorInt
fun getColor(context: Context, colorId: Int): Int {
    return ResourcesCompat.getColor(context.resources, colorId, null)
}

fun isCharging(context: Context): Boolean {
    // Registering a null receiver for the sticky battery intent returns the last broadcast without
    // subscribing. The assertion throws if no sticky intent exists.
    val chargingStatus =
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))!!.let { intent ->
            intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        }
    // Only AC and USB count as charging. Any other value, including the -1 default, returns false.
    return chargingStatus == BatteryManager.BATTERY_PLUGGED_AC ||
            chargingStatus == BatteryManager.BATTERY_PLUGGED_USB
}

/**
 * Both snap preferences use the same mode, so the scroller works for vertical and horizontal
 * layouts. Without a layout manager, nothing happens.
 */
fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    val smoothScroller = object : LinearSmoothScroller(this.context) {
        override fun getVerticalSnapPreference(): Int = snapMode
        override fun getHorizontalSnapPreference(): Int = snapMode
    }
    smoothScroller.targetPosition = position
    layoutManager?.startSmoothScroll(smoothScroller)
}

fun String.splitKeeping(str: String): List<String> {
    // Puts the separator back between pieces, then drops empty pieces. Example: "a,b,,c" with ","
    // gives a, ",", b, ",", ",", c.
    return this.split(str).flatMap { listOf(it, str) }.dropLast(1).filter { it.isNotEmpty() }
}

fun String.splitKeeping(vararg strs: String): List<String> {
    // Splits by each separator in turn over all pieces produced so far. Example: "1+2-3" with "+"
    // and "-" gives 1, +, 2, -, 3.
    return strs.fold(listOf(this)) { list, s -> list.flatMap { it.splitKeeping(s) } }
}

/**
 * Uses the default locale's grouping and decimal symbols at call time.
 */
fun Number.toStringWithLocale(): String {
    return NumberFormat.getInstance(Locale.getDefault()).format(this)
}

fun isLeftToRightDirection(): Boolean {
    return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR
}
