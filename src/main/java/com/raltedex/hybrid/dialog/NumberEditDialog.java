/*
 * Confirm dialog with a number stepper: add and subtract buttons around an EditText, with the
 * value kept within minNumber and maxNumber (1 to 9999 by default). Every text change passes
 * through checkLegal, which rewrites empty or out-of-range text and then stores the result in
 * count. onClick lets the base class handle its own views, then steps the value by 1 for the add
 * or subtract buttons and clamps again.
 */
package com.raltedex.hybrid.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.utils.SimpleTextWatcher;
import com.raltedex.lib.dialog.impl.FDialogConfirm;

public class NumberEditDialog extends FDialogConfirm {
    /**
     * Used only when the text is cleared. It is separate from minNumber, so changing minNumber
     * alone does not change this fallback.
     */
    private static int DEFAULT_VALUE = 1; // 默认大小

    private Button mBtnAdd;
    private Button mBtnSub;
    private EditText mEditText;
    private int count;
    /**
     * 最小值和最大值,默认1~9999
     */
    private int minNumber = 1;
    private int maxNumber = 9999;

    public NumberEditDialog(Activity activity) {
        super(activity);
        init();
    }

    protected void init() {
        setCustomView(R.layout.view_add_and_sub_number);



        // 初始化控件
        mBtnAdd = (Button) findViewById(R.id.btn_add);
        mBtnSub = (Button) findViewById(R.id.btn_sub);
        TextView edit_number = (TextView) findViewById(R.id.edit_number);
        edit_number.setVisibility(View.GONE);
        mEditText = (EditText) findViewById(R.id.et_number);
        mEditText.setVisibility(View.VISIBLE);
        // This text is set before the watcher is attached at the end of init, so the starting
        // value does not pass through checkLegal.
        mEditText.setText(String.valueOf(minNumber));

        getContentView().setBackgroundColor(Color.WHITE);
        tv_confirm.setTextColor(Color.WHITE);
        tv_confirm.setBackgroundColor(Color.RED);
        tv_cancel.setTextColor(getContext().getResources().getColor(R.color.text_black_x));

        // 初始化控件信息
        mBtnSub.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);

        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                checkLegal(editable.toString());
            }
        });
    }

    /**
     * 获取当前值
     */
    public int getNumber() {
        // Parses the current text. The watcher keeps the text non-empty, because any empty text is
        // replaced by DEFAULT_VALUE.
        return Integer.parseInt(mEditText.getText().toString());
    }

    public void setNumber(int value) {
        count = value;
        mEditText.setText(String.valueOf(value));
    }

    /**
     * Rewriting the text triggers afterTextChanged again, but the new text is already legal, so
     * the second pass changes nothing and stops. Example: typing 12000 sets the text to 9999, the
     * re-entered check leaves it as is, and count becomes 9999.
     */
    private void checkLegal(CharSequence text) {
        if (TextUtils.isEmpty(text.toString())) {
            mEditText.setText(String.valueOf(DEFAULT_VALUE));
        } else if (Integer.parseInt(text.toString()) > maxNumber) {
            mEditText.setText(String.valueOf(maxNumber));
        } else if (Integer.parseInt(text.toString()) < minNumber) {
            mEditText.setText(String.valueOf(minNumber));
        }
        count = getNumber();
    }


    @Override
    public NumberEditDialog setTextContent(String text) {
        // Empty content is written as "", which the watcher immediately replaces with
        // DEFAULT_VALUE. setTextContent(null) therefore shows 1.
        if (TextUtils.isEmpty(text)) {
            mEditText.setText("");
        } else {
            mEditText.setText(text);
        }
        return this;
    }

    public NumberEditDialog setTextContentHint(String text) {
        if (TextUtils.isEmpty(text)) {
            mEditText.setHint("");
        } else {
            mEditText.setHint(text);
        }
        return this;
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // This also runs for clicks on the base dialog's own views, parsing the field even when no
        // step applies.
        String number = mEditText.getText().toString();
        int value = Integer.parseInt(number);
        switch (view.getId()) {
            case R.id.btn_add:
                // Setting the stepped text already runs checkLegal through the watcher. At 9999,
                // add writes 10000, which is clamped back to 9999. At 1, subtract writes 0, which
                // is clamped back to 1.
                int newadd = value + 1;
                count = value;
                mEditText.setText(String.valueOf(newadd));
                value = newadd;
                break;
            case R.id.btn_sub:
                int newsub = value - 1;
                count = value;
                mEditText.setText(String.valueOf(newsub));
                value = newsub;
                break;
            default:
                break;
        }
        // The clamp runs once more on the stepped value, so count ends as the clamped new value.
        // For example, 5 plus add ends with count 6, not the earlier 5.
        checkLegal(String.valueOf(value));
    }
}
