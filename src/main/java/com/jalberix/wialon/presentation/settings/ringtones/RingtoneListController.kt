/*
 * Shows a dialog-style screen that lists sounds as radio buttons, plays a preview of each one when
 * it is checked, and reports the chosen index to the target controller when OK is pressed. The
 * starting index comes from the constructor and is stored in args, so the Bundle constructor can
 * restore it when the controller is recreated. onCreateView wires the buttons and the group,
 * onAttach creates a player and fills the group, and onDetach stops and releases the player. Each
 * button's id equals its position in the sound arrays.
 */
package com.jalberix.wialon.presentation.settings.ringtones

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import kotlinx.android.synthetic.main.controller_ringtone_list.view.*

class RingtoneListController<T> : Controller
        where T : Controller, T : RingtoneListController.RingtoneListListener {

    // Assigned in onCreateView, which runs before onAttach, so it is set by the time
    // loadSoundNames uses it.
    private lateinit var radioGroup: RadioGroup

    // Index into the sound arrays; every check change updates it, and OK reports it.
    private var selectedRingtone: Int = 0

    private var player: MediaPlayer? = null

    // The bounds on T make sure the target implements the listener that the OK handler casts to.
    constructor(selectedRingtone: Int, listener: T) : super() {
        this.selectedRingtone = selectedRingtone
        args.putInt(KEY_SELECTED_RINGTONE, selectedRingtone)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        selectedRingtone = args.getInt(KEY_SELECTED_RINGTONE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_ringtone_list).apply {
            btn_ok.setOnClickListener {
                // A value of -1 means no button is checked, so nothing is reported, but the screen
                // still closes.
                if (radioGroup.checkedRadioButtonId != -1) {
                    (targetController as RingtoneListController.RingtoneListListener).onRingtoneSelected(selectedRingtone)
                }
                router.popController(this@RingtoneListController)
            }
            btn_dismiss.setOnClickListener {
                router.popController(this@RingtoneListController)
            }
            dialog_window.setOnClickListener {
                router.popController(this@RingtoneListController)
            }
            radioGroup = soundsRadioGroup
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        player = MediaPlayer()
        loadSoundNames()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        if (player?.isPlaying == true) player?.stop()
        player?.release()
    }

    private fun loadSoundNames() {
        activity?.let {
            // If either array is missing, the group stays empty and no listener is attached.
            val soundValues = it.resources?.getStringArray(R.array.sounds_values) ?: return
            val soundNames = it.resources?.getStringArray(R.array.sounds_names) ?: return

            radioGroup.removeAllViews()
            // Falls back to the first button when selectedRingtone matches no index; for example,
            // 7 with five sounds checks index 0.
            var needCheck = 0
            soundValues.forEachIndexed { index, _ ->
                val radioButton: RadioButton = RadioButton(activity)
                radioButton.text = soundNames[index]
                // Using the index as the id lets checkedId serve as the array position in the
                // listener and in getSoundRawResource.
                radioButton.id = index
                radioButton.tag = soundValues[index]
                radioButton.textSize = 16f
                radioButton.setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
                if (index == selectedRingtone) needCheck = index
                radioGroup.addView(radioButton)
            }
            // This runs before the listener is set, so the initial selection plays no preview.
            radioGroup.check(radioGroup.getChildAt(needCheck).id)
            var isStopPlayer = true
            // On each check, the current player is released, and a new one is created and started
            // if the sound resolves to a raw resource.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                if (!isStopPlayer && player?.isPlaying == true) {
                    player?.apply {
                        stop()
                        release()
                        isStopPlayer = true
                    }
                }
                player?.release()
                player = null
                val soundResource = getSoundRawResource(checkedId)
                // getIdentifier returns 0 when no raw resource has that name, and then nothing
                // plays.
                if (soundResource != 0) {
                    isStopPlayer = false
                    player = MediaPlayer.create(activity, soundResource)
                    player!!.start()
                }
                selectedRingtone = checkedId
            }
        }
    }

    private fun getSoundRawResource(position: Int): Int {
        val soundValues = resources?.getStringArray(R.array.sounds_values)
        if (position < 0 || position > soundValues!!.size) return 0
        // Looks up the sound value string as a raw resource name in the app's package.
        return resources!!.getIdentifier(soundValues[position], "raw", activity!!.packageName)
    }

    companion object {
        const val KEY_SELECTED_RINGTONE = "selected_ringtone"
    }

    interface RingtoneListListener {
        fun onRingtoneSelected(ringtoneId: Int)
    }
}
