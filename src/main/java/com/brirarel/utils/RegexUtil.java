/*
 * Format checks that return false for null: a CURP or RFC must match its whole-string pattern,
 * which has only uppercase classes, and an email must match the platform's address pattern.
 */
package com.brirarel.utils;

import android.util.Patterns;

public class RegexUtil {

    private static final String CURP = "^[A-Z]{4}\\d{6}[HM][A-Z]{2}[B-DF-HJ-NP-TV-Z]{3}[A-Z0-9]\\d$";
    private static final String RFC = "^[A-ZÑ&]{3,4}\\d{6}[A-Z0-9]{3}$";

    public static boolean validarCURP(String curp) {
        return curp != null && curp.matches(CURP);
    }

    public static boolean validarRFC(String rfc) {
        return rfc != null && rfc.matches(RFC);
    }

    public static boolean validarEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
