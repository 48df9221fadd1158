/*
 * Static helpers that join strings, numbers and objects into text through StringBuilder chains or
 * the + operator, plus one hash mix, one float position transform, a one-entry Bundle factory and
 * a warning logger. The methods share no state. Helpers that take a caller's StringBuilder append
 * into it and change it, while startBuilder and the newBuilder methods return an open builder for
 * further appends.
 */
package android.content.res;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

public abstract class StringConcat {

    /**
     * With + a null argument is written as "null", so concatPlain(null, "x") gives "nullx" instead
     * of throwing.
     */
    public static String concatPlain(String a, String b) {
        return a + b;
    }

    /**
     * The StringBuilder(String) constructor throws NullPointerException when the first argument is
     * null, while later null strings are appended as "null"; the same holds for each method here
     * that seeds the builder from its first string.
     */
    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String concatFour(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    public static String concatStringInt(String str, int value) {
        return new StringBuilder(str).append(value).toString();
    }

    /**
     * The sum and product wrap silently on int overflow; for "a" (hash code 97), hash 3 and
     * multiplier 2 the result is (97 + 3) * 2 = 200.
     */
    public static int hashScaled(String lastSource, int hash, int multiplier) {
        return (lastSource.hashCode() + hash) * multiplier;
    }

    /**
     * Moves the anchor's offset from the container into the child's space: anchorLeft 30,
     * containerLeft 10, scale 2 and childLeft 5 give (30 - 10) * 2 + 5 = 45.
     */
    public static float scaleAndOffset(float anchorLeft, float containerLeft, float scale, float childLeft) {
        return (anchorLeft - containerLeft) * scale + childLeft;
    }

    /**
     * The caller's builder keeps the added text, and the returned string includes what it held
     * before, so a builder holding "n=" with 8 and '\n' returns "n=8\n".
     */
    public static String appendIntChar(StringBuilder sb, int capacity, char newline) {
        return sb.append(capacity).append(newline).toString();
    }

    public static String concatPair(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix).toString();
    }

    public static String concatTriple(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Starting from an empty builder means a null cls becomes "null" instead of throwing.
     */
    public static StringBuilder startBuilder(String cls) {
        return new StringBuilder().append(cls);
    }

    public static String appendIntString(StringBuilder sb, int capacity, String s) {
        return sb.append(capacity).append(s).toString();
    }

    public static String appendStringChar(StringBuilder sb, String val, char c) {
        return sb.append(val).append(c).toString();
    }

    public static StringBuilder newBuilderQuint(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThreeStrings(StringBuilder sb, String title, String left, String right) {
        sb.append(title);
        sb.append(left);
        sb.append(right);
        return sb.toString();
    }

    public static String appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * Returns nothing; the caller reads the result from its own builder.
     */
    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String appendLongString(StringBuilder sb, long value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * The message comes before the number, so "missing group " with groupIndex 3 logs "missing
     * group 3" under tag.
     */
    public static void logWarning(String tag, int groupIndex, String message) {
        Log.w(tag, new StringBuilder(message).append(groupIndex).toString());
    }

    public static String concatStringIntString(String prefix, int width, String suffix) {
        return new StringBuilder(prefix).append(width).append(suffix).toString();
    }

    public static StringBuilder newBuilderStringIntStringIntString(String prefix, int line, String middle, int col, String suffix) {
        return new StringBuilder(prefix).append(line).append(middle).append(col).append(suffix);
    }

    public static StringBuilder newBuilderStringLongString(String prefix, long millis, String suffix) {
        return new StringBuilder(prefix).append(millis).append(suffix);
    }

    public static String concatStringLong(String name, long interval) {
        return new StringBuilder(name).append(interval).toString();
    }

    public static String concatStringIntStringInt(String moved, int from, String separator, int to) {
        return new StringBuilder(moved).append(from).append(separator).append(to).toString();
    }

    /**
     * The fragment is appended through its toString(), or as "null" when it is null.
     */
    public static String concatStringFragmentString(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static StringBuilder newBuilderStringIntString(String prefix, int steps, String suffix) {
        return new StringBuilder(prefix).append(steps).append(suffix);
    }

    public static StringBuilder newBuilderPair(String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    public static StringBuilder newBuilderTriple(String prefix, String name, String suffix) {
        return new StringBuilder(prefix).append(name).append(suffix);
    }
}
