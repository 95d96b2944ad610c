/*
 * User-only bit masks, combined with DataFlag.BASE in USER_UPDATE_DATA_FLAGS.
 */
package com.jalberix.wialon.remote.api.item.dataflags

enum class UserDataFlag(val value: Long) {
    FLAGS(0x00000100),
    NOTIFICATIONS(0x00000200),
    CONNECTIVITY_SETTINGS(0x00000400),
    MOBILE_APPS(0x00000800)
}
