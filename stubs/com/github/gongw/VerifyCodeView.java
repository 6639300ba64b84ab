// Stand-in for VerifyCodeView (com.github.gongw:verifycodeview, not served): a fixed-length code
// input (an EditText limited to vcTextCount characters) that tells its listener once every box
// is filled.
package com.github.gongw;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class VerifyCodeView extends AppCompatEditText {
    public interface OnAllFilledListener {
        void onAllFilled(String text);
    }

    private int vcTextCount = 4;
    private OnAllFilledListener onAllFilledListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(vcTextCount)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == vcTextCount && onAllFilledListener != null) onAllFilledListener.onAllFilled(s.toString());
            }
        });
    }

    public void setOnAllFilledListener(OnAllFilledListener onAllFilledListener) {
        this.onAllFilledListener = onAllFilledListener;
    }

    public int getVcTextCount() {
        return vcTextCount;
    }

    public void setVcTextCount(int vcTextCount) {
        this.vcTextCount = vcTextCount;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(vcTextCount)});
    }

    public String getVcText() {
        return getText() == null ? "" : getText().toString();
    }

    public void setVcText(String text) {
        setText(text);
    }
}
