package com.d6.lib.utils;

/**
 * Maps the integer language ids kept in preferences and in the locale tables to language codes
 * and back; id 0, English, is the default for anything not in the table.
 */
public class Lang {

    /**
     * The array position is the stored id, so reordering or inserting changes the language of
     * every stored id. Add new codes at the end.
     */
    private static final String[] CODES = {"en", "fr", "de", "es", "nl", "pt", "ar", "zh"};

    public static String encodeLang(int lang) {
        // Out-of-range ids fall back to English; for example, 9 gives "en".
        if (lang < 0 || lang >= CODES.length) {
            return CODES[0];
        }
        return CODES[lang];
    }

    public static int decodeLang(String code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) {
                return i;
            }
        }
        // Unknown or null codes give 0; for example, "it" gives 0.
        return 0;
    }
}
