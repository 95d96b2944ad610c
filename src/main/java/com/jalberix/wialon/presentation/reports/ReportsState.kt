/*
 * Keeps the reports screen's choices (template, item, time interval, server time and orientation)
 * and a loading flag, so they survive a Mosby view-state save and restore. The setters fill the
 * fields. saveInstanceState writes them into a Bundle, and restoreInstanceState reads them back.
 * apply then replays them to the view through one onRestored call, where the flag becomes the
 * loading boolean.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.reports.OrientationDialogController.Companion.Orientation
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class ReportsState : RestorableViewState<ReportsContract.ContractView> {


    /**
     * Both model fields go into the Bundle through putParcelable, so the types must be Parcelable.
     */
    var currentTemplate: TemplateModel? = null
    var currentItem: ItemModel? = null

    var serverTime: ServerTime? = null

    var intervalFrom: Long? = null

    var intervalTo: Long? = null

    var currentOrientation: Orientation? = null

    /**
     * Holds STATE_DO_NOTHING or STATE_SHOW_LOADING, and it starts as STATE_DO_NOTHING.
     */
    private var state = 0

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    fun setIntervalFrom(value: Long) {
        intervalFrom = value
    }

    fun setIntervalTo(value: Long) {
        intervalTo = value
    }

    fun setServerTimes(value: ServerTime) {
        this.serverTime = value
    }

    fun setTemplate(value: TemplateModel?) {
        currentTemplate = value
    }

    fun setItem(value: ItemModel?) {
        currentItem = value
    }

    override fun saveInstanceState(out: Bundle) {
        out.putParcelable(KEY_TEMPLATES, currentTemplate)
        out.putParcelable(KEY_OBJECTS, currentItem)
        serverTime?.let {
            // ServerTime is copied into the parcelable ServerTimeModel. For example, a saved time
            // of 90000 comes back as 90 after the division in restoreInstanceState.
            out.putParcelable(KEY_SERVER_TIME, ServerTimeModel(it.timeInMs, it.timeZone))
        }
        intervalFrom?.let { out.putLong(KEY_INTERVAL_FROM, it) }
        intervalTo?.let { out.putLong(KEY_INTERVAL_TO, it) }
        // The state is always written, so a restore gets back the exact loading flag.
        out.putInt(KEY_STATE, state)
        currentOrientation?.let { out.putString(KEY_ORIENTATION, it.name) }
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<ReportsContract.ContractView>? {
        // Returning null tells Mosby there is no state to restore.
        if (bundle == null) return null

        bundle.apply {
            currentTemplate = getParcelable<TemplateModel>(KEY_TEMPLATES)
            currentItem = getParcelable<ItemModel>(KEY_OBJECTS)
            // The containsKey check is needed because getLong returns 0 for a missing key, which
            // would turn an unset bound into epoch zero.
            intervalFrom = if (containsKey(KEY_INTERVAL_FROM)) getLong(KEY_INTERVAL_FROM) else null
            intervalTo = if (containsKey(KEY_INTERVAL_TO)) getLong(KEY_INTERVAL_TO) else null
            state = getInt(KEY_STATE)
            val serverTimeModel = getParcelable<ServerTimeModel>(KEY_SERVER_TIME)
            serverTimeModel?.let {
                // saved in milliseconds, restored as seconds
                serverTime = ServerTime(it.time / 1000, it.timeZone)
            }
            // A missing orientation falls back to LANDSCAPE, so after a restore the orientation is
            // never null.
            currentOrientation = Orientation.valueOf(
                getString(KEY_ORIENTATION) ?: Orientation.LANDSCAPE.name)
        }
        return this
    }

    override fun apply(view: ReportsContract.ContractView?, retained: Boolean) {
        // Both branches pass the same fields and differ only in the loading boolean.
        when (state) {
            STATE_SHOW_LOADING -> view?.onRestored(currentTemplate,
                currentItem,
                intervalFrom,
                intervalTo,
                serverTime,
                true,
                currentOrientation)
            STATE_DO_NOTHING -> view?.onRestored(currentTemplate,
                currentItem,
                intervalFrom,
                intervalTo,
                serverTime,
                false,
                currentOrientation)
        }
    }

    companion object {

        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1

        /**
         * Each key is prefixed with the class name so it does not clash with other entries in the
         * same Bundle.
         */
        private val KEY_TEMPLATES = ReportsState::class.java.name + "KeyTemplates"
        private val KEY_OBJECTS = ReportsState::class.java.name + "KeyObjects"
        private val KEY_INTERVAL_FROM = ReportsState::class.java.name + "KeyIntervalFrom"
        private val KEY_INTERVAL_TO = ReportsState::class.java.name + "KeyIntervalTo"
        private val KEY_STATE = ReportsState::class.java.name + "KeyState"
        private val KEY_SERVER_TIME = ReportsState::class.java.name + "KeyServerTime"
        private val KEY_SERVER_TIME_ZONE = ReportsState::class.java.name + "KeyServerTimeZone"
        private val KEY_ORIENTATION = ReportsState::class.java.name + "KeyOrientation"
    }
}
