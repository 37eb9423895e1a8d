// Stand-in for the CurrencyEditText library: a plain EditText that layouts can inflate.
package com.blackcat.currencyedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CurrencyEditText extends AppCompatEditText {
    public CurrencyEditText(Context context) {
        super(context);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
