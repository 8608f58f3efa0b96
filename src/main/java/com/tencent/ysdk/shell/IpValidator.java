/*
 * Accepts exactly four dot-separated groups of one to three digits, each 255 or less.
 */
package com.tencent.ysdk.shell;

/** Whether a string is a dotted IPv4 address. */
public class IpValidator {

    public static boolean isValid(String s) {
        if (s == null) {
            return false;
        }
        // Surrounding whitespace is trimmed. The -1 limit keeps trailing empty parts, so "1.2.3."
        // gives four parts, the last empty, and fails.
        String[] parts = s.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String p : parts) {
            // At most three characters, so parseInt below cannot overflow; leading zeros such as
            // "010" still pass.
            if (p.isEmpty() || p.length() > 3) {
                return false;
            }
            for (int i = 0; i < p.length(); i++) {
                // Character.isDigit also accepts digits of other scripts, and parseInt reads them
                // as well.
                if (!Character.isDigit(p.charAt(i))) {
                    return false;
                }
            }
            // For example, "255" passes and "256" fails.
            if (Integer.parseInt(p) > 255) {
                return false;
            }
        }
        return true;
    }
}
