/*
 * Shows a fixed "what's new" screen: the toolbar's back arrow and the OK button both pop this
 * controller off the router, and the body is a list built from the whats_new_items string array,
 * one bulleted text row per entry. The presenter comes from the component, and both view-state
 * hooks are left empty.
 */
package com.jalberix.wialon.presentation.whatsnew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.dpToPx

class WhatsNewController : BaseViewStateController<WhatsNewContract.ContractView, WhatsNewContract.Presenter, WhatsNewState>(),
    WhatsNewContract.ContractView {

    override fun createViewState(): WhatsNewState {
        return WhatsNewState()
    }

    override fun createPresenter(): WhatsNewPresenter {
        return getComponent().whatsNewPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = inflater.inflate(R.layout.controller_whats_new, container, false)

        v.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { router.popController(this) }
        v.findViewById<Button>(R.id.btn_ok).setOnClickListener { router.popController(this) }

        val itemsLayout = v.findViewById<LinearLayout>(R.id.itemsLayout)
        // Rows are added in array order, so the order in the resource is the display order. Each
        // call of onCreateView rebuilds the rows from scratch, so they are never appended twice to
        // the same layout.
        for (item in v.resources.getStringArray(R.array.whats_new_items)) {
            itemsLayout.addView(TextView(v.context).apply {
                text = "\u2022 $item"
                textSize = 16f
                // Only vertical padding is set, so each row's horizontal inset comes from
                // itemsLayout itself.
                setPadding(0, dpToPx(8f), 0, dpToPx(8f))
            })
        }
        return v
    }

    override fun onNewViewStateInstance() {
    }

    override fun onRestored() {
    }
}
