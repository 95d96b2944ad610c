/*
 * Holds a user name that is always the same constant string.
 */
package com.jalberix.wialon.presentation.model

class UserModel {

    val name: String = "Test_User"

}
