/*
 * RecyclerView adapter that lists Android accounts, with at most one row showing progress. setData
 * replaces the list and redraws every row. showProgress marks the first row whose name matches and
 * stopProgress clears it, each redrawing only that row. Click and remove listeners are copied into
 * holders when they are created, so holders built earlier keep the listeners they had.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate

class AccountsAdapter : RecyclerView.Adapter<AccountViewHolder>() {

    private val accounts = ArrayList<Account>()
    private var itemClickListener: OnItemClickListener<Account>? = null
    private var itemRemoveClickListener: AccountViewHolder.OnItemRemoveClickListener? = null
    /**
     * Position of the row showing progress, or null when there is none; showProgress sets it and
     * stopProgress clears it.
     */
    private var progressItem: Int? = null

    fun setData(accounts: List<Account>) {
        this.accounts.clear()
        this.accounts.addAll(accounts)
        notifyDataSetChanged()
    }

    fun showProgress(accountName: String) {
        try {
            // Takes the first index whose account name equals accountName. If none matches,
            // first() throws and the catch leaves progressItem unchanged.
            progressItem = accounts.withIndex()
                    .filter { it.value.name == accountName }
                    .map { it.index }
                    .first()
            notifyItemChanged(progressItem!!)
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
        }
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener<Account>?) {
        this.itemClickListener = itemClickListener
    }

    fun setOnItemRemoveClickListener(itemRemoveClickListener: AccountViewHolder.OnItemRemoveClickListener?) {
        this.itemRemoveClickListener = itemRemoveClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val holder = AccountViewHolder(parent._inflate(R.layout.item_account_login))
        holder.itemClickListener = itemClickListener
        holder.itemRemoveClickListener = itemRemoveClickListener
        return holder
    }

    override fun getItemCount() = accounts.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(accounts[position], position)
        holder.showProgress(progressItem != null && position == progressItem)
    }

    fun stopProgress() {
        if (progressItem != null) {
            // Copied to a local before clearing, so the old row can still be redrawn without
            // progress.
            val progressItem = progressItem
            this.progressItem = null
            notifyItemChanged(progressItem!!)
        }
    }
}
