/*
 * Reformats the text after every edit. It strips all spaces and puts one back before the fourth
 * and eighth characters, so the grouping follows insertions and deletions anywhere in the field.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A phone-number field that shows its digits in groups of 3-4-4 ("138 0013 8000");
 * getRawText gives the digits without the separating spaces.
 */
public class AutoSeparateEditText extends EditText {
    /**
     * Set while this watcher rewrites the text, so the change event that the rewrite itself fires
     * is ignored instead of recursing.
     */
    private boolean formatting;

    public AutoSeparateEditText(Context context) {
        this(context, null);
    }

    public AutoSeparateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String raw = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < raw.length(); i++) {
                    // Example: 13800138000 becomes 138 0013 8000. Characters past the eleventh
                    // stay in the last group, since only positions 3 and 7 get a space.
                    if (i == 3 || i == 7) {
                        grouped.append(' ');
                    }
                    grouped.append(raw.charAt(i));
                }
                // Replaces only when the grouping differs, so text that is already formatted is
                // left untouched.
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }

    public String getRawText() {
        return getText().toString().replace(" ", "");
    }
}
