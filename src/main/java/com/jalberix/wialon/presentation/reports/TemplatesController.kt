/*
 * Shows a searchable list of report templates, marks the currently selected one, and hands the
 * user's pick back to the controller that opened it. The presenter is asked to load templates both
 * for a fresh view state and after a restore. Its callbacks either fill the adapter or show the
 * empty-state text. Typing in the search view runs the adapter's filter, which scrolls back to the
 * top once results are published. Tapping a row records the new selection, notifies the target
 * controller through TemplatesListener and pops this controller from the router.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.views.SearchView

/**
 * TemplatesController
 *
 * Shows list of available templates
 */
class TemplatesController<T> : BaseViewStateController<TemplatesContract.ContractView,
        TemplatesContract.Presenter, TemplatesState>, TemplatesContract.ContractView
        where T : Controller, T : TemplatesController.TemplatesListener {

    // Template that gets the check mark; it comes from the constructor arguments and is replaced
    // when a row is tapped.
    private var selectedTemplate: TemplateModel? = null
    // Set only by the first constructor; the Bundle constructor leaves it null.
    private var selectedItem: ItemModel? = null

    // Created with the controller rather than with its view, so the same adapter is attached again
    // each time onCreateView runs.
    private val templatesAdapter = TemplatesAdapter()

    /**
     * TemplatesController
     *
     * @param selectedTemplate selected template
     * @param selectedItem selected item
     * @param listener receives the chosen template
     */
    constructor(selectedTemplate: TemplateModel?,
                selectedItem: ItemModel?, listener: T) : super() {
        this.selectedTemplate = selectedTemplate
        this.selectedItem = selectedItem
        // Both values go into args so the Bundle constructor can rebuild the controller, though
        // only the template is read back there.
        args.putParcelable(KEY_SELECTED_TEMPLATE, selectedTemplate)
        args.putParcelable(KEY_SELECTED_ITEM, selectedItem)
        // Kept as the target controller, which templateChanged later casts to TemplatesListener.
        this.targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        selectedTemplate = args.getParcelable(KEY_SELECTED_TEMPLATE)
    }

    // A load failure shows the same empty-state text, but unlike showNoTemplates it leaves the
    // adapter's data unchanged.
    override fun failure() {
        view?.run {
            findViewById<TextView>(R.id.noTemplatesTextView)?.setVisibilityVisible()
        }
    }

    override fun createPresenter(): TemplatesContract.Presenter {
        return component.templatesPresenter
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // The view state saves nothing, so after a restore the list is fetched again.
        presenter.loadTemplates(selectedTemplate)
    }

    override fun onTemplatesLoaded(templates: List<TemplateModel>?) {
        // A null or empty list is handled like no templates: the adapter is cleared and the
        // empty-state text is shown.
        if (templates == null || templates.isEmpty())
            showNoTemplates()
        else {
            templatesAdapter.setData(templates)
            hideNoTemplates()
        }
    }

    override fun showNoTemplates() {
        // Clearing the data keeps stale rows from staying on screen behind the empty-state text.
        templatesAdapter.setData(emptyList())
        view?.run {
            findViewById<TextView>(R.id.noTemplatesTextView)?.setVisibilityVisible()
        }
    }

    override fun hideNoTemplates() {
        view?.run {
            findViewById<TextView>(R.id.noTemplatesTextView)?.setVisibilityGone()
        }
    }

    override fun onNewViewStateInstance() {
        presenter.loadTemplates(selectedTemplate)
    }

    override fun createViewState(): TemplatesState {
        return TemplatesState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_reports_templates, container, false)
        with(view) {
            // toolbar
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
            // recycler view
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.setHasFixedSize(true)
            // Lets the pool keep any number of recycled holders of view type 0, so scrolled-out
            // rows are reused rather than discarded.
            recyclerView.recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = templatesAdapter
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any change of scroll state, including the start of a drag, hides the
                    // keyboard that the search view may have opened.
                    hideKeyboard()
                }
            })
            val searchView = findViewById<SearchView>(R.id.templatesSearchView)
            searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
                override fun onQueryTextChanged(query: String) {
                    // Each query change reruns the adapter's filter, and the results come back
                    // through publishFilteringResults.
                    templatesAdapter.filter.filter(query)
                }
            })
        }
        return view
    }

    /**
     * TemplatesListener
     *
     * Listener for events on TemplatesController
     */
    interface TemplatesListener {
        /**
         * Called on template changed
         *
         * @param currentTemplate current template
         */
        fun templateChanged(currentTemplate: TemplateModel)
    }

    /**
     * TemplatesAdapter
     *
     * Adapter for RecyclerView
     */
    inner class TemplatesAdapter : FilterableRecyclerAdapter<TemplatesAdapter.ViewHolder, TemplateModel>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_template))
        }

        override fun publishFilteringResults() {
            // Runs after filtered results are published, so the new list starts at its first row.
            scrollToTop()
        }

        fun scrollToTop() {
            view?.run {
                findViewById<RecyclerView>(R.id.recyclerView)?.run {
                    scrollToPosition(0)
                }
            }
        }

        /**
         * The selection is recorded before the listener is called and the controller is popped.
         * The final notifyDataSetChanged rebinds the rows so the check mark follows the new
         * selection.
         */
        fun templateChanged(template: TemplateModel) {
            selectedTemplate = template
            hideKeyboard()
            (targetController as TemplatesListener).templateChanged(template)
            router.popController(this@TemplatesController)
            notifyDataSetChanged()
        }

        /**
         * ViewHolder
         *
         * @param v the view (item)
         */
        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v), Bindable<TemplateModel> {

            /**
             * Set on every bind and read by the click listener, so a tap reports the template that
             * is currently bound.
             */
            lateinit var template: TemplateModel

            init {
                // The listener is attached once per holder and reads template at click time
                // instead of capturing a value.
                v.setOnClickListener { templateChanged(template) }
            }

            override fun bind(template: TemplateModel, position: Int) {
                this.template = template
                val currentTemplate = selectedTemplate
                val checkImageView = v.findViewById<AppCompatImageView>(R.id.checkImageView)
                if (currentTemplate != null) {
                    // A row counts as selected only when id, name and resourceId all match. For
                    // example, a template with the same id but a different resourceId gets no
                    // check.
                    if (template.id == currentTemplate.id && template.name == currentTemplate.name &&
                            template.resourceId == currentTemplate.resourceId) {
                        checkImageView.setVisibilityVisible()
                    } else checkImageView.setVisibilityInvisible()
                } else checkImageView.setVisibilityInvisible()

                val templateTextView = v.findViewById<TextView>(R.id.templateTextView)
                templateTextView.text = template.name
            }
        }
    }

    companion object {
        /**
         * Keys under which the first constructor stores its arguments in args.
         */
        private const val KEY_SELECTED_TEMPLATE = "selectedTemplate"
        private const val KEY_SELECTED_ITEM = "selectedItem"
    }
}
