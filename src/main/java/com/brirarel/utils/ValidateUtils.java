package com.brirarel.utils;

import android.widget.EditText;
import android.widget.TextView;

public class ValidateUtils {

    public static boolean isValidEText(EditText editText) {
        return !editText.getText().toString().trim().isEmpty();
    }

    /** Valid once the text no longer contains the placeholder, e.g. "Seleccione opción". */
    public static boolean isValidTextView(TextView tView, String text) {
        return !tView.getText().toString().contains(text);
    }
}
