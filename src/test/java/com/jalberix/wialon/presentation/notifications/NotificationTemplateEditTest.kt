/*
 * Renames the Speeding template and deletes Depot exit through the notification screens of
 * NotificationsScreen. Each change is checked both in the server's templates and in the list.
 */
package com.jalberix.wialon.presentation.notifications

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jalberix.wialon.R
import com.jalberix.wialon.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Editing and deleting a notification template; apart from NotificationTemplatesTest so that each runs in a JVM of its own */
class NotificationTemplateEditTest : NotificationsScreen() {

    @Test
    fun editedNameIsKeptAndDeletedIsGone() {
        openTemplates()
        templateRow("Speeding")!!.performClick()
        settle { topView()?.findViewById<View>(R.id.nameHint) != null }
        click(R.id.name)
        settle { topView()?.findViewById<View>(R.id.nameEditText) != null }
        type(R.id.nameEditText, "Speed limit")
        // The first editDone closes the name editor, and the second saves the template.
        click(R.id.editDone)
        settle { topView()?.findViewById<View>(R.id.nameHint) != null }
        click(R.id.editDone)
        // The renamed template is key 2 in the server's templates, and the list must show its new
        // name.
        settle { templates().getAsJsonObject("2")["n"].asString == "Speed limit" && templateRow("Speed limit") != null }
        assertEquals("Speed limit", templates().getAsJsonObject("2")["n"].asString)

        templateRow("Depot exit")!!.performClick()
        settle { topView()?.findViewById<View>(R.id.delete) != null }
        // Delete opens a dialog, which is confirmed with its positive button.
        click(R.id.delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Key 1 is Depot exit; it must be gone while Speed limit stays.
        settle { !templates().has("1") && templateRow("Depot exit") == null && templateRow("Speed limit") != null }
        assertFalse(templates().has("1"))
        assertNull(templateRow("Depot exit"))
    }
}
