package com.brirarel.utils;

import java.text.Normalizer;

public class SearchUtil {

    /** Removes accents and other diacritics ("Número" → "Numero"). */
    public static String replaceSpecialCharacter(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
