/*
 * Builds the app's anchored popup menus, alert dialogs and toasts from a View or Context. Each
 * menu builder inflates a menu resource and recolours or hides items through setIsDisableMenuItem
 * and setIsGoneMenuItem. It then turns on icons with forceIconToShow, attaches the caller's
 * listener and shows the menu. Most dialog builders return null or do nothing when the context or
 * message is null. The create* functions return an unshown dialog that the caller must show, while
 * the show* functions display it themselves.
 */
package com.jalberix.wialon.presentation.support

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat

import com.jalberix.wialon.R
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.presentation.root.RootController

/**
 * Each flag passed as false greys out and disables its item rather than removing it; only the
 * reports feature switch can hide the report item entirely.
 */
fun showUnitGroupActions(
    v: View,
    showCommands: Boolean,
    showLocator: Boolean,
    showCreateReport: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    // Gravity.END aligns the popup with the end edge of the anchor view.
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.unit_group_actions, popup.menu)

    // One primary colour serves as the enabled tint for every item in this menu.
    val iconColor = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)

    // The share item is disabled when either the locator feature is off or the caller forbids it,
    // e.g. feature on but showLocator false still gives a grey, unclickable item.
    setIsDisableMenuItem(
        popup.menu?.findItem(R.id.itemShareLocation),
        v.context.getDrawable(R.drawable.ic_popup_share_location),
        !Features.isNeedToShowLocator() || !showLocator,
        iconColor
    )
    setIsDisableMenuItem(
        popup.menu?.findItem(R.id.itemSendCommand),
        v.context.getDrawable(R.drawable.ic_popup_send_command),
        !showCommands,
        iconColor
    )
    setIsDisableMenuItem(
        popup.menu?.findItem(R.id.itemMakeReport),
        v.context.getDrawable(R.drawable.ic_make_report),
        !showCreateReport,
        iconColor
    )
    // Must run after the disable call above, because setIsGoneMenuItem only restyles items that
    // are still enabled. A report item disabled above therefore keeps its grey styling, and only
    // its visibility changes here.
    setIsGoneMenuItem(
        popup.menu?.findItem(R.id.itemMakeReport),
        v.context.getDrawable(R.drawable.ic_make_report),
        !Features.isShowReports(),
        iconColor
    )
    // Called before show() so the icons set above are drawn; if the reflection fails the menu
    // still appears, just without icons.
    forceIconToShow(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * Items tied to CRUD permissions are removed from the menu when not allowed, while the copy item
 * stays visible but disabled.
 */
fun showGeoFencesCrudActions(
    v: View,
    isShowDescription: Boolean,
    isGeoFenceVisible: Boolean,
    isCanCrudGeoFences: Boolean,
    isCanCrudNotification: Boolean,
    isShowCopyItem: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.geofences_crud_menu, popup.menu)

    val iconColor = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    // The delete item gets a red icon instead of the primary colour; its title still turns black
    // because useEnableColorForText is left false.
    val redColor = ResourcesCompat.getColor(v.context.resources, R.color.text_red, null)

    // The inflated menu must contain this item, since the !! throws a NullPointerException
    // otherwise. Title and icon flip so the item offers the opposite of the current visibility.
    with(popup.menu?.findItem(R.id.itemMakeVisibility)) {
        if (isGeoFenceVisible) {
            this!!.title = v.context.getString(R.string.popup_make_geofence_invisible)
            this.icon = v.context.getDrawable(R.drawable.ic_geofence_invisible)
        } else {
            this!!.title = v.context.getString(R.string.popup_make_geofence_visible)
            this.icon = v.context.getDrawable(R.drawable.ic_geofence_visible)
        }
    }

    // Only the title changes here; the icon is assigned by the setIsGoneMenuItem call below.
    with(popup.menu?.findItem(R.id.itemShowDescription)) {
        if (isShowDescription)
            this!!.title = v.context.getString(R.string.popup_geofence_show_description)
        else
            this!!.title = v.context.getString(R.string.popup_geofence_empty_description)
    }

    // Hidden only when both conditions hold: a user who cannot edit geofences but has a
    // description to read still sees the item, e.g. isCanCrudGeoFences=false and
    // isShowDescription=true gives a visible item.
    setIsGoneMenuItem(
        popup.menu?.findItem(R.id.itemShowDescription),
        v.context.getDrawable(R.drawable.ic_description),
        !isCanCrudGeoFences && !isShowDescription,
        iconColor
    )
    setIsGoneMenuItem(
        popup.menu?.findItem(R.id.itemEditGeofence),
        v.context.getDrawable(R.drawable.ic_edit),
        !isCanCrudGeoFences,
        iconColor
    )
    // Disabled if either editing is not allowed or the caller asks to hide copying.
    setIsDisableMenuItem(
        popup.menu?.findItem(R.id.itemCopyGeofence),
        v.context.getDrawable(R.drawable.ic_copy),
        !isCanCrudGeoFences || !isShowCopyItem,
        iconColor
    )
    setIsGoneMenuItem(
        popup.menu?.findItem(R.id.itemCreateNotification),
        v.context.getDrawable(R.drawable.ic_geofence_notifications),
        !isCanCrudNotification,
        iconColor
    )
    setIsGoneMenuItem(
        popup.menu?.findItem(R.id.itemDelete),
        v.context.getDrawable(R.drawable.ic_geofence_delete),
        !isCanCrudGeoFences,
        redColor
    )

    forceIconToShow(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * The JvmName is needed because the extension compiles to a static method taking the View first,
 * which would clash with the top-level showUnitInfoActions of the same parameter list.
 */
@JvmName("viewShowUnitInfoActions")
fun View.showUnitInfoActions(
    showCommands: Boolean,
    showCreateReport: Boolean,
    hasPosition: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) = showUnitInfoActions(this, showCommands, showCreateReport, hasPosition, listener)

/**
 * Without a position, the navigation, share and copy-coordinate items are all disabled.
 */
fun showUnitInfoActions(
    v: View,
    showCommands: Boolean,
    showCreateReport: Boolean,
    hasPosition: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.unit_info_menu, popup.menu)

    val iconColor = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)

    setIsDisableMenuItem(
        popup.menu?.findItem(R.id.itemSendCommand),
        v.context.getDrawable(R.drawable.ic_popup_send_command),
        !showCommands,
        iconColor
    )
    setIsDisableMenuItem(
        popup.menu?.findItem(R.id.itemMakeReport),
        v.context.getDrawable(R.drawable.ic_make_report),
        !showCreateReport,
        iconColor
    )
    // Like the group menu, this relies on running after the disable call for the same item, so a
    // disabled report item stays grey.
    setIsGoneMenuItem(
        popup.menu?.findItem(R.id.itemMakeReport),
        v.context.getDrawable(R.drawable.ic_make_report),
        !Features.isShowReports(),
        iconColor
    )
    setIsDisableMenuItem(
        popup.menu?.findItem(R.id.itemNavigationApps),
        v.context.getDrawable(R.drawable.ic_popup_navigation_apps),
        !hasPosition,
        iconColor
    )
    // Disabled when the locator feature is off or the unit has no position.
    setIsDisableMenuItem(
        popup.menu?.findItem(R.id.itemShareLocation),
        v.context.getDrawable(R.drawable.ic_popup_share_location),
        !Features.isNeedToShowLocator() || !hasPosition,
        iconColor
    )

    setIsDisableMenuItem(
        popup.menu?.findItem(R.id.copyCoordinates),
        v.context.getDrawable(R.drawable.ic_popup_copy_coordinates),
        !hasPosition,
        iconColor
    )

    forceIconToShow(popup)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

// PopupMenu hides item icons by default; switch them on through its internal helper via reflection
fun forceIconToShow(popup: PopupMenu) {
    // Any failure, such as a missing field or method, is caught and printed, so the popup keeps
    // working without icons.
    try {
        // mPopup is the private helper object that actually renders PopupMenu's list.
        val fields = PopupMenu::class.java.getDeclaredField("mPopup")
        fields.isAccessible = true
        val menuPopupHelper = fields.get(popup)
        // The method is looked up on the runtime class of the helper, taking a primitive boolean.
        val setForceIcons = menuPopupHelper.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
        setForceIcons.invoke(menuPopupHelper, true)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Does nothing when either the item or the icon is null. A disabled item gets a grey icon and a
 * grey title. An enabled one gets an icon tinted with enabledColor and a title in enabledColor or
 * black, depending on useEnableColorForText.
 */
fun setIsDisableMenuItem(item: MenuItem?, icon: Drawable?, isDisable: Boolean, enabledColor: Int, useEnableColorForText: Boolean = false) {
    if (item != null && icon != null) {
        item.isEnabled = !isDisable

        // Rebuilding the title as a SpannableString lets a colour span cover the whole text,
        // replacing any colour previously applied.
        val newTitleWithStyle = SpannableString(item.title)
        if (isDisable) {
            // mutate() gives this drawable its own state, so the filter does not tint other
            // drawables loaded from the same resource.
            icon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
            newTitleWithStyle.setSpan(ForegroundColorSpan(Color.GRAY), 0, newTitleWithStyle.length, 0)
        } else {
            icon.mutate().setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN)
            if (useEnableColorForText)
                newTitleWithStyle.setSpan(ForegroundColorSpan(enabledColor), 0, newTitleWithStyle.length, 0)
            else
                newTitleWithStyle.setSpan(ForegroundColorSpan(Color.BLACK), 0, newTitleWithStyle.length, 0)
        }

        item.icon = icon
        item.title = newTitleWithStyle
    }
}
/**
 * Despite the parameter name, isDisable here controls visibility, not enablement. Colour styling
 * is applied only to items that are currently enabled, so a grey look set earlier by
 * setIsDisableMenuItem survives.
 */
fun setIsGoneMenuItem(item: MenuItem?, icon: Drawable?, isDisable: Boolean, enabledColor: Int, useEnableColorForText: Boolean = false) {
    if (item != null && icon != null) {
        item.isVisible =  !isDisable

        // When the item is disabled, neither the icon nor the title is touched, even if a new icon
        // was passed in.
        if (item.isEnabled) {
            val newTitleWithStyle = SpannableString(item.title)
            icon.mutate().setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN)
            if (useEnableColorForText)
                newTitleWithStyle.setSpan(ForegroundColorSpan(enabledColor), 0, newTitleWithStyle.length, 0)
            else
                newTitleWithStyle.setSpan(ForegroundColorSpan(Color.BLACK), 0, newTitleWithStyle.length, 0)

            item.icon = icon
            item.title = newTitleWithStyle
        }
    }
}

/**
 * Shows the interval menu exactly as inflated, with no icon forcing or item styling.
 */
fun showReportsIntervalsActions(v: View, listener: PopupMenu.OnMenuItemClickListener) {
    val popup = PopupMenu(v.context, v, Gravity.END)
    popup.menuInflater.inflate(R.menu.interval, popup.menu)
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * Silently skips the toast when either argument is null.
 */
fun showToast(context: Context?, message: String?) {
    if (context != null && message != null) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Returns null when the context or message is null. A null or empty title becomes an empty string.
 * The dialog is not cancelable, so it closes only through one of its three buttons, each of which
 * runs its own callback.
 */
fun createDialog(context: Context?, message: String?, title: String?, onPositiveButton: () -> Unit = {},
                 onNeutralButton: () -> Unit = {}, onNegativeButton: () -> Unit = {},
                 positiveText: String, neutralText: String, negativeText: String): AlertDialog? {
    return if (context != null && message != null) {
        val builder = AlertDialog.Builder(context)
            .setTitle(if (title.isNullOrEmpty()) "" else title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveText) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    onPositiveButton()
                }
            }
            .setNegativeButton(negativeText) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_NEGATIVE) {
                    onNegativeButton()
                }
            }
            .setNeutralButton(neutralText) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_NEUTRAL) {
                    onNeutralButton()
                }
            }

        // The dialog is created but not shown; showing it is left to the caller.
        builder.create()
    } else {
        null
    }
}

/**
 * Unlike createDialog, a null context throws here at the !! because the button labels are resolved
 * from resources first.
 */
fun createRateDialog(context: Context?, message: String?, title: String?, onPositiveButton: () -> Unit = {},
                     onNeutralButton: () -> Unit = {}, onNegativeButton: () -> Unit = {}): AlertDialog? {
    val positive = context!!.getString(R.string.like_it)
    val neutral = context.getString(R.string.ask_me_later)
    val negative = context.getString(R.string.needs_work)

    return createDialog(context, message, title, onPositiveButton, onNeutralButton, onNegativeButton, positive, neutral, negative)
}

/**
 * Returns null when the activity or message is null. The text field drives the Submit button, and
 * the submit behaviour is delegated to FeedbackPositiveListener.
 */
fun createFeedbackDialog(activity: Activity?, message: String?, title: String?, viewGroup: ViewGroup,
                         onSubmitCallback: (m: String) -> Unit = {}, onCancel: () -> Unit = {}): AlertDialog? {
    return if (activity != null && message != null) {
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setCancelable(false)

        // Inflating with the builder's context applies the dialog theme. viewGroup supplies layout
        // parameters only, since attachToRoot is false.
        val view = LayoutInflater.from(builder.context).inflate(R.layout.feedback_layout, viewGroup, false)
        // The layout must contain an EditText with this id, or the cast fails.
        val input = view.findViewById<View>(R.id.input) as EditText

        builder
            .setView(view)
            .setPositiveButton(builder.context.getString(R.string.submit),
                FeedbackPositiveListener(title, viewGroup, input, activity, onSubmitCallback, onCancel)
            )
            .setNegativeButton(builder.context.getString(R.string.cancel)) { dialog, _ ->
                if (input.hasFocus() && RootController.isKeyboardShown) {
                    hideKeyboardForDialog(activity)
                }
                dialog.cancel()
                onCancel()
            }

        val dialog = builder.create()

        // The watcher holds the created dialog so it can reach its positive button on each edit.
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                // Submit is enabled only while the text has a non-whitespace character. For
                // example, "  " disables it and " a" enables it. Because this runs only after an
                // edit, the button keeps its default state until the user first types.
                positiveButton.isEnabled = !p0.isBlank()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })

        dialog

    } else {
        null
    }
}

/**
 * Returns null on a null context or message. The button order differs from the parameter order:
 * positive runs onUpdateButton, negative runs onNextTimeButton and neutral runs
 * onSkipThisVersionButton.
 */
fun createUpdateAvailableDialog(context: Context?, message: String?, title: String?,
                                onUpdateButton: () -> Unit = {},
                                onSkipThisVersionButton: () -> Unit = {},
                                onNextTimeButton: () -> Unit = {}): AlertDialog? {
    return if (context != null && message != null) {
        val builder = AlertDialog.Builder(context)
            .setTitle(if (title.isNullOrEmpty()) "" else title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.update)) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    onUpdateButton()
                }
            }
            .setNegativeButton(context.getString(R.string.next_time)) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_NEGATIVE) {
                    onNextTimeButton()
                }
            }
            .setNeutralButton(context.getString(R.string.skip_this_version)) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_NEUTRAL) {
                    onSkipThisVersionButton()
                }
            }

        builder.create()
    } else {
        null
    }
}

/**
 * Shows the dialog immediately. It uses the default cancelable setting, so dismissing it with back
 * or a tap outside runs neither action.
 */
fun showYesNoDialog(context: Context?, message: String?, title: String?,
                    positiveAction: () -> Unit = {}, negativeAction: () -> Unit = {}) {
    if (context != null && message != null) {
        AlertDialog.Builder(context)
            .setTitle(if (title.isNullOrEmpty()) "" else title)
            .setMessage(message)
            .setPositiveButton(android.R.string.yes) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    positiveAction()
                }
            }
            .setNegativeButton(android.R.string.no) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_NEGATIVE) {
                    negativeAction()
                }
            }
            .create()
            .show()
    }
}

/**
 * A null receiver is passed through, so nothing is shown for a null activity.
 */
fun Activity?.showYesNoDialog(message: String?, title: String?, yesAction: () -> Unit = {}, noAction: () -> Unit = {}) =
    showYesNoDialog(this, message, title, yesAction, noAction)

/**
 * Shows immediately and cannot be cancelled, so onPositiveButton runs only through the OK button.
 */
fun showOkDialog(context: Context?, message: String?, title: String? = null, onPositiveButton: () -> Unit = {}) {
    if (context != null && message != null) {
        val messageSpannableString = SpannableString(message)
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // message into link spans.
        Linkify.addLinks(messageSpannableString, Linkify.ALL)
        val dialog = AlertDialog.Builder(context)
            .setTitle(if (title.isNullOrEmpty()) "" else title)
            .setMessage(messageSpannableString)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    onPositiveButton()
                }
            }
            .create()
        dialog.show()
        // The message TextView is reachable only after show(). Without LinkMovementMethod the link
        // spans would render but not respond to taps; the safe call skips this if the view is not
        // found.
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * Same as showOkDialog, with an extra neutral button that runs onShowAllButton.
 */
fun showMultipleMessagesDialog(context: Context?, message: String?, title: String?,
                               onOkButton: () -> Unit = {},
                               onShowAllButton: () -> Unit = {}) {
    if (context != null && message != null) {
        val messageSpannableString = SpannableString(message)
        Linkify.addLinks(messageSpannableString, Linkify.ALL)
        val dialog = AlertDialog.Builder(context)
            .setTitle(if (title.isNullOrEmpty()) "" else title)
            .setMessage(messageSpannableString)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    onOkButton()
                }
            }
            .setNeutralButton(context.getString(R.string.show_all)) { _: DialogInterface, i: Int ->
                if (i == DialogInterface.BUTTON_NEUTRAL) {
                    onShowAllButton()
                }
            }
            .create()

        dialog.show()
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * Resolves the string resource and passes it to the nullable overload, which shows it as a short
 * toast.
 */
fun showToast(context: Context, resId: Int) {
    showToast(context, context.getString(resId))
}

/**
 * The text is a fixed English literal, not a string resource.
 */
fun showNotImplemented(context: Context) {
    showToast(context, "Not implemented")
}
