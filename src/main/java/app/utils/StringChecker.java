/*
 * Blank means null or whitespace only; numeric accepts "-12" but rejects "+12" and "1.5".
 */
package app.utils;

public class StringChecker {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean checkNumeric(String value) {
        return value != null && value.matches("-?\\d+");
    }
}
