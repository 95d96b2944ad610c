/*
 * Coordinates the main screen's keep-screen-on behaviour and its app-update prompt. Settings are
 * loaded on start and on every settings-update event; the loaded block-screen mode is stored and
 * handed to the view. Power connect and disconnect callbacks then toggle keep-screen-on using that
 * stored mode. Update-dialog clicks post analytics events, and skipping also saves the version
 * code. Restored connectivity is rebroadcast through the event observable.
 */
package com.jalberix.wialon.presentation

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.SaveVersionCodeToSkip
import com.jalberix.wialon.domain.interactor.ShouldShowAppUpdateDialog
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class MainPresenter @Inject constructor(private val eventObservable: EventObservable, private val subscriber: EventSubscriber,
                                        private val loadSettings: LoadSettings,
                                        private val shouldShowAppUpdateDialog: ShouldShowAppUpdateDialog,
                                        private val saveVersionCodeToSkip: SaveVersionCodeToSkip,
                                        private val analyticsPostEvent: AnalyticsPostEvent) :
        MvpBasePresenter<MainContract.ContractView>(), MainContract.Presenter {

    /**
     * Holds the id returned by subscribe; an empty string means no subscription has been made yet.
     */
    private var subscriberBlockScreenSettingChanged = ""
    /**
     * Starts at 0, which equals AUTO_LOCK_DISABLED_ON_CHARGING, so power events before the first
     * settings load behave as in that mode.
     */
    var currentBlockScreenMode: Int = 0

    /**
     * Values compared against the loaded blockScreenMode.
     */
    companion object {
        const val AUTO_LOCK_DISABLED_ON_CHARGING = 0
        const val AUTO_LOCK_DISABLED = 1
        const val AUTO_LOCK_ENABLED = 2
    }

    override fun onConnectivityRestored() {
        eventObservable.notify(Event.CONNECTIVITY_RESTORED)
    }

    override fun attachView(view: MainContract.ContractView) {
        super.attachView(view)

        // Subscribe to settings updates only once
        if (subscriberBlockScreenSettingChanged.isEmpty()) {
            subscriberBlockScreenSettingChanged = subscriber.subscribe(Event.SETTINGS_UPDATE) {
                applyBlockScreenSetting()
            }
        }
    }

    override fun detachView() {
        super.detachView()

        // Uses the stored id, so it must run after the subscription made in attachView.
        subscriber.unsubscribe(subscriberBlockScreenSettingChanged)
    }

    override fun onStart() {
        applyBlockScreenSetting()
    }

    private fun applyBlockScreenSetting() {
        // The first branch does nothing, so in that case currentBlockScreenMode keeps its previous
        // value.
        loadSettings.execute {
            it.either(
                    { },
                    {
                        // Stored even with no view attached, so later power callbacks still see
                        // the loaded mode.
                        currentBlockScreenMode = it.blockScreenMode
                        ifViewAttached {
                            it.initScreenMode(currentBlockScreenMode)
                        }
                    }
            )
        }
    }

    override fun onShowUpdateDialogLaterClicked() {
        analyticsPostEvent.params(AnalyticsEvent("New_version", "New_version", "Next_time")).execute {}
    }

    override fun onSkipThisVersionClicked(availableVersionCode: Int) {
        saveVersionCodeToSkip.setVersionCodeToSkip(availableVersionCode)
        analyticsPostEvent.params(AnalyticsEvent("New_version", "New_version", "Skip")).execute {}
    }

    override fun onUpdateAppClicked() {
        // The analytics event is posted only when a view is attached to open the store.
        ifViewAttached {
            it.showPlayStore()
            analyticsPostEvent.params(AnalyticsEvent("New_version", "New_version", "Update")).execute {}
        }
    }

    override fun onAppUpdateAvailable(availableVersionCode: Int) {
        // The dialog appears only when the use case returns true for this version code.
        if (shouldShowAppUpdateDialog.shouldShowAppUpdateDialog(availableVersionCode)) {
            ifViewAttached {
                it.showUpdateDialog(availableVersionCode)
            }
        }
    }

    override fun onPowerConnected() {
        // Only mode 0 reacts; modes 1 and 2 leave keep-screen-on untouched here.
        if (currentBlockScreenMode == AUTO_LOCK_DISABLED_ON_CHARGING) {
            ifViewAttached {
                it.enableKeepScreenOn()
            }
        }
    }

    override fun onPowerDisconnected() {
        if (currentBlockScreenMode == AUTO_LOCK_DISABLED_ON_CHARGING) {
            ifViewAttached {
                it.disableKeepScreenOn()
            }
        }
    }
}
