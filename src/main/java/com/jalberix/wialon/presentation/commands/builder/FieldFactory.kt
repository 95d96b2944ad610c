/*
 * Maps a field type to a new input view for the command form. TEXT and TEXTAREA both give an
 * EditFieldView. The cases handled here are exactly the set that FieldType.isSupported accepts, so
 * callers can check that first and avoid the exception.
 */
package com.jalberix.wialon.presentation.commands.builder

import android.content.Context

import com.jalberix.wialon.presentation.commands.builder.views.CheckBoxFieldView
import com.jalberix.wialon.presentation.commands.builder.views.EditFieldView
import com.jalberix.wialon.presentation.commands.builder.views.FieldView
import com.jalberix.wialon.presentation.commands.builder.views.ListFieldView
import com.jalberix.wialon.presentation.commands.builder.views.MultilistFieldView
import com.jalberix.wialon.presentation.commands.builder.views.RadiosFieldView

object FieldFactory {

    fun create(context: Context, type: FieldType): FieldView = when(type) {
        FieldType.TEXT -> EditFieldView(context)
        FieldType.TEXTAREA -> EditFieldView(context)
        FieldType.LIST -> ListFieldView(context)
        FieldType.RADIOS -> RadiosFieldView(context)
        FieldType.CHECKBOX -> CheckBoxFieldView(context)
        // JSON and FILE fall through to here and throw, naming the type in the message.
        FieldType.MULTILIST -> MultilistFieldView(context)
        else -> throw IllegalArgumentException(String.format("No such field type. [type=%s]", type.name))
    }
}
