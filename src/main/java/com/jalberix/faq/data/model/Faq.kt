/*
 * One FAQ entry as Gson fills it, with property names matching the JSON keys.
 */
package com.jalberix.faq.data.model

data class Faq(val id: Int, val text_id: String, val q: String, val a: String)
