/*
 * Builds random strings from one shared SecureRandom, drawing each character uniformly from the
 * joined letter, digit and symbol sets that are switched on.
 */
package str.playerwarps.util;

import java.security.SecureRandom;

public class RandomStringGenerator {
    private static final SecureRandom random = new SecureRandom();

    /**
     * @return length characters drawn from the chosen sets.
     */
    public static String randomString(int length, boolean letters, boolean numbers, boolean symbols) {
        String characters = (letters ? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" : "") + (numbers ? "0123456789" : "") + (symbols ? "!@#$%^*()-_=+[]{};:,.?" : "");
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // With every set off the pool is empty and nextInt(0) throws IllegalArgumentException,
            // unless length is 0.
            builder.append(characters.charAt(random.nextInt(characters.length())));
        }
        return builder.toString();
    }
}
