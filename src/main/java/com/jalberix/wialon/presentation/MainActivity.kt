/*
 * The launcher activity builds its dependency component lazily, attaches two Conductor routers and
 * hands them to the navigator, which then starts the app. The main router on controller_container
 * holds full screens, and the LCE router on lce_container holds overlays such as the no-connection
 * banner and alerts. Network and power changes are observed from onCreate until onDestroy: power
 * events go to the presenter, and a missing connection shows the banner. The presenter answers
 * through the ContractView methods here, which show the update dialog, open the Play Store and
 * switch keep-screen-on.
 */
package com.jalberix.wialon.presentation

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.jalberix.wialon.App
import com.jalberix.wialon.R
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.di.module.ActivityModule
import com.jalberix.wialon.di.module.NavigatorModule
import com.jalberix.wialon.presentation.support.createUpdateAvailableDialog
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.views.CustomTopToast
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The launcher activity: builds the activity component, holds the main and LCE routers and starts the app.
 */
class MainActivity : AppCompatActivity(), MainContract.ContractView {

    // This is built on first access from the application component. Controllers reach it through
    // this activity to inject themselves, so it lives exactly as long as this activity instance.
    val activityComponent: ActivityComponent by lazy {
        App.get(this).component.createActivityComponent()
            .activityModule(ActivityModule(this))
            .navigatorModule(NavigatorModule(AppNavigator(), IntentNavigator(this)))
            .build()
    }

    lateinit var router: Router
    // Back presses reach this router before the main one.
    lateinit var LCERouter: Router
    // At most one banner instance is kept; null means none is on the LCE back stack, and
    // showLoadError relies on that to avoid pushing a second one.
    var loadErrorController: LoadErrorController? = null
    val controllers: MutableMap<String, MutableSet<View>> = mutableMapOf()

    // The same instance must be registered in onCreate and unregistered in onDestroy.
    private val networkCallback = MainActivityNetworkCallbackClosure(this)
    private val powerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any action other than ACTION_POWER_CONNECTED counts as a disconnect; the filter from
            // MainActivityOnCreateClosure2 decides which actions arrive at all.
            if (intent.action == Intent.ACTION_POWER_CONNECTED) presenter.onPowerConnected() else presenter.onPowerDisconnected()
        }
    }

    // The presenter is resolved on first use; it is attached in onCreate and detached in
    // onDestroy.
    val presenter: MainContract.Presenter by lazy { activityComponent.mainPresenter }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        activityComponent.inject(this)
        presenter.attachView(this)

        router = Conductor.attachRouter(this, controller_container, savedInstanceState)
        LCERouter = Conductor.attachRouter(this, lce_container, savedInstanceState)
        // After a restore, the banner may already sit on the restored LCE back stack; picking it
        // up here keeps showLoadError from pushing a duplicate.
        loadErrorController = LCERouter.backstack.map { it.controller() }.filterIsInstance<LoadErrorController>().firstOrNull()
        val navigator = activityComponent.appNavigator()
        // Both routers are handed to the navigator before the app is started through it.
        navigator.initRouters(router, LCERouter)
        navigator.startApp()

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // An empty NetworkRequest matches any network.
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        registerReceiver(powerReceiver, MainActivityOnCreateClosure2())
        // A null activeNetworkInfo counts as not connected, so the banner shows at start.
        if (connectivityManager.activeNetworkInfo?.isConnected != true) showLoadError()
        // Update info comes back asynchronously; only the UPDATE_AVAILABLE case reaches the
        // presenter, together with the offered version code.
        AppUpdateManagerFactory.create(this).appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) presenter.onAppUpdateAvailable(info.availableVersionCode())
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onDestroy() {
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        unregisterReceiver(powerReceiver)
        presenter.detachView()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The LCE router gets Back first, so an overlay closes before the main stack moves; the
        // activity handles Back itself only if neither router did.
        if (!LCERouter.handleBack() && !router.handleBack()) super.onBackPressed()
    }

    fun showLoadError() {
        // An existing banner is reused and only told to show its message.
        if (loadErrorController == null) {
            loadErrorController = LoadErrorController()
            LCERouter.pushController(RouterTransaction.with(loadErrorController!!))
        }
        loadErrorController?.showNoConnection(true)
    }

    // With addToBackstack false, setRoot replaces the whole main stack with this controller.
    fun showFullScreen(controller: Controller, addToBackstack: Boolean = true) {
        if (addToBackstack) router.pushController(RouterTransaction.with(controller))
        else router.setRoot(RouterTransaction.with(controller))
    }

    fun showFullScreenAlert(message: String, @ColorRes color: Int, onClose: () -> Unit) {
        alertTextView.text = message
        alertTextView.setBackgroundColor(ContextCompat.getColor(this, color))
        alertTextView.visibility = View.VISIBLE
        // After ALERT_DURATION, 2000 ms, the alert is hidden and then onClose runs on the main
        // thread.
        Handler(Looper.getMainLooper()).postDelayed({
            alertTextView.visibility = View.GONE
            onClose()
        }, ALERT_DURATION)
    }

    fun showMessage(text: String) {
        CustomTopToast(this, layout, text).show()
    }

    fun showError(text: String) {
        errorTextView.text = text
        errorTextView.visibility = View.VISIBLE
    }

    fun hideError() {
        errorTextView.visibility = View.GONE
    }

    fun hideSoftKeyboard() {
        hideSoftKeyboard(this)
    }

    override fun showUpdateDialog(availableVersionCode: Int) {
        // The builder may return null, in which case nothing is shown; the skip button passes on
        // the version code offered.
        createUpdateAvailableDialog(this, getString(R.string.new_version_available), null,
            onUpdateButton = { presenter.onUpdateAppClicked() },
            onSkipThisVersionButton = { presenter.onSkipThisVersionClicked(availableVersionCode) },
            onNextTimeButton = { presenter.onShowUpdateDialogLaterClicked() })?.show()
    }

    override fun showPlayStore() {
        // The Play Store app's market scheme is tried first; if no app handles it, the store's web
        // page opens instead.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    override fun enableKeepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun disableKeepScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initScreenMode(mode: Int) {
        val charging = (getSystemService(Context.BATTERY_SERVICE) as BatteryManager).isCharging
        // The screen is kept on when auto-lock is disabled, or when it is disabled only while
        // charging and the battery reports charging; every other case clears the flag. The
        // charging state is read once per call.
        if (mode == MainPresenter.AUTO_LOCK_DISABLED || (mode == MainPresenter.AUTO_LOCK_DISABLED_ON_CHARGING && charging)) {
            enableKeepScreenOn()
        } else {
            disableKeepScreenOn()
        }
    }

    companion object {
        private const val ALERT_DURATION = 2000L
    }
}
