/*
 * Wraps a search field and a clear button, inflated from view_search_view into a horizontal row
 * inside a card. Every text change reaches the registered OnSearchQueryListener with the full
 * query, whether typed, set by setText or cleared. afterTextChanged then passes whether the text
 * is non-empty to setVisible for the clear button. The other two constructors delegate to the
 * three-argument one, which runs init, so the lateinit views exist before any public method is
 * called.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.jalberix.wialon.R
import com.jalberix.wialon.notNull
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible

class SearchView : CardView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private lateinit var searchEditText: EditText
    private lateinit var clearImageButton: ImageButton

    /**
     * Optional, and while null, text changes only update the clear button.
     */
    private var onSearchQueryListener: OnSearchQueryListener? = null

    private fun init() {
        val frameLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            _inflate(R.layout.view_search_view, true)
        }
        addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        searchEditText = frameLayout.findViewById(R.id.searchEditText)
        searchEditText.addTextChangedListener(SearchTextWatcher())

        clearImageButton = frameLayout.findViewById(R.id.clearImageButton)
        clearImageButton.apply {
            setOnClickListener {
                // Replacing the text fires SearchTextWatcher, so the listener receives an empty
                // query.
                searchEditText.text = Editable.Factory.getInstance().newEditable("")
                setVisible(false, this)
            }
        }
        setVisible(false, clearImageButton)
    }

    fun clear() {
        searchEditText.text = Editable.Factory.getInstance().newEditable("")
        // Besides reporting an empty query through the watcher, clear also takes focus off the
        // field.
        searchEditText.clearFocus()

        setVisible(false, clearImageButton)
    }

    fun getText(): String = searchEditText.text.toString()

    fun setText(value: String) {
        searchEditText.text = Editable.Factory.getInstance().newEditable(value)
    }

    fun setHint(hint: String) {
        searchEditText.hint = hint
    }

    fun setOnSearchQueryListener(listener: OnSearchQueryListener) {
        onSearchQueryListener = listener
    }

    inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onSearchQueryListener.notNull {
                it.onQueryTextChanged(s.toString())
            }
        }

        override fun afterTextChanged(s: Editable) {
            // Example: typing "a" passes true, and deleting it again passes false.
            setVisible(s.isNotEmpty(), clearImageButton)
        }
    }

    interface OnSearchQueryListener {
        fun onQueryTextChanged(query: String)
    }
}
