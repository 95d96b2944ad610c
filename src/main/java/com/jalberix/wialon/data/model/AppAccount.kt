/*
 * Plain class with reference equality, where sdkUrl and token default to null.
 */
package com.jalberix.wialon.data.model

class AppAccount (val name: String, val type: String, val sdkUrl: String? = null, val token: String? = null)
