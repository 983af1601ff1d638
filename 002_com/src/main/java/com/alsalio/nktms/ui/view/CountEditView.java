/*
 * Number stepper: a text field with add and reduce buttons that keeps its value between minCount
 * and maxCount, which default to 0 and 10. Every text change goes through checkInput. That check
 * rewrites out-of-range or non-numeric text through setCount, and otherwise enables or disables
 * the two buttons at the limits. Add and reduce only write the next value and rely on that check
 * to clamp it.
 */
package com.alsalio.nktms.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsalio.nktms.R;
import com.alsalio.normandie.utils.ValidateUtil;

public class CountEditView extends LinearLayout {

    private EditText countEt;
    private View addView;
    private View reduceView;
    private int maxCount = 10;
    private int minCount = 0;

    public CountEditView(Context context) {
        super(context);
        initView(context);
    }

    public CountEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_count_edit, this, true);

        countEt = (EditText) findViewById(R.id.count_et);
        addView = findViewById(R.id.edit_add_iv);
        reduceView = findViewById(R.id.edit_reduce_iv);

        countEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput(s.toString());
            }
        });

        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });

        reduceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reduce();
            }
        });
    }

    /**
     * setCount changes the text, which re-enters checkInput with the clamped value and then sets
     * the button states. Example with max 10: typing 15 calls setCount(10), and the next pass hits
     * count == maxCount and disables add. The maxCount test comes before the minCount test, so
     * when both limits are equal, add is disabled and reduce is enabled.
     */
    private void checkInput(String text) {
        if (ValidateUtil.isNumber(text)) {
            int count = Integer.parseInt(text);
            if (count > maxCount) {
                setCount(maxCount);
            } else if (count == maxCount) {
                addView.setEnabled(false);
                reduceView.setEnabled(true);
            } else if (count == minCount) {
                reduceView.setEnabled(false);
                addView.setEnabled(true);
            } else if (count < minCount) {
                setCount(minCount);
            } else {
                addView.setEnabled(true);
                reduceView.setEnabled(true);
            }
        } else {
            setCount(minCount);
        }
    }

    private void reduce() {

        countEt.requestFocus();
        // There is no bound check here. Reducing from minCount writes minCount - 1, which
        // checkInput pushes back to minCount.
        setCount(getCount() - 1);
    }


    private void add() {
        countEt.requestFocus();
        setCount(getCount() + 1);
    }

    public void setMaxCount(int max) {
        this.maxCount = max;
        // Only clamps the current value. If the value is already in range, the button states stay
        // as they were until the next text change.
        if (getCount() > maxCount) {
            setCount(maxCount);
        }
    }

    public void setMinCount(int min) {
        this.minCount = min;
        if (getCount() < minCount) {
            setCount(minCount);
        }
    }


    public int getCount() {
        String string = countEt.getText().toString();
        if (ValidateUtil.isNumber(string)) {
            return Integer.parseInt(string);
        }
        // Non-numeric text counts as 0 here, whatever minCount is.
        return 0;
    }

    private void setCount(int count) {
        String string = String.valueOf(count);
        countEt.setText(string);
        // Selecting all lets the next keystroke replace the whole number.
        countEt.selectAll();
    }

    public void addEditChangedListener(TextWatcher watcher) {
        countEt.addTextChangedListener(watcher);
    }
}
