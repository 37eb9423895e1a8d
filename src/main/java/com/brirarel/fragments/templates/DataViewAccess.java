/*
 * Declares private fields for two text inputs, a button, a linear layout and an int, with no
 * methods.
 */
package com.brirarel.fragments.templates;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class DataViewAccess {
    private EditText mUsernameEditText, mPasswordEditText;
    private Button mLoginButton;
    private LinearLayout mFormContainerLinearLayout;
    private int layout;
}
