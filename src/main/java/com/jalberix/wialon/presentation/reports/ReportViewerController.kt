/*
 * Displays a PDF report stored on disk, with a toolbar titled by the file name, a share button and
 * tappable links. The path comes in through either constructor and is also kept in the
 * controller's args, so the Bundle constructor can recover it when the controller is recreated. On
 * attach, the path is copied into ReportViewerState. The view state then feeds it back through
 * onRestored, or the new/restored view-state hooks call showReport directly. The screen follows
 * the sensor orientation while attached, and back navigation switches that off again.
 */
package com.jalberix.wialon.presentation.reports

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.reports.ReportViewerContract.ContractView
import com.jalberix.wialon.presentation.reports.ReportViewerContract.Presenter
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import kotlinx.android.synthetic.main.controller_report_viewer.view.*
import java.io.File

class ReportViewerController : BaseViewStateController<ContractView, Presenter, ReportViewerState>, ContractView {

    /**
     * Set by either constructor and possibly replaced in onRestored; onCreateView and showReport
     * assert it is non-null.
     */
    var filePath: String? = null

    /**
     * Used when the controller is rebuilt from its args, and reads the path stored by the String
     * constructor.
     */
    constructor(args: Bundle) : super(args) {
        filePath = args.getString(ARG_FILE_PATH)
    }

    constructor(filePath: String) : super() {
        this.filePath = filePath
        // Storing the path in args is what lets the Bundle constructor restore the same path
        // later.
        args.putString(ARG_FILE_PATH, filePath)
    }

    override fun createViewState(): ReportViewerState = ReportViewerState()

    override fun createPresenter(): ReportViewerPresenter = component.reportViewerPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view: View = container._inflate(R.layout.controller_report_viewer)

        // Only the last path segment is shown, e.g. "/data/reports/trip.pdf" gives the title
        // "trip.pdf".
        view.toolbar.title = File(filePath!!).name
        view.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<ImageButton>(R.id.shareImageButton).setOnClickListener {
            filePath?.let { presenter.shareReport(it) }
        }

        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Copying the path into the view state lets it be written to the saved bundle as fileUri.
        filePath?.let {
            viewState?.setFilePath(it)
        }
        // Rotation follows the sensor only while this screen is attached; handleBack resets it.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Called from ReportViewerState.apply with the saved path, which replaces the current one; if
     * the view is not yet created, nothing is drawn here.
     */
    override fun onRestored(fileUri: String?) {
        filePath = fileUri
        view?.let { showReport(it) }
    }

    /**
     * A missing file leaves the viewer untouched, and load errors are only printed, so the screen
     * can stay empty.
     */
    private fun showReport(view: View) {
        val file = File(filePath!!)
        if (file.exists()) {
            try {
                view.pdfView.setVisibilityVisible()
                // Pages are separated by 10 units, and a scroll handle is attached for fast
                // paging.
                view.pdfView.fromFile(file)
                        .spacing(10)
                        .scrollHandle(DefaultScrollHandle(view.context))
                        .linkHandler { linkTapEvent ->
                            val uri = linkTapEvent.link.uri
                            val page = linkTapEvent.link.destPageIdx
                            // Only links carrying a non-empty URI are acted on; other links are
                            // ignored.
                            if (uri?.isNotEmpty() == true) {
                                handleUri(uri)
                            }
                        }
                        .load()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun handleUri(uri: String) {
        // Opens the URI with whichever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    override fun handleBack(): Boolean {
        // Undoes the sensor orientation set in onAttach before the default back handling runs.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        return super.handleBack()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    /**
     * With a fresh view state there is nothing to restore, so the report is drawn from the current
     * filePath.
     */
    override fun onNewViewStateInstance() {
        view?.let { showReport(it) }
    }

    /**
     * After the base restore, the report is redrawn from the current filePath.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        showReport(view)
    }

    companion object {
        private const val ARG_FILE_PATH = "filePath"
    }
}
