/*
 * Shows one command's parameter form for the given unit ids and sends it. When a new view state is
 * created, the presenter is asked for the command by name, and buildUi turns each template field
 * into a view with validators and wraps the fields in a Form. Submitting validates that form,
 * shows progress and asks the Form to prepare values. FieldResultListener passes the resulting
 * string to presenter.startCommand. The success and error dialogs both hide the progress, show an
 * alert and go back.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.commands.builder.FieldFactory
import com.jalberix.wialon.presentation.commands.builder.FieldType
import com.jalberix.wialon.presentation.commands.builder.FieldViewBuilder
import com.jalberix.wialon.presentation.commands.builder.StringToFieldTypeConverter
import com.jalberix.wialon.presentation.commands.builder.validation.MaxLengthValidator
import com.jalberix.wialon.presentation.commands.builder.validation.MinMaxNumberValidator
import com.jalberix.wialon.presentation.commands.builder.validation.RequiredValidator
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.controller_command.view.*

class CommandController(val unitId: LongArray,
                        private val commandName: String)
    : BaseViewStateController<CommandContract.ContractView, CommandContract.Presenter, CommandState>(),
        CommandContract.ContractView {

    // Stores both constructor values in args so the Bundle constructor can rebuild the controller
    // from them.
    init {
        args.putLongArray(ARG_UNIT_ID, unitId)
        args.putString(ARG_COMMAND_NAME, commandName)
    }

    // Restores the controller from saved args; a missing id array becomes empty and a missing name
    // becomes an empty name.
    constructor(args: Bundle) : this(
            args.getLongArray(ARG_UNIT_ID) ?: longArrayOf(),
            args.getString(ARG_COMMAND_NAME) ?: "")

    // Stays null until buildUi builds at least one field; while it is null, a submit click
    // validates nothing and sends nothing.
    private var fieldsForm: Form? = null

    override fun createPresenter(): CommandContract.Presenter = component.commandsPresenter()

    override fun createViewState(): CommandState = CommandState()

    // Reads the ids and the name back from args rather than from the properties, with the same
    // empty fallbacks as the Bundle constructor.
    override fun onNewViewStateInstance() {
        val id = args.getLongArray(ARG_UNIT_ID) ?: longArrayOf()
        val name = args.getString(ARG_COMMAND_NAME) ?: ""
        presenter.getCommand(id, name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
            container._inflate(R.layout.controller_command).apply {
                toolbar.setNavigationOnClickListener {
                    activity?.onBackPressed()
                }
                submitButton.setOnClickListener {
                    // The button is disabled while the click runs and is re-enabled at the end,
                    // whatever the validation gave.
                    submitButton.isEnabled = false

                    ifNetworkAvailable {
                        // Only a form that validates shows progress and asks the Form for values;
                        // the result arrives in FieldResultListener.
                        if (fieldsForm?.validate() == true) {
                            showProgress(true, mainContainer)
                            fieldsForm?.prepareValues(FieldResultListener())
                        }
                    }

                    submitButton.isEnabled = true
                }

                toolbar.title = commandName
            }

    override fun handleBack(): Boolean {
        hideKeyboard()
        return super.handleBack()
    }

    override fun buildUi(command: com.jalberix.wialon.domain.interactor.commands.Command) {
        val template = command.template
        // With no template or no fields, fieldsForm stays null and no field views are added.
        if (template == null || template.fields.isEmpty()) {
            return
        }

        // Any exception from mapping or building a field, such as the null checks in
        // createViewField, is printed and the screen is closed.
        try {
            val fList = ArrayList<Field>()
            for (it in template.fields) {
                val p = it.toPresentation()
                getView()?.container?.addView(createViewField(p))
                fList.add(p)
            }
            // The Form gets the fields in template order, each holding the view that
            // createViewField stored on it.
            fieldsForm = Form(fList)
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.onBackPressed()
        }
    }

    private fun createViewField(f: Field): View {
        // A missing type, or one the converter cannot map, throws here, and buildUi catches it.
        val fieldType = StringToFieldTypeConverter().convert(f.type!!) ?: throw NullPointerException()
        val activity = activity!!
        val viewField = FieldFactory.create(activity, fieldType)

        val fieldViewBuilder = FieldViewBuilder(viewField).apply {
            addLabel(f.label!!)
            addDefault(f.defaultValue)
            addValues(f.value)

            // Text and file fields are limited to a single line.
            if (fieldType == FieldType.TEXT || fieldType == FieldType.FILE) {
                addSingleLine()
            }

            // With a validate rule, setValidator chooses the validators; otherwise only the max
            // length and required rules apply.
            if (!f.validate.isNullOrEmpty()) {
                setValidator(this, f)
            } else {
                val l = f.maxLength
                if (l != null && l > 0) {
                    addValidator(MaxLengthValidator(l,
                            resources!!.getString(R.string.commands_error_max_length, l.toString())))
                }

                if (f.required) {
                    addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
                }
            }
        }

        // The built view is kept on the field as well as returned, so the view can be added to the
        // container.
        f.view = fieldViewBuilder.build()
        return f.view!!
    }

    private fun setValidator(b: FieldViewBuilder, f: Field) {
        val min = f.min
        val max = f.max
        val maxLength = f.maxLength

        // "float" and "integer" fields get numeric input, are always required whatever f.required
        // says, and get a range check; any other rule falls back to the max length and required
        // checks.
        if (f.validate.equals("float")) {
            b.addInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            b.addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
            addMinMaxValidator(b, min, max)
        } else if (f.validate.equals("integer")) {
            b.addInputType(InputType.TYPE_CLASS_NUMBER)
            b.addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
            addMinMaxValidator(b, min, max)
        } else {
            if (maxLength != null && maxLength > 0) {
                b.addValidator(MaxLengthValidator(maxLength,
                        resources!!.getString(R.string.commands_error_max_length, maxLength.toString())))
            }
            if (f.required) {
                b.addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
            }
        }
    }

    private fun addMinMaxValidator(b: FieldViewBuilder, min: Double?, max: Double?) {
        // The validator is added only when both bounds exist and are not both zero: min 0.0 with
        // max 0.0 adds nothing, while min 1.0 with max 5.0 adds a check whose message names "1.0"
        // and "5.0".
        if (min != null && max != null && !(min == 0.0 && max == 0.0)) {
            b.addValidator(MinMaxNumberValidator(min, max,
                    resources!!.getString(R.string.commands_error_out_of_bounds, min.toString(), max.toString())))
        }
    }

    // Ends by going back, so the screen closes once a command is sent.
    override fun showSuccessDialog() {
        showProgress(false)
        showMessageAlert(resources!!.getString(R.string.commands_sent_success))
        activity?.onBackPressed()
    }

    override fun showErrorDialog() {
        showProgress(false)
        showErrorAlert(resources!!.getString(R.string.commands_error_common))
        activity?.onBackPressed()
    }

    // Bridges the Form's result to the presenter; onError ignores the failed view and shows the
    // common error.
    inner class FieldResultListener : Form.OnResultListener {
        override fun onResult(result: String) {
            presenter.startCommand(unitId, commandName, result)
        }

        override fun onError(result: String, failedView: View) {
            showErrorDialog()
        }
    }

    companion object {
        /**
         * Keys under which the constructor values are stored in args.
         */
        private const val ARG_COMMAND_NAME = ".arg_command_name"
        private const val ARG_UNIT_ID = ".arg_unit_id"
    }

}
