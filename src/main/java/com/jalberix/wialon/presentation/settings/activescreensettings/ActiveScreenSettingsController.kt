/*
 * Shows a dialog of radio buttons, one per entry of two string arrays, with the stored index
 * preselected, and reports the chosen index to the target controller when OK is pressed. The
 * constructors fill selectedActiveScreenSetting, onCreateView wires the buttons and finds
 * radioGroup, and onAttach then builds the buttons. The checked-change listener keeps
 * selectedActiveScreenSetting current, and the OK handler sends it back. onCreateView must run
 * before onAttach, because loadSettingsNames uses the lateinit radioGroup.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import android.media.MediaPlayer
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx

/**
 * T must be both a Controller and the listener, because it is stored as targetController and later
 * cast back to the listener.
 */
class ActiveScreenSettingsController<T : Controller> : BaseViewStateController<ActiveScreenSettingsContract.ContractView,
        ActiveScreenSettingsContract.Presenter, ActiveScreenSettingsState>, ActiveScreenSettingsContract.ContractView
        where T: ActiveScreenSettingsController.ActiveScreenSettingsListener {

    companion object {
        const val KEY_ACTIVE_SCREEN_SETTING = "active_screen_setting"
    }

    private var player: MediaPlayer? = null
    private lateinit var radioGroup: RadioGroup

    // Holds an entry index, which also equals the radio button id, since buttons get their index
    // as id.
    private var selectedActiveScreenSetting = -1

    override fun createViewState(): ActiveScreenSettingsState {
        return ActiveScreenSettingsState()
    }

    override fun createPresenter(): ActiveScreenSettingsPresenter {
        return getComponent().activeScreenSettingsPresenter
    }

    constructor(selectedActiveScreenSetting: Int, listener: T) : super() {
        this.selectedActiveScreenSetting = selectedActiveScreenSetting
        // Stored in args so that the Bundle constructor can rebuild the selection when Conductor
        // recreates this controller.
        args.putInt(KEY_ACTIVE_SCREEN_SETTING, selectedActiveScreenSetting)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        // Bundle.getInt returns 0 when the key is absent, so a missing value selects the first
        // entry.
        this.selectedActiveScreenSetting = args.getInt(KEY_ACTIVE_SCREEN_SETTING)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_active_screen_settings)

        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        btnOk.setOnClickListener {
            // The listener is called only when some button is checked, and it receives
            // selectedActiveScreenSetting; the dialog closes either way.
            if (radioGroup.checkedRadioButtonId != -1) {
                val id = radioGroup.checkedRadioButtonId
                val radioButton = radioGroup.findViewById<View>(id) as RadioButton
                val idx = radioGroup.indexOfChild(radioButton)
                val rb = radioGroup.getChildAt(idx) as RadioButton
                (targetController as ActiveScreenSettingsListener).onActiveScreenSettingSelected(this.selectedActiveScreenSetting)
            }
            router.popController(this)
        }

        val btnNo = view.findViewById<Button>(R.id.btn_dismiss)
        btnNo.setOnClickListener {
            router.popController(this)
        }

        val dialogWindow = view.findViewById<FrameLayout>(R.id.dialog_window)
        // Tapping the surrounding frame dismisses the dialog without calling the listener, the
        // same as the dismiss button.
        dialogWindow.setOnClickListener {
            router.popController(this)
        }

        // Assigned here so that onAttach can fill the group later.
        radioGroup = view.findViewById(R.id.settingsRadioGroup)

        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // A new player is created on each attach and released in onDetach.
        player = MediaPlayer()
        loadSettingsNames()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // It is stopped only while it is playing, but it is always released.
        if (player != null && player!!.isPlaying) {
            player?.stop()
        }
        player?.release()
    }

    private fun loadSettingsNames() {
        // Entries set how many buttons there are, while values give each button's text and tag.
        val blockScreenEntries = activity?.resources?.getStringArray(R.array.block_screen_entries)
        val blockScreenTitles = activity?.resources?.getStringArray(R.array.block_screen_values)

        // If there is no activity, no buttons are built.
        if (blockScreenEntries != null && blockScreenTitles != null) {
            // Defaults to the last entry when the stored index is not found
            var currentSelectedId = blockScreenEntries.size - 1

            // onAttach can run more than once, so clearing first stops buttons from being added
            // twice.
            radioGroup.removeAllViews()

            currentSelectedId = determineSelected(blockScreenEntries, blockScreenTitles, currentSelectedId)

            // Checks by id, which equals the index. For example, a stored value of 1 with three
            // entries checks the second button, while a stored value of 7 keeps the default of 2.
            radioGroup.check(radioGroup.getChildAt(currentSelectedId).id)
            // checkedId is the entry index, because the ids were set that way.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                selectedActiveScreenSetting = checkedId
            }
        }
    }

    // Adds one radio button per entry (its id is the entry index) and returns the index to check
    private fun determineSelected(
        blockScreenEntries: Array<String>,
        blockScreenTitles: Array<String?>,
        currentSelectedId: Int
    ): Int {
        var selectedIndex = currentSelectedId
        blockScreenEntries.forEachIndexed { index, value ->

            val rb = RadioButton(activity)
            // Titles are read by the entries' index, so the values array needs at least as many
            // items as the entries array.
            rb.text = blockScreenTitles[index]
            rb.id = index
            rb.tag = blockScreenTitles[index]
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            rb.setPadding(0f.dpToPx(), 12f.dpToPx(), 0f.dpToPx(), 12f.dpToPx())
            // A matching index replaces the passed default, and with no match the default is kept.
            if (index == selectedActiveScreenSetting) {
                selectedIndex = index
            }
            radioGroup.addView(rb)
        }
        return selectedIndex
    }

    // There is no state to set up for a fresh instance.
    override fun onNewViewStateInstance() {
    }

    override fun onRestored() {
    }

    // Implemented by the target controller, which receives the chosen entry index.
    interface ActiveScreenSettingsListener {

        fun onActiveScreenSettingSelected(settingId: Int)

    }
}
