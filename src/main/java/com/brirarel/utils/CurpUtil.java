/*
 * Checks CURP and RFC text by passing each straight to the matching RegexUtil method.
 */
package com.brirarel.utils;

public class CurpUtil {

    public static boolean validarCURP(String curp) {
        return RegexUtil.validarCURP(curp);
    }

    public static boolean validarRFC(String rfc) {
        return RegexUtil.validarRFC(rfc);
    }
}
