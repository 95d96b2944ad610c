/*
 * Holds a mutable JSON array of seven navigation sections, each with an available and a hidden
 * flag. Every entry starts available and not hidden.
 */
package com.jalberix.wialon.data

object BuildConfigProperties {
    var NAVIGATION_MENU_SETTINGS_STRING: String = "[ { \"monitoring\":{ \"available\":true, \"hidden\":false } }, { \"map\":{ \"available\":true, \"hidden\":false } }, { \"reports\":{ \"available\":true, \"hidden\":false } }, { \"notifications\":{ \"available\":true, \"hidden\":false } }, { \"geofences\":{ \"available\":true, \"hidden\":false } }, { \"dashboard\":{ \"available\":true, \"hidden\":false } }, { \"custom\":{ \"available\":true, \"hidden\":false } } ]"
}
