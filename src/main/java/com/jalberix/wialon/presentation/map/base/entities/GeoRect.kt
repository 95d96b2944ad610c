/*
 * Bounding box given by its southwest and northeast corners, both reassignable.
 */
package com.jalberix.wialon.presentation.map.base.entities

class GeoRect(var southwest: Position, var northeast: Position)
