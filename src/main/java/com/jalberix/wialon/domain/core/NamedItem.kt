/*
 * Base for items with a name, which sortedWithNaturalOrder sorts by.
 */
package com.jalberix.wialon.domain.core

abstract class NamedItem(){
    abstract val name: String
}
