package com.jalberix.wialon.presentation

/**
 * Contract for controllers that filter by a text query and supply search hints.
 */
interface FilterableController {

	fun filter(query: String)

	fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?)

	fun getSearchHint(unitsSize: Int): String?
}
