/*
 * Multiple-choice field. onSetValues parses the options string and builds one fixed-height
 * CheckBox per option in a vertical list with dividers between items, storing each option's param
 * in the box's tag. getValue joins the params of checked boxes with commas in list order. When
 * every option label is short, the list is narrowed to a fraction of the screen width instead of
 * filling the row.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.Ui_utilsKt;

import java.util.List;

public class MultilistFieldView extends FieldView {

    // Longest displayed text that still allows the short card mode
    private static final int SHORT_MODE_COUNT = 7;
    // Divisor of the screen width used as card width in short mode
    private static final float SCREEN_WIDTH_FACTOR = 2.5f;
    // Height of CheckBox item in dp
    private static final int ITEM_HEIGHT = 48;

    private LinearLayout multilist;

    public MultilistFieldView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        multilist = new LinearLayout(context);
        multilist.setOrientation(LinearLayout.VERTICAL);
        multilist.setDividerDrawable(getResources().getDrawable(R.drawable.ic_divider));
        // Dividers are drawn only between items, not above the first or below the last.
        multilist.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        addView(multilist, 0, createDefaultLParams());
    }

    @Override
    public void onSetValues(String values) {
        List<Value> multilistValues = FormUtils.INSTANCE.getValuesFromJson(values);
        // Earlier boxes are removed so repeated calls replace the options instead of appending.
        multilist.removeAllViews();
        // Narrowed only when no label is long, for example to 1080 / 2.5 = 432 px on a 1080 px
        // wide screen.
        if (!isMatchParentMode(multilistValues)) {
            multilist.getLayoutParams().width = (int)(Ui_utilsKt.getScreenWidth() / SCREEN_WIDTH_FACTOR);
        }
        for (Value value : multilistValues) {
            CheckBox checkBox = createCheckBox(value);
            multilist.addView(checkBox);
        }
    }

    /**
     * True as soon as one label is longer than 7 characters, such as "Disabled" with 8; an empty
     * list returns false, so the list is narrowed.
     */
    private boolean isMatchParentMode(List<Value> multilistValues) {
        for (Value item : multilistValues) {
            if (item.displayed.length() > SHORT_MODE_COUNT) {
                return true;
            }
        }
        return false;
    }

    private CheckBox createCheckBox(Value value) {
        // 48 dp is converted to pixels so every item has the same height on any screen density.
        int height = Ui_utilsKt.dpToPx(ITEM_HEIGHT);
        ContextThemeWrapper cw = new ContextThemeWrapper(getContext(), R.style.CheckBox_MultilistItem);
        CheckBox checkBox = new CheckBox(cw, null, 0);
        checkBox.setText(value.displayed);
        // The tag carries the param that getValue reads back.
        checkBox.setTag(value.param);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        checkBox.setLayoutParams(params);

        return checkBox;
    }

    @Override
    public String getValue() {
        StringBuilder buffer = new StringBuilder();
        int childCount = multilist.getChildCount();
        // A comma follows each checked box except the last child, so when the last box is
        // unchecked a trailing comma remains and is cut below: with params a, b, c and only a and
        // b checked, "a,b," becomes "a,b"; none checked gives "".
        for (int i = 0; i < childCount; i++) {
            CheckBox checkBox = (CheckBox) multilist.getChildAt(i);
            if (checkBox.isChecked()) {
                buffer.append((String) checkBox.getTag());
                if (i != childCount - 1) {
                    buffer.append(",");
                }
            }
        }
        String value = buffer.toString();
        boolean endsWithComma = !TextUtils.isEmpty(value) && value.charAt(value.length() - 1) == ',';
        if (endsWithComma) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    @Override
    public void prepareValue(@NonNull OnValuePreparedListener listener) {
        listener.onValuePrepared(getValue(), this);
    }

}
