package com.quavovik.zhukeyunfuPaichusuo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks Chinese resident ID numbers: 18 characters (area code, birth date yyyyMMdd, sequence,
 * ISO 7064 MOD 11-2 check character 0-9 or X) or the old 15 digits (birth date yyMMdd, 19xx).
 */
public class IdcardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** first two digits of the valid province codes */
    private static final int[] PROVINCES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    /** true for a valid 15- or 18-character ID number */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        idcard = idcard.trim();
        if (idcard.length() == 15) {
            return isValidate15Idcard(idcard);
        }
        return isValidate18Idcard(idcard);
    }

    /** 18 characters: digits, a real birth date, the right check character */
    public static boolean isValidate18Idcard(String idcard) {
        if (idcard == null || idcard.length() != 18) {
            return false;
        }
        String body = idcard.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return false;
        }
        if (!isProvince(body.substring(0, 2))) {
            return false;
        }
        if (!isDate(body.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        char expected = CHECK_CODES[sum % 11];
        return Character.toUpperCase(idcard.charAt(17)) == expected;
    }

    /** 15 digits with a real birth date (19yyMMdd) */
    public static boolean isValidate15Idcard(String idcard) {
        if (idcard == null || !idcard.matches("\\d{15}")) {
            return false;
        }
        if (!isProvince(idcard.substring(0, 2))) {
            return false;
        }
        return isDate("19" + idcard.substring(6, 12), "yyyyMMdd");
    }

    private static boolean isProvince(String code) {
        int c = Integer.parseInt(code);
        for (int p : PROVINCES) {
            if (p == c) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDate(String text, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setLenient(false);
        try {
            Date d = sdf.parse(text);
            return d.getTime() <= System.currentTimeMillis() && Integer.parseInt(text.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
