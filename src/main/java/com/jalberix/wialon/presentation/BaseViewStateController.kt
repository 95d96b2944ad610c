/*
 * Lets Mosby's Conductor view-state lifecycle listener store and restore a view state for a
 * controller. The listener works through the callback overrides: it reads and writes the restoring
 * flag and the view-state field, and subclasses supply new states through createViewState. The
 * class also offers a clipboard copy that confirms with a message through the hosting
 * MainActivity.
 */
package com.jalberix.wialon.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.hannesdorfmann.mosby3.conductor.viewstate.delegate.MvpViewStateConductorDelegateCallback
import com.hannesdorfmann.mosby3.conductor.viewstate.delegate.MvpViewStateConductorLifecycleListener
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * Base ViewState conroller
 */
abstract class BaseViewStateController<V : MvpView, P : MvpPresenter<V>, VS : ViewState<V>> :
	BaseController<V, P>,
	MvpViewStateConductorDelegateCallback<V, P, VS> {

	/**
	 * Changed only through setRestoringViewState by the lifecycle listener returned below.
	 */
	private var restoringViewState: Boolean = false
	private var viewState: VS? = null

	constructor() : super() {}
	constructor(args: Bundle) : super(args) {}

	override fun getMosbyLifecycleListener(): Controller.LifecycleListener {
		return MvpViewStateConductorLifecycleListener(this)
	}

	override fun isRestoringViewState(): Boolean {
		return restoringViewState
	}

	override fun setRestoringViewState(restoringViewState: Boolean) {
		this.restoringViewState = restoringViewState
	}

	override abstract fun createViewState(): VS

	override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

	override fun setViewState(viewState: VS) {
		this.viewState = viewState
	}

	override fun getViewState(): VS? {
		return viewState
	}

	fun copyToClipBoard(text: String?, notificationName: String?) {
		val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
		val clip = ClipData.newPlainText(notificationName, text)
		// Without an attached activity the clipboard lookup yields null and no clip is set.
		clipboard?.setPrimaryClip(clip)
		(activity!! as MainActivity).showMessage("${activity?.getString(R.string.copied)}")
	}
}
