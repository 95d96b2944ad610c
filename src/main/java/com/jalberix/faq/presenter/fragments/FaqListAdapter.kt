/*
 * Shows each FAQ question as a list row, followed by one extra footer row, and forwards taps to an
 * OnItemClick callback. getItemCount reserves the slot after the last FAQ, and getItemViewType
 * marks that position as the footer. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the text and attaches the click listeners.
 */
package com.jalberix.faq.presenter.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalberix.faq.R
import com.jalberix.faq.data.model.Faq

class FaqListAdapter(private val faqs: List<Faq>,
                     val context: Context,
                     val onClick: OnItemClick): RecyclerView.Adapter<FaqListAdapter.ViewHolder>() {
    private val VIEW_TYPE_FOOTER = 21
    private val VIEW_TYPE_CELL = 22

    /**
     * For example, three FAQs give four rows: positions 0 to 2 are cells and 3 is the footer.
     */
    override fun getItemCount(): Int = faqs.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View
        val holder = if (viewType == VIEW_TYPE_CELL) {
            v = LayoutInflater.from(context).inflate(R.layout.faq_list_item, parent, false)
            ViewHolder(v, viewType)
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.faq_list_footer, parent, false)
            ViewHolder(v, viewType)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // An empty list still yields one row, the footer at position 0.
        return if (position == faqs.size) VIEW_TYPE_FOOTER else VIEW_TYPE_CELL
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.viewType == VIEW_TYPE_CELL) {
            holder.tvFaq?.text = faqs[position].q
            // The lambda reads the FAQ at the position bound here when the row is tapped.
            holder.itemView.setOnClickListener { onClick.cellClick(faqs[position].id) }
        } else {
            holder.itemView.setOnClickListener { onClick.footerClick() }
        }
    }

    inner class ViewHolder(v: View, val viewType:Int): RecyclerView.ViewHolder(v) {
        /**
         * This is nullable so that a layout without tv_faq, such as the footer's, yields null
         * instead of failing.
         */
        val tvFaq: TextView? = v.findViewById(R.id.tv_faq)
    }
}
