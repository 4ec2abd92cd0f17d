/*
 * Number-only input that rewrites its own text after each edit into the form given by
 * StringUtil.getPrice, applied to the digits typed. getPrice strips every non-digit and parses
 * what is left, so the grouping characters never affect the amount.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norvotra.thodienapp.common.util.StringUtil;

/**
 * A money field: it takes digits only, shows them grouped by thousands as they are typed, and
 * getPrice reads the amount back.
 */
public class PriceEditText extends EditText {

    /**
     * True while the watcher is replacing the text, so the change it causes itself is not
     * formatted again.
     */
    private boolean mFormatting;

    public PriceEditText(Context context) {
        super(context);
        init();
    }

    public PriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) return;
                String digits = s.toString().replaceAll("[^0-9]", "");
                // The formatted text is built from getPrice, which reads the current text. An
                // empty digit run clears the field instead of showing a formatted zero.
                String formatted = digits.isEmpty() ? "" : StringUtil.getPrice(getPrice());
                // Only text that differs is replaced. Once the text equals its formatted form, the
                // next callback makes no change, which ends the cycle.
                if (!formatted.equals(s.toString())) {
                    mFormatting = true;
                    setText(formatted);
                    // The caret is moved to the end because setText would otherwise lose the
                    // typing position.
                    setSelection(formatted.length());
                    mFormatting = false;
                }
            }
        });
    }

    /**
     * The amount typed, 0 when the field is empty.
     */
    public long getPrice() {
        String digits = getText().toString().replaceAll("[^0-9]", "");
        if (digits.isEmpty()) return 0;
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // More than 19 digits overflows a long, and then the amount is capped at
            // Long.MAX_VALUE, which the watcher writes back into the field.
            return Long.MAX_VALUE;
        }
    }
}
