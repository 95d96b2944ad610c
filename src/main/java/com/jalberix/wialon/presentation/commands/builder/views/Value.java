/*
 * Immutable pair of an option's shown label and the parameter sent for it, read directly by this
 * package's field views.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

public final class Value {
    final String displayed;
    final String param;

    public Value(String displayed, String param) {
        this.displayed = displayed;
        this.param = param;
    }
}
