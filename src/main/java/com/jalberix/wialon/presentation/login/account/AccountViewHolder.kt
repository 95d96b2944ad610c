/*
 * Binds one Account row in a RecyclerView. Row clicks and remove-button clicks are forwarded, with
 * the account and its adapter position, to listeners that the adapter sets on the holder.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.setVisible

class AccountViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

    var itemClickListener: OnItemClickListener<Account>? = null
    var itemRemoveClickListener: OnItemRemoveClickListener? = null
    /**
     * This is set by bind, which must run before any click reaches the listeners installed in
     * init.
     */
    private lateinit var item: Account

    init {
        // Listeners are installed once and read the item and adapterPosition at click time, so a
        // rebound holder reports its current account. Null listeners make the click do nothing.
        v.setOnClickListener { itemClickListener?.onItemClick(item, it, adapterPosition) }
        v.findViewById<ImageView>(R.id.removeImageView).setOnClickListener {
            itemRemoveClickListener?.onItemRemoveClick(item, it, adapterPosition)
        }
    }

    fun bind(item: Account, position: Int) {
        this.item = item
        // The position argument is not used for the row's text; only the account name is shown.
        v.findViewById<TextView>(R.id.accountNameTextView).text = item.name
    }

    // While the account logs in its row shows progress in place of the remove button
    fun showProgress(show: Boolean) {
        setVisible(show, v.findViewById<ProgressBar>(R.id.progressBar))
        setVisible(!show, v.findViewById<ImageView>(R.id.removeImageView))
    }

    interface OnItemRemoveClickListener {
        fun onItemRemoveClick(item: Account, v: View, position: Int)
    }
}
