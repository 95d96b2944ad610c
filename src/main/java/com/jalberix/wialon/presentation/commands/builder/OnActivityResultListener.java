/*
 * Callback that receives an activity's request code, result code and returned Intent;
 * FileFieldView implements it.
 */
package com.jalberix.wialon.presentation.commands.builder;

import android.content.Intent;

public interface OnActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
