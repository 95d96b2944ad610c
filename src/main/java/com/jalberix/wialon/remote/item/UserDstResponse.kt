/*
 * Holds the two Long values dstFrom and dstTo.
 */
package com.jalberix.wialon.remote.item

class UserDstResponse(
    val dstFrom: Long,
    val dstTo: Long
)
