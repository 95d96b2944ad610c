/*
 * A horizontal chip selector built on RecyclerView. Callers add (id, name) items, and the inner
 * adapter shows each one as a button with an optional badge. A selection, by tap, selectItem or
 * setSelectedItem, goes through the selectedItem setter, which clears that entry's badge,
 * refreshes every row and tells the listener. The selected id also serves as a list position, both
 * for clearing the badge and for snapping. When all names together fit the screen and spreading is
 * on, each chip is widened to an equal share of the screen width.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import kotlinx.android.synthetic.main.item_recycler_selector.view.*

class RecyclerSelector @JvmOverloads constructor(context: Context,
                                                 attributeSet: AttributeSet?
) :
    RecyclerView(context, attributeSet) {
    // Insertion order is the display order, and an index here is the adapter position.
    private val items = mutableListOf<RecyclerSelectorItem>()
    fun selectedItem(): Long = 0L
    private var spreadChips = true
    // Renaming the generated setter keeps it from clashing on the JVM with the explicit
    // setSelectedItem(Long) below.
    @set:JvmName("changeSelectedItem")
    var selectedItem: Long = -1
        set(value) {
            field = value
            // The id is used as an index, so a badge is cleared only when the id falls within the
            // current list; -1 or a large id skips this step.
            if (field >= 0 && items.size > field) {
                items[field.toInt()].hasBadge = false
            }
            adapter?.notifyDataSetChanged()
            // The listener fires on every assignment, even when the value is unchanged.
            onItemSelectedListener?.onItemSelected(value)
        }

    private var onItemSelectedListener: OnItemSelectedListener? = null

    fun setSpreadChips(spread: Boolean) {
        spreadChips = spread
    }

    fun setSelectedItem(itemId: Long) {
        selectedItem = itemId
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        onItemSelectedListener = listener
    }

    interface OnItemSelectedListener {
        fun onItemSelected(itemId: Long)
    }

    init {
        adapter = RecyclerSelectorAdapter()
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    fun addItem(itemId: Int, itemName: String) = addItem(itemId.toLong(), itemName)

    fun addItem(itemId: Long, itemName: String) {
        items.add(RecyclerSelectorItem(itemId, itemName))
        adapter?.notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        adapter?.notifyDataSetChanged()
    }

    fun makeItemsClickable(clickable: Boolean) {
        val alpha = if (clickable) 1F else 0.3F
        // At 0.3 alpha the whole strip is dimmed, not single chips.
        this.setAlpha(alpha)
        (adapter as RecyclerSelectorAdapter).makeItemsClickable(clickable)
    }

    fun selectItem(itemId: Long) {
        selectedItem = itemId
        adapter?.notifyDataSetChanged()
        // Handler() posts to the current thread's looper, so the snap runs 500 ms after the
        // refresh has been queued.
        Handler().postDelayed({
            this.smoothSnapToPosition(selectedItem.toInt())
        }, ANIMATION_DELAY_MILLIS)
    }

    inner class RecyclerSelectorAdapter : Adapter<RecyclerSelectorAdapter.ViewHolder>() {
        var itemsAreClickable = true

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Each button is capped at 0.8 of screenWidth, so a long name cannot take up the whole
            // strip.
            val maxItemWidth = (screenWidth * NOTIFICATION_NAME_BUTTON_WIDTH_PERCENT).toInt()
            val view = parent._inflate(R.layout.item_recycler_selector)
            val buttonItem = view.findViewById<Button>(R.id.itemButton)
            buttonItem.maxWidth = maxItemWidth

            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun makeItemsClickable(clickable: Boolean) {
            itemsAreClickable = clickable
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (itemsIsSmall() && spreadChips) {
                val containerWidth = getContainerWidth(itemCount)
                val buttonContainer = holder.itemView.findViewById<Button>(R.id.itemButton)
                val layoutParams = buttonContainer.layoutParams
                // A chip is widened only if its text plus 16dp fits its share, so a long name
                // keeps its own width. For example, with a 1080 px screen, 3 items and 16dp = 32
                // px, the share is 328 px.
                if (getTextWidth(items[position].itemName) + 16F.dpToPx() < containerWidth) {
                    layoutParams.width = containerWidth
                }
                holder.itemView.findViewById<Button>(R.id.itemButton).layoutParams = layoutParams
            }

            holder.bind(items[position])
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
            lateinit var item: RecyclerSelectorItem

            init {
                v.setOnClickListener {
                    // The flag is read at click time, so makeItemsClickable takes effect without
                    // rebinding. The item is set in bind, which runs before a row is shown.
                    if (itemsAreClickable) {
                        selectedItem = item.itemId
                        it.isSelected = true
                        this@RecyclerSelector.smoothSnapToPosition(
                            selectedItem.toInt()
                        )
                    }
                }
            }

            fun bind(item: RecyclerSelectorItem) {
                this.item = item
                v.itemButton.text = item.itemName
                v.itemButton.tag = item.itemId
                v.itemButton.isSelected = item.itemId == selectedItem
                if (item.hasBadge) {
                    v.badgeImageView.setVisibilityVisible()
                } else {
                    v.badgeImageView.setVisibilityGone()
                }

            }
        }
    }

    fun removeBadgeFromChip(tabName: String) {
        val find = items.find {
            it.itemName == tabName
        }
        find?.hasBadge = false
        adapter?.notifyDataSetChanged()
    }

    fun updateBadges(listOfNames: List<String>?) {
        // An empty name puts the badge on the first chip
        if (listOfNames?.find { name -> name == "" } != null) {
            items.firstOrNull()?.hasBadge = true
        } else {
            // Without an empty name, the first chip's badge is cleared here, even if its own name
            // is listed; the loop below can set it again.
            if (items.isNotEmpty()) {
                items[0].hasBadge = false
            }
        }

        items.forEach {
            // Listed names gain a badge, but unlisted chips other than the first keep whatever
            // badge they had.
            if (listOfNames?.find { name -> name == it.itemName } == it.itemName) {
                it.hasBadge = true
            }
            // A null or empty list clears every badge.
            if (listOfNames.isNullOrEmpty()) {
                it.hasBadge = false
            }
        }
        adapter?.notifyDataSetChanged()
    }

    fun getContainerWidth(count: Int): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The screen width is split evenly per chip, minus 16dp of margin; count must be non-zero
        // or the division throws.
        return (displayMetrics.widthPixels) / count - 16F.dpToPx()
    }

    fun itemsIsSmall(): Boolean {
        var text = ""
        items.forEach {
            text += it.itemName
        }

        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The combined width of all names plus 16dp per item must be below the screen width in
        // pixels for the chips to count as small.
        return getTextWidth(text) + 16F.dpToPx() * items.size < displayMetrics.widthPixels
    }

    fun getTextWidth(text: String): Int {
        val bounds = Rect()
        val textPaint = Paint()
        // Text is measured at 14sp with a default Paint, and the bounds give the ink width of the
        // string.
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14F,
            context.resources.displayMetrics
        )
        textPaint.getTextBounds(text, 0, text.length, bounds)
        return bounds.width()
    }

    class RecyclerSelectorItem(val itemId: Long, val itemName: String, var hasBadge: Boolean = false)

    companion object {
        const val ANIMATION_DELAY_MILLIS = 500L
        const val NOTIFICATION_NAME_BUTTON_WIDTH_PERCENT = 0.8
    }
}
