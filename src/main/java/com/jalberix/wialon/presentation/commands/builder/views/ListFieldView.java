/*
 * Single-choice drop-down field. init builds a RelativeLayout holding a Spinner and a one-dp
 * divider line placed beneath it. onSetValues parses the options string into Value items and
 * installs an adapter that shows each item's displayed text, and getValue returns the param of the
 * selected item, so options must be loaded before the value is read. prepareValue answers
 * synchronously with that param.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.Ui_utilsKt;

import java.util.List;

public class ListFieldView extends FieldView {

    private Spinner spinner;

    public ListFieldView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        RelativeLayout selectionLayout = new RelativeLayout(context);
        selectionLayout.setPadding(0, Ui_utilsKt.dpToPx(8f), 0, 0);
        // Inserted at index 0, above the base class's error text, with the spinner's minimum width
        // setting how wide the selection area is at least.
        addView(selectionLayout, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        spinner = createSpinner(context);
        selectionLayout.addView(spinner);

        View selectionUnderline = createUnderline(context);
        selectionLayout.addView(selectionUnderline);
    }

    private Spinner createSpinner(Context context) {
        Spinner spinner = new Spinner(context);
        // The underline's layout rules refer to this id; RelativeLayout resolves them only among
        // its own children, so several ListFieldViews can share it.
        spinner.setId(R.id.form_spinner);
        // At least the screen width divided by 2.5, for example 432 px on a 1080 px wide screen.
        spinner.setMinimumWidth((int)(Ui_utilsKt.getScreenWidth() / 2.5));
        spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        return spinner;
    }

    private View createUnderline(Context context) {
        View underline = new View(context);
        underline.setBackgroundResource(R.drawable.divider);

        // Declared width is overridden by the alignment rules; height is one dp converted to
        // pixels.
        RelativeLayout.LayoutParams lParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Ui_utilsKt.dpToPx(1f));
        // Placed below the spinner and stretched from the parent's left edge to the spinner's
        // right edge, so the line matches the spinner's width.
        lParams.addRule(RelativeLayout.BELOW, R.id.form_spinner);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.form_spinner);
        underline.setLayoutParams(lParams);

        return underline;
    }

    @Override
    public void onSetValues(String values) {
        // Each call replaces the adapter, dropping earlier options and selection; with a non-empty
        // list the Spinner selects the first item.
        List<Value> spinnerValues = FormUtils.INSTANCE.getValuesFromJson(values);
        spinner.setAdapter(new ValueAdapter(getContext(), spinnerValues));
    }

    @Override
    public String getValue() {
        // Needs at least one option loaded through onSetValues; returns the param, not the shown
        // label.
        return ((Value) spinner.getSelectedItem()).param;
    }

    @Override
    public void prepareValue(@NonNull OnValuePreparedListener listener) {
        listener.onValuePrepared(getValue(), this);
    }

    private class ValueAdapter extends ArrayAdapter<Value> {

        public ValueAdapter(Context context, List<Value> values) {
            // The resource id 0 is never used because getView and getDropDownView are overridden
            // to inflate their own layouts.
            super(context, 0, values);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner uses the platform's simple item layout, while the open list uses
            // the app's own drop-down layout.
            return createView(position, convertView, parent, android.R.layout.simple_spinner_item);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createView(position, convertView, parent, R.layout.item_spinner_drop_down);
        }

        private View createView(int position, View convertView, ViewGroup parent, int layoutResource) {
            // Both layouts must have a TextView as their root, because the inflated or recycled
            // view is used as a TextView.
            TextView textView = inflateUsingConvertView(parent.getContext(), convertView, layoutResource);
            Value item = getItem(position);
            textView.setText(item.displayed);
            return textView;
        }

        public <T extends View> T inflateUsingConvertView(Context context,
                                                          View convertView,
                                                          @LayoutRes int layoutRes) {
            if (convertView == null) {
                // Inflating with a null parent means the XML root's layout_* attributes are not
                // applied.
                return (T) LayoutInflater.from(context).inflate(layoutRes, null);
            }
            // Recycled views are reused as they are; the cast to T is unchecked.
            return (T) convertView;
        }
    }
}
