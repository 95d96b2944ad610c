/*
 * Shows the commands available for a set of unit ids as a list. The ids are kept in the
 * controller's args, so the Bundle constructor can rebuild the controller with them. When a fresh
 * view state is created, the presenter is asked for the commands, and they come back through
 * updatedCommands into the adapter. Tapping a row either starts the command at once or hands it to
 * the presenter to open. Rows naming units that cannot run the command get a warning text and an
 * icon that pushes NotSupportedDialog.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible

class CommandsListController(val unitId: LongArray) :
        BaseViewStateController<CommandsListContract.ContractView, CommandsListContract.Presenter, CommandsListState>(),
        CommandsListContract.ContractView {

    companion object {
        /**
         * Key under which the unit ids are stored in args; the init block writes it and both the
         * Bundle constructor and onNewViewStateInstance read it.
         */
        private const val ARG_UNIT_ID = ".arg_unit_id"
    }

    /**
     * The adapter belongs to the controller rather than the view, so its list is kept when
     * onCreateView attaches it to a new RecyclerView.
     */
    private val commandsAdapter: CommandsAdapter = CommandsAdapter()

    init {
        // Writing the ids into args is what lets the Bundle constructor rebuild this controller
        // with the same ids.
        args.putLongArray(ARG_UNIT_ID, unitId)
    }

    /**
     * If the key is missing, an empty array is used, so the presenter is given no ids rather than
     * null.
     */
    constructor(args: Bundle) : this(args.getLongArray(ARG_UNIT_ID) ?: LongArray(0))

    override fun createPresenter(): CommandsListContract.Presenter {
        return getComponent().commandsListPresenter
    }

    override fun createViewState(): CommandsListState {
        return CommandsListState()
    }

    /**
     * Commands are requested only here; onViewStateInstanceRestored is empty, so a restored state
     * keeps its list without a new request.
     */
    override fun onNewViewStateInstance() {
        // This reads the ids back from args; after init they are the same array as the unitId
        // property.
        val unitId: LongArray = args.getLongArray(CommandsListController.ARG_UNIT_ID) ?: LongArray(0)
        presenter.getCommands(unitId)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_commands, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context)
            adapter = commandsAdapter
        }
        return view
    }

    override fun updatedCommands(commands: List<CommandItemModel>) {
        commandsAdapter.setData(commands)
    }

    fun showCommand(command: CommandItemModel) {
        presenter.showCommand(command.ids, command.name)
    }

    fun showNotSupportedDialog(notSupportedUnits: List<AppUnit>) {
        router.pushController(
            RouterTransaction.with(NotSupportedDialog(notSupportedUnits))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Builds the prefix string followed by the names joined with ", ". For example, names A, B and
     * C give the prefix plus "A, B, C", with no comma after the last name.
     */
    private fun formatList(notAvailableFor: List<AppUnit>): String {
        // The non-null assertion throws if the controller has no resources, for example when it is
        // not attached.
        var result = resources!!.getString(R.string.not_available_for)
        notAvailableFor.forEachIndexed { index, model ->
            result += model.name
            if (index < notAvailableFor.size - 1) result += ", "
        }
        return result
    }

    override fun showSuccessDialog() {
        val message = resources!!.getString(R.string.commands_sent_success)
        showMessageAlert(message)
    }

    override fun showErrorDialog() {
        val message = resources!!.getString(R.string.commands_error_common)
        showErrorAlert(message)
    }


    inner class CommandsAdapter : RecyclerView.Adapter<CommandsAdapter.ViewHolder>() {

        private val commands: MutableList<CommandItemModel> = mutableListOf()

        /**
         * Replaces the whole list and redraws every row.
         */
        fun setData(commands: List<CommandItemModel>) {
            this.commands.clear()
            this.commands.addAll(commands)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_command))
        }

        override fun getItemCount() = commands.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(commands[position])
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
            /**
             * Set in bind before the row is shown; the click listener reads it at tap time, so a
             * recycled holder acts on its latest item.
             */
            lateinit var command: CommandItemModel

            init {
                // The listener is attached once per holder and reads the command field when
                // tapped, so it does not need to be set again in each bind.
                v.setOnClickListener {
                    // A command without parameters is started at once with its stored params;
                    // otherwise it is handed to showCommand.
                    if (!command.hasParams) {
                        presenter.startCommand(
                            command.ids,
                            command.name,
                            command.params
                        )
                    } else {
                        showCommand(command)
                    }
                }
            }

            fun bind(command: CommandItemModel) {
                this.command = command

                // Both branches set the text, icon visibility and icon listener. Because holders
                // are recycled, a row could otherwise keep the previous item's warning and click
                // target.
                if (command.notAvailableFor.isNotEmpty()) {
                    v.findViewById<TextView>(R.id.notSupportedForTextView).text =
                        formatList(command.notAvailableFor)
                    v.findViewById<TextView>(R.id.notSupportedForTextView).setVisibilityVisible()
                    v.findViewById<AppCompatImageView>(R.id.notSupportedImageView)
                        .setVisibilityVisible()
                    v.findViewById<AppCompatImageView>(R.id.notSupportedImageView).setOnClickListener {
                        showNotSupportedDialog(command.notAvailableFor)
                    }

                } else {
                    v.findViewById<TextView>(R.id.notSupportedForTextView).setVisibilityGone()
                    v.findViewById<AppCompatImageView>(R.id.notSupportedImageView)
                        .setVisibilityGone()
                    v.findViewById<AppCompatImageView>(R.id.notSupportedImageView).setOnClickListener(null)
                }
                v.findViewById<TextView>(R.id.commandTextView).text = command.name

                // The arrow is shown only for commands with parameters, matching the click branch
                // that opens them instead of starting them.
                if (!command.hasParams) {
                    v.findViewById<AppCompatImageView>(R.id.arrowImageView).setVisibilityInvisible()
                } else {
                    v.findViewById<AppCompatImageView>(R.id.arrowImageView).setVisibilityVisible()
                }
            }
        }
    }
}
