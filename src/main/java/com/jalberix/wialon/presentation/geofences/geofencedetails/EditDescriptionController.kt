/*
 * Shows a geofence description, either read-only or as editable text, and lets the user change it.
 * Each setting's property setter mirrors it into the Conductor args bundle, so the Bundle
 * constructor can rebuild the same state. In edit mode the done button sends the text to the
 * presenter when both ids are known, and the result comes back through geoFenceUpdated or
 * onFailure. Without ids, the text goes to the target controller through EditDescriptionListener
 * and the controller pops itself. A read-only screen switches to edit mode through the same
 * button.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.linkifyPhonesAndUrls
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.showSoftKeyboard
import kotlinx.android.synthetic.main.controller_edit_description.view.*

class EditDescriptionController<T> : BaseController<EditDescriptionContract.ContractView, EditDescriptionContract.Presenter>, EditDescriptionContract.ContractView where T : Controller, T : EditDescriptionController.EditDescriptionListener {

    // Rebuilds state from a saved bundle, with missing entries falling back to empty strings,
    // false or -1. Because every setter writes back into args, reading also rewrites the same
    // keys.
    constructor(args: Bundle) : super(args) {
        description = args.getString(ARG_DESCRIPTION, "")
        geoFenceName = args.getString(ARG_GEO_FENCE_NAME, "")
        isEditMode = args.getBoolean(ARG_EDIT_MODE)
        resourceId = args.getLong(ARG_GEO_FENCE_RESOURCE_ID, -1L)
        geoFenceId = args.getLong(ARG_GEO_FENCE_ID, -1L)
        isCanEdit = args.getBoolean(ARG_CAN_EDIT)

        // -1 means neither id was stored in the arguments
        if (resourceId != null && resourceId == -1L && geoFenceId != null && geoFenceId == -1L) {
            // The reset happens only when both ids are -1, and with null ids the done button takes
            // the listener path instead of the presenter.
            resourceId = null
            geoFenceId = null
        }
    }

    // Builds the controller from plain values, and the setters copy them into args. The listener
    // becomes the target controller, which the done handler later casts back to
    // EditDescriptionListener.
    constructor(
        geoFenceName: String,
        description: String,
        listener: T,
        isEditMode: Boolean = false,
        resourceId: Long? = null,
        geoFenceId: Long? = null,
        isCanEdit: Boolean = true
    ) : super() {
        this.geoFenceName = geoFenceName
        this.description = description
        this.isEditMode = isEditMode
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.isCanEdit = isCanEdit
        targetController = listener
    }

    // A null value is not written to args, so the bundle keeps whatever id it already held;
    // resourceId follows the same rule.
    private var geoFenceId: Long? = null
        set(value) {
            field = value
            if (value != null) {
                args.putLong(ARG_GEO_FENCE_ID, value)
            }
        }

    // Edit mode only takes effect when editing is allowed
    private var isEditMode: Boolean = false
        set(value) {
            field = value && isCanEdit
            // The bundle stores the raw flag, not the combined one, so a restored controller
            // repeats the same combination with isCanEdit.
            args.putBoolean(ARG_EDIT_MODE, value)
        }

    private var resourceId: Long? = null
        set(value) {
            field = value
            if (value != null) {
                args.putLong(ARG_GEO_FENCE_RESOURCE_ID, value)
            }
        }

    private var geoFenceName: String = ""
        set(value) {
            field = value
            args.putString(ARG_GEO_FENCE_NAME, value)
        }

    private var description: String = ""
        set(value) {
            field = value
            args.putString(ARG_DESCRIPTION, value)
        }

    private var isCanEdit: Boolean = true
        set(value) {
            field = value
            args.putBoolean(ARG_CAN_EDIT, value)
        }

    override fun createPresenter(): EditDescriptionPresenter {
        return component.editDescriptionPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_edit_description, false).apply {
            // The match ignores case and can be anywhere in the text, so "<HTML><body>Hi</body>"
            // is shown in the WebView. In edit mode markup always goes to the plain text view as
            // raw text.
            if (!isEditMode && description.contains(HTML_PREFIX, true)) {
                descriptionWebView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null)
                descriptionTextView.setVisibilityGone()
                descriptionWebView.setVisibilityVisible()
            } else {
                descriptionTextView.setText(description)
                descriptionTextView.setVisibilityVisible()
                descriptionTextView.linkifyPhonesAndUrls()
                descriptionWebView.setVisibilityGone()
            }
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
            toolbar.title = geoFenceName

            if (isEditMode) {
                setEditMode(this)
            } else {
                // Read-only text is not focusable, so no keyboard opens. The same button shows the
                // edit icon, and only when editing is allowed.
                descriptionTextView.isFocusable = false
                if (isCanEdit) {
                    doneImageButton.setImageDrawable(this@EditDescriptionController.resources!!.getDrawable(R.drawable.ic_edit, null))
                    doneImageButton.setVisibilityVisible()
                }
            }

            doneImageButton.setOnClickListener {
                if (isEditMode) {
                    hideSoftKeyboard(activity)
                    // With both ids, the save goes through the presenter and the screen stays open
                    // until the presenter calls geoFenceUpdated or onFailure.
                    if (resourceId != null && geoFenceId != null) {
                        presenter.updateGeoFenceDescription(
                            resourceId = resourceId!!,
                            geoFenceId = geoFenceId!!,
                            currentDescription = descriptionTextView.text.toString()
                        )
                    } else {
                        (targetController as EditDescriptionListener).descriptionChanged(descriptionTextView.text.toString())
                        // The listener is notified before the pop, while the target controller is
                        // still reachable.
                        router.popController(this@EditDescriptionController)
                    }
                } else {
                    setEditMode(this)
                }
            }

            // Asks the parent not to intercept this touch sequence, so a scrolling parent does not
            // take gestures made inside the text. Returning false leaves the touch to the text
            // view's normal handling.
            descriptionTextView.setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                false
            }

            descriptionTextView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Compares against the description as passed in, which editing never updates.
                    // Typing the text back to the original therefore hides the done button again.
                    val descriptionChanged = (s != null && s.toString() != description)
                    setVisible(descriptionChanged, doneImageButton)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

        }

        return view
    }

    override fun onAttach(view: View) {}

    override fun update(isActive: Boolean) {}

    // Presenter callback for a failed save. The alert's callback pops this controller, so the
    // screen closes after either outcome.
    override fun onFailure() {
        (activity!! as MainActivity).showFullScreenAlert(
            resources!!.getString(R.string.description_update_error),
            R.color.red
        ) { router.popController(this) }
    }

    override fun geoFenceUpdated() {
        (activity!! as MainActivity).showFullScreenAlert(
            resources!!.getString(R.string.description_updated_successfully),
            R.color.green
        ) { router.popController(this) }
    }

    // Switches the existing view into editing in place and reloads the plain description, even if
    // it was shown as HTML. The done icon stays hidden until the text watcher sees a change.
    private fun setEditMode(view: View) {
        view.apply {
            isEditMode = true
            descriptionTextView.setVisibilityVisible()
            descriptionWebView.setVisibilityGone()
            descriptionTextView.setText(description)
            descriptionTextView.isFocusableInTouchMode = true
            showSoftKeyboard(descriptionTextView)
            // Posted so the cursor is placed after the current pass; for "abc" it lands at index
            // 3, the end of the text.
            descriptionTextView.post {
                descriptionTextView.setSelection(descriptionTextView.text.length)
            }
            doneImageButton.setImageDrawable(this@EditDescriptionController.resources!!.getDrawable(R.drawable.ic_done, null))
            doneImageButton.setVisibilityGone()
        }
    }

    // Keys for the args bundle, plus the marker that sends a description to the WebView.
    companion object {
        private const val ARG_DESCRIPTION = ".description"
        private const val ARG_GEO_FENCE_NAME = ".geo_fence_name"
        private const val ARG_EDIT_MODE = ".edit_mode"
        private const val ARG_GEO_FENCE_RESOURCE_ID = ".geo_fence_resource_id"
        private const val ARG_GEO_FENCE_ID = ".geo_fence_id"
        private const val ARG_CAN_EDIT = ".can_mode"
        private const val HTML_PREFIX = "<html"
    }

    // Implemented by the target controller, which receives the edited text when no geofence ids
    // were supplied.
    interface EditDescriptionListener {
        fun descriptionChanged(currentDescription: String)
    }
}
