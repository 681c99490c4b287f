/*
 * Checks an 18-character resident ID number in three steps: the shape (17 digits, then a digit or
 * X), the embedded birth date, then the weighted check character.
 */
package com.dorsario.police.user;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The 18-digit resident ID number: 17 digits, then a check character (a digit or X); digits 7 to 14
 * are a birth date between 1900 and today; the check character is the ISO 7064 MOD 11-2 one.
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValid(String idNumber) {
        // The regex runs first, so substring and the digit arithmetic below only ever see 18
        // characters whose first 17 are digits.
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]") || !isBirthDate(idNumber.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weights add up to 100, so sum is at most 900. sum % 11 picks the expected character,
        // e.g. a remainder of 2 gives 'X', and a lower-case x is accepted.
        return Character.toUpperCase(idNumber.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    private static boolean isBirthDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            Date birth = format.parse(date);
            // Both strings are eight digits, so comparing the text orders them by date. A birth
            // date of today still passes.
            return date.compareTo("19000101") >= 0 && !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
