/*
 * File-selection field: a clickable text view holds a file path as the value, and a
 * RequiredValidator added in init rejects an empty path. prepareValue stores the listener it is
 * given, then passes an existing file to uploadFile or reports failure through the listener.
 * Tapping the text clears a shown error, and the class also accepts activity results through
 * OnActivityResultListener.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.commands.builder.OnActivityResultListener;
import com.jalberix.wialon.presentation.commands.builder.validation.RequiredValidator;

import java.io.File;

public class FileFieldView extends FieldView implements OnActivityResultListener {

    private static final int FILE_PICKER_RESULT = 101;

    private TextView fileTextView;
    private OnValuePreparedListener valuePreparedListener;

    public FileFieldView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        fileTextView = new TextView(context);
        fileTextView.setHint(R.string.commands_browse);
        fileTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        // setPadding takes pixels, so this is 8 px rather than 8 dp.
        fileTextView.setPadding(0, 8, 0, 8);
        fileTextView.setOnClickListener(new FileTextViewClickListener());

        addView(fileTextView, 0, createDefaultLParams());

        // An empty path fails validate() with the empty-field message before any file check is
        // made.
        addValidator(new RequiredValidator(getResources().getString(R.string.commands_error_empty_field)));
    }

    @Override
    public String getValue() {
        // getText excludes the hint, so with no path set the value is empty.
        return fileTextView.getText().toString();
    }

    @Override
    public void prepareValue(@NonNull OnValuePreparedListener listener) {
        String filePath = fileTextView.getText().toString();

        // Kept in a field before the path is checked, so it is stored whichever branch follows.
        valuePreparedListener = listener;

        // Only a non-empty path naming an existing file reaches uploadFile, and that branch calls
        // neither listener method here; an empty or missing path reports failure at once.
        if (!TextUtils.isEmpty(filePath)) {
            File selectedFile = new File(filePath);
            if (selectedFile.exists()) {
                uploadFile(selectedFile);
                return;
            }
        }

        listener.onFailure("The file does not exists", this);
    }

    private void uploadFile(File file) {

    }

    @Nullable
    @Override
    public View getInputView() {
        return fileTextView;
    }

    @Override
    protected void onValidationError(String errorMessage) {
        // Unlike EditFieldView, only the message is shown; the text view's background stays
        // unchanged.
        showErrorTextView(true, errorMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private class FileTextViewClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap only clears a shown error; the path text is not changed here.
            hideErrorTextView();
        }
    }
}
