/*
 * A numeric stepper: a count shown in a text view between add and subtract buttons, all inflated
 * from one layout. Bounds and step come from XML attributes (defaults min 0, max
 * Integer.MAX_VALUE, unit 1) or from setters, and the text starts at the minimum. The one-argument
 * constructor reads no attributes, so min, max and unit stay 0 until set. A button click changes
 * the count by the unit, notifies the optional OnValueChangeListener, then clamps the text into
 * the bounds; text changes made while the field lacks focus are clamped by a text watcher.
 */
package com.raltedex.hybrid.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.utils.SimpleTextWatcher;

/**
 * 数量加减View
 */
public class AddAndSubNumberView extends RelativeLayout implements
        View.OnClickListener {
    /**
     * Written into the text when it becomes empty, even if that lies outside the bounds.
     */
    private static int DEFAULT_VALUE = 1;

    private View root;

    private Button mBtnAdd;
    private Button mBtnSub;
    public TextView mEditText;

    private int minNumber;
    private int maxNumber;
    private int unit;

    private OnValueChangeListener changeListener;

    public AddAndSubNumberView(Context context) {
        super(context);
        init(context);
    }

    public AddAndSubNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init writes minNumber into the text.
        initAttrs(context, attrs);
        init(context);
    }

    public AddAndSubNumberView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init(context);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        // With null attrs every lookup below falls back to its default.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable
                .AddAndSubNumberView, 0, 0);

        minNumber = ta.getInt(R.styleable.AddAndSubNumberView_min, 0);
        maxNumber = ta.getInt(R.styleable.AddAndSubNumberView_max,
                Integer
                .MAX_VALUE);
        unit = ta.getInt(R.styleable.AddAndSubNumberView_unit, 1);

        ta.recycle();
    }

    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Without an inflater service, no children are bound and no listeners are attached.
        if (inflater != null){
            root = inflater.inflate(R.layout.view_add_and_sub_number, this,
                    true);

            mBtnAdd = (Button) root.findViewById(R.id.btn_add);
            mBtnSub = (Button) root.findViewById(R.id.btn_sub);
            mEditText = (TextView) root.findViewById(R.id.edit_number);
            mEditText.setTextSize(15);

            mEditText.setText(String.valueOf(minNumber));

            initListener();
        }
    }

    private void initListener() {
        mBtnSub.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clamping runs only when the field lacks focus, as after setNumber or a click.
                // The setText inside checkLegal re-enters this watcher, but the clamped value
                // passes every check, so it stops there.
                if (!AddAndSubNumberView.this.mEditText.isFocused())
                    checkLegal(s.toString());
            }
        });
    }

    public void setMinNumber
            (int minNumber) {
        // A negative minimum becomes 0. The value already shown is not re-clamped here.
        this.minNumber = (minNumber < 0 ? 0 : minNumber);
    }

    public int getMinNumber() {
        return minNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public int getNumber() {
        // Throws NumberFormatException if the text is not a plain integer.
        return Integer.parseInt(mEditText.getText().toString());
    }

    public void setNumber(int v) {
        mEditText.setText(String.valueOf(v));
    }

    public void setUnit(int v) {
        this.unit = v;
    }

    public int getUnit() {
        return unit;
    }

    public void setChangeListener(OnValueChangeListener l) {
        this.changeListener = l;
    }

    /**
     * Leaves in-range text untouched. Example: with max 5, "8" becomes "5"; with min 2, "1"
     * becomes "2".
     */
    private void checkLegal(CharSequence c) {
        if (TextUtils.isEmpty(c.toString())) {
            mEditText.setText(String.valueOf(DEFAULT_VALUE));
        } else if(Integer.parseInt(c.toString()) > maxNumber) {
            mEditText.setText(String.valueOf(maxNumber));
        } else if (Integer.parseInt(c.toString()) < minNumber) {
            mEditText.setText(String.valueOf(minNumber));
        }
    }

    @Override
    public void onClick(View v) {
        // Parsed before the switch, so each branch starts from the value shown.
        int current = Integer.parseInt(mEditText.getText().toString());
        if (current == minNumber) {

        }

        switch (v.getId()) {
            case R.id.btn_add:
                // Example: unit 2, max 5, text "4" gives 6. The listener is skipped because 6 > 5,
                // and checkLegal then clamps the text to "5". When it is called, the listener gets
                // the new value, since the text is already set.
                current += unit;
                mEditText.setText(String.valueOf(current));
                if (changeListener != null) {
                    if(current <= maxNumber){
                        changeListener
                                .onChange
                                        (root, Integer.valueOf(mEditText.getText().toString())
                                                , true);
                    }
                }
                mEditText.setText(String.valueOf(current));
                break;
            case R.id.btn_sub:
                // Example: min 1, unit 1, text "1" gives 0. With a listener, onRemove fires and
                // the text stays "1". Without one, the text becomes "0" and checkLegal raises it
                // to "1".
                current -= unit;
                if (changeListener != null) {
                    if(current <= 0){
                        changeListener.onRemove();
                        // removal skips the range check below
                        return;
                    } else if (current >= minNumber) {
                        // The text is not yet decremented, so this passes the value before the
                        // step. It is not called when the step passes minNumber.
                        changeListener
                                .onChange
                                        (root, Integer.valueOf(mEditText.getText().toString())
                                                , false);
                    }
                }
                mEditText.setText(String.valueOf(current));
                break;
            case R.id.edit_number:
                // A tap on the field changes nothing, and checkLegal below re-applies the bounds
                // to the unchanged value.
                if (changeListener != null)
                    changeListener.onClickEdit();
                break;
            default:
                break;
        }
        // The last setText above wins. Example: min 3, text "3", unit 1, subtract with no listener
        // gives "2", then "3".
        checkLegal(String.valueOf(current));
    }


    /**
     * Receives step events, a request to remove when subtracting reaches zero or below, and taps
     * on the number field.
     */
    public interface OnValueChangeListener {
        void onChange
                (View view, int oldValue, boolean increase);

        void onRemove();

        void onClickEdit();
    }
}
