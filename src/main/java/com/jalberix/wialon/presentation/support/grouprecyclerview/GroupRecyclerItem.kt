/*
 * Wraps either one parent group or one child in a grouped list. The parent constructor also wraps
 * each child, building a two-level tree. Both constructors start items collapsed.
 */
package com.jalberix.wialon.presentation.support.grouprecyclerview

class GroupRecyclerItem<P : Parent<C>, C> {
    var parent: P? = null
    var child: C? = null
    var listOfChildItem: List<GroupRecyclerItem<P, C>> = listOf()
    /**
     * Both constructors reset this to false, so the true default only survives outside them.
     */
    var isExpanded: Boolean = true
    var isRoot: Boolean = false
    var isParent: Boolean = false

    constructor(child: C) {
        this.child = child
        this.isExpanded = false
        this.isParent = false
    }

    /**
     * A root element gets isParent false, so it is told apart by isRoot alone.
     */
    constructor(parent: P, isRootElement: Boolean = false) {
        this.parent = parent
        this.isRoot = isRootElement
        this.listOfChildItem = parent.getChildList().map { GroupRecyclerItem<P, C>(it) }
        this.isExpanded = false
        this.isParent = !isRootElement
    }

    /**
     * Equality and hashing use only parent and child, so expansion state never makes two wrappers
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupRecyclerItem<*, *>) return false

        if (parent != other.parent) return false
        return child == other.child
    }

    override fun hashCode(): Int {
        var result = parent?.hashCode() ?: 0
        result = 31 * result + (child?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val TYPE_PARENT = 0
        const val TYPE_CHILD = 1
        const val TYPE_ROOT = 2
    }
}
