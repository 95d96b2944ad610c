/*
 * Mosby restorable view state for the groups screen. setGroups stores the loaded list and marks
 * the state as show-data. saveInstanceState and restoreInstanceState carry the list and the state
 * code through a Bundle. apply sends the groups back to the view only in the show-data state.
 */
package com.jalberix.wialon.presentation.main.groups

import android.os.Bundle
import com.jalberix.wialon.presentation.model.GroupModel
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class GroupsState : RestorableViewState<GroupsContract.ContractView> {

    private var groups: ArrayList<GroupModel> = ArrayList()
    private var state: Int = 0

    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
        private const val STATE_SHOW_DATA = 2
        private val KEY_GROUPS = GroupsState::class.java.name + "KeyGroups"
        private val KEY_STATE = GroupsState::class.java.name + "KeyState"
    }

    override fun saveInstanceState(out: Bundle) {
        out.putParcelableArrayList(KEY_GROUPS, groups)
        out.putInt(KEY_STATE, state)
    }

    override fun apply(view: GroupsContract.ContractView?, retained: Boolean) {
        if (state == STATE_SHOW_DATA && view != null) view.onGroupsLoaded(groups)
    }

    fun setGroups(groups: ArrayList<GroupModel>) {
        this.groups = groups
        state = STATE_SHOW_DATA
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<GroupsContract.ContractView>? {
        if (bundle != null) {
            // A missing list falls back to empty, and a missing state falls back to do-nothing, so
            // apply then sends nothing.
            groups = bundle.getParcelableArrayList(KEY_GROUPS) ?: ArrayList()
            state = bundle.getInt(KEY_STATE, STATE_DO_NOTHING)
            return this
        }
        // Returning null when there is no bundle means nothing was restored.
        return null
    }
}
