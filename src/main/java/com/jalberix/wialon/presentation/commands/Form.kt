/*
 * Validates a command form's field views and collects their values. prepareValues gives every view
 * one shared listener. Each callback stores its value under the view's hash code, and once the
 * callback count reaches the field count, the values are joined in field order and passed to the
 * listener. A failure resets the count and reports the failing view.
 */
package com.jalberix.wialon.presentation.commands

import android.view.View
import com.jalberix.wialon.presentation.commands.builder.views.FieldView

class Form(val fields: ArrayList<Field>) {

    private var resultListener: OnResultListener? = null
    private var preparedValueCounter = 0
    private val results = HashMap<Int, String>()

    fun validate(): Boolean {
        fields.forEach {
            // A field with no view counts as invalid, and the first invalid field ends the check.
            if (it.view?.validate() != true) {
                return false
            }
        }
        return true
    }

    fun prepareValues(resultListener: OnResultListener) {
        this.resultListener = resultListener
        val listener = PreparedValuesListener()
        fields.forEach { field -> field.view?.prepareValue(listener) }
    }

    fun onStart() {
        fields.forEach { it.view?.onStart() }
    }

    private fun mergeResults(): String {
        val sb = StringBuilder()
        // Values are separated by |. For example, fields yielding a, an empty value and 5 give
        // a||5.
        for (i in 0 until fields.size) {
            sb.append(results[fields[i].view.hashCode()])
            if (i < fields.size - 1) {
                sb.append("|")
            }
        }
        return sb.toString()
    }

    private inner class PreparedValuesListener : FieldView.OnValuePreparedListener {
        override fun onValuePrepared(value: String, view: View) {
            results[view.hashCode()] = value
            preparedValueCounter++
            if (preparedValueCounter == fields.size) {
                val result = mergeResults()
                preparedValueCounter = 0
                resultListener!!.onResult(result)
            }
        }

        override fun onFailure(value: String, view: View) {
            preparedValueCounter = 0
            resultListener!!.onError(value, view)
        }
    }

    interface OnResultListener {
        fun onResult(result: String)
        fun onError(result: String, failedView: View)
    }
}
