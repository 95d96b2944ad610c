/*
 * Receives taps from the adapter: a FAQ row's id, or the footer.
 */
package com.jalberix.faq.presenter.fragments

interface OnItemClick {
    fun cellClick(id: Int)
    fun footerClick()
}
