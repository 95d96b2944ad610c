/*
 * Logging shortcuts that turn objects into text and add a fixed tag. They end in tag-taking
 * overloads whose bodies are empty, so nothing is output.
 */
package com.jalberix.wialon

private val LOG_TAG = "com.jalberix.wialon.App"

fun d(obj: Any) {
    d(obj.toString())
}

fun d(text: String) {
    d(LOG_TAG, text)
}

fun i(obj: Any) {
    i(obj.toString())
}

fun i(text: String) {
    i(LOG_TAG, text)
}

fun e(obj: Any) {
    e(obj.toString())
}

fun e(text: String) {
    e(LOG_TAG, text, null)
}

fun e(text: String, tr: Throwable) {
    e(LOG_TAG, text, tr)
}

fun d(tag: String, text: String) {
}

fun e(tag: String, text: String, tr: Throwable?) {
}

fun i(tag: String, text: String) {
}
