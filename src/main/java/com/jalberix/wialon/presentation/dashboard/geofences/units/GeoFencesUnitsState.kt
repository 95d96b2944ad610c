package com.jalberix.wialon.presentation.dashboard.geofences.units

import android.os.Bundle
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsContract.ContractView
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class GeoFencesUnitsState: RestorableViewState<ContractView> {

	companion object {
		// The state we have. In a real application we would probably use an enum
		private const val STATE_DO_NOTHING = 0

		// The key to save the state into a Bundle
		private val KEY_STATE = GeoFencesUnitsState::class.java.name + "KeyState"
	}

	/**
	 * This is the only state value, and apply does nothing for it, so restoring never changes the
	 * view.
	 */
	private var state = STATE_DO_NOTHING

	// This method is called to save the state into the bundle
	override fun saveInstanceState(outState: Bundle) {
		outState.putInt(KEY_STATE,state)
	}

	// This method is called to restore the state from the bundle
	override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<ContractView>? {
		return when(bundle){
			// A null bundle restores nothing.
			null -> null
			else -> {
				// A bundle without the key falls back to STATE_DO_NOTHING.
				state = bundle.getInt(KEY_STATE,STATE_DO_NOTHING)
				this
			}
		}
	}

	override fun apply(view: ContractView, retained: Boolean) {
		when (state){
			STATE_DO_NOTHING -> { // do nothing
			}
		}
	}

}
