package app.utils;

import java.security.SecureRandom;

public class RandomString {
    /**
     * One shared SecureRandom; it is thread-safe, so concurrent calls need no locking.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * n = 0 returns an empty string; negative n throws NegativeArraySizeException from the
     * StringBuilder.
     */
    public static String getAlphaNumericString(int n) {

        // chose a Character random from this String
        String AlphaNumericString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                + "0123456789"
                + "abcdefghijklmnopqrstuvwxyz";

        // create StringBuilder of size n
        StringBuilder sb = new StringBuilder(n);

        for (int i = 0; i < n; i++) {

            // generate a random number between
            // 0 to AlphaNumericString variable length
            int index = RANDOM.nextInt(AlphaNumericString.length());

            // add Character one by one in end of sb
            sb.append(AlphaNumericString.charAt(index));
        }

        return sb.toString();
    }
}
