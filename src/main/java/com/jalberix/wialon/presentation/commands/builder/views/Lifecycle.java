/*
 * Start and stop hooks for form fields; FieldView implements both as no-ops and RadiosFieldView
 * overrides onStart.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

public interface Lifecycle {

    void onStart();

    void onStop();
}
