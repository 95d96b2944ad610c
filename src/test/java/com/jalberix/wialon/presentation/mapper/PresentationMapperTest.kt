/*
 * Unit tests of presentation mapping: a unit state's points, the visibility list's sort order and
 * its mapping back to ids, and a notification template converted to its model and back again.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.presentation.notifications.toDomain
import com.jalberix.wialon.presentation.notifications.toModel
import org.junit.Assert.assertEquals
import org.junit.Test

class PresentationMapperTest {

    @Test
    fun unitStatePointsKeepLongitudeAsXAndLatitudeAsY() {
        // Each Point's second value must come out as y and its third as x, so 53.9 and 27.5 become
        // from_y and from_x.
        val state = UnitState(Point(1000L, 53.9, 27.5), Point(2000L, 54.0, 27.6), 1, true, 90, 60, 50, "50 km/h", 10, "10 km", 100, 45, 200)
        val model = state.toPresentation()
        assertEquals(1000L, model.from_t_ms)
        assertEquals(27.5, model.from_x!!, 0.0)
        assertEquals(53.9, model.from_y!!, 0.0)
        assertEquals(27.6, model.to_x!!, 0.0)
        assertEquals(54.0, model.to_y!!, 0.0)
    }

    @Test
    fun unitsForTheVisibilityListAreSortedInNaturalOrder() {
        // Natural order compares the numbers inside names, putting Truck 2 before Truck 10; a
        // plain string sort would give the reverse.
        val items = listOf(SimpleUnit(3, "Truck 10", null), SimpleUnit(1, "Truck 2", null)).convertToContentVisibilityItems()
        assertEquals(listOf("Truck 2", "Truck 10"), items.map { it.name })
        // Each item maps back to its unit id with the same flag: id 1 true, id 3 false.
        assertEquals(mapOf(1L to true, 3L to false), mapOf(items[0] to true, items[1] to false).convertToUnitIds())
    }

    @Test
    fun notificationTemplateSurvivesTheTripThroughThePresentationModel() {
        val template = NotificationTemplate(7, "Speeding", "Speed %SPEED%", 1,
            listOf(Item(5, "Truck", null, false)), "[]", NotificationType.SPEED, 0, "{\"max_speed\":90}", 2)
        val model = template.toModel()
        // The template's last argument, 2, must arrive as the model's userMeasureSistem.
        assertEquals(2, model.userMeasureSistem)
        // Converting back must keep the id, name, control type, parameters string and item ids.
        val back = model.toDomain()
        assertEquals(7L, back.id)
        assertEquals("Speeding", back.name)
        assertEquals(NotificationType.SPEED, back.controlType)
        assertEquals("{\"max_speed\":90}", back.controlParameters)
        assertEquals(listOf(5L), back.items.map { it.id })
    }
}
