/*
 * Shows a web page inside a Conductor controller, with a toolbar whose navigation icon steps back
 * through the page history. onCreateView inflates the layout, sets the toolbar title from
 * NavigationMenuItemModel.customMenuName and configures the WebView. onAttach then loads
 * customMenuUrl each time the view is attached. After each page finishes, the WebViewClient shows
 * or clears the back icon, and clicking the icon goes back only when history exists.
 */
package com.jalberix.wialon.presentation.customtab

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.controller_custom.view.*

class CustomController: Controller() {

    // The lint suppression covers the JavaScript setting turned on below.
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_custom).apply {
            toolbar.run {
                title = NavigationMenuItemModel.customMenuName
            }
            customWebView.run {
                webViewClient = object : WebViewClient() {
                    // Show the back icon only while the page history allows going back
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        if (view != null && view.canGoBack()) {
                            // The toolbar is reached through this@apply, the inflated root,
                            // because plain `this` here is the WebViewClient.
                            this@apply.toolbar?.navigationIcon = ContextCompat.getDrawable(activity!!, R.drawable.ic_back)
                        } else {
                            this@apply.toolbar?.navigationIcon = null
                        }
                    }
                }
                settings.run {
                    javaScriptEnabled = true
                }
                settings.setSupportZoom(true)
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                isScrollbarFadingEnabled = false
            }
            // No icon at first, since the first page has no history to return to.
            toolbar?.navigationIcon = null
            toolbar?.setNavigationOnClickListener {
                if (customWebView.canGoBack()) {
                    customWebView.goBack()
                }
            }
        }
    }

    override fun onAttach(view: View) {
        // Loading happens in onAttach rather than onCreateView, so the URL is requested again on
        // every attach.
        view.customWebView.loadUrl(NavigationMenuItemModel.customMenuUrl)
    }
}
