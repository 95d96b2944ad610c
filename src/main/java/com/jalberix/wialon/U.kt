package com.jalberix.wialon

const val EMPTY = ""

fun <T : Any> T?.notNull(f: (T) -> Unit) {
    if (this != null) f(this)
}

/**
 * Only positive values are true; zero and negatives give false.
 */
fun Int.toBoolean(): Boolean {
    return this > 0
}

fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}
