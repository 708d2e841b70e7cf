package tv.douyu.request;

/**
 * Rates a string by its length and the number of character classes
 * (digits, letters, other characters) it contains.
 */
public class ComplexityLevel {
    /**
     * Returns "10", "20" or "30". Lengths of 26 or more, and lengths under 6, always give "10".
     * For example, "abc12345" is 8 characters with two classes, so it gives "10". "abc1234!" has
     * three classes, so it gives "20".
     */
    public static String classify (String passwd) {
        int length = passwd.length();
        int complexity = countCharClasses(passwd);

        if (length < 6) {
            return "10";
        } else if (length >= 6 && length <= 8) {
            return complexity == 3 ? "20" : "10";
        } else if (length >= 9 && length <= 10) {
            return complexity == 1 ? "10" : "20";
        } else if (length >= 11 && length <= 15) {
            return complexity == 1 ? "10" : "20";
        } else if (length >= 16 && length <= 25) {
            return complexity == 1 ? "10" : (complexity == 2 ? "20" : "30");
        }

        return "10";
    }

    private static int countCharClasses (String passwd) {
        return countSetBits(buildCharClassMask(passwd));
    }

    /**
     * Each class sets its own bit, so the count of set bits equals the number of distinct classes,
     * from 0 to 3.
     */
    private static int buildCharClassMask (String password) {
        int result = 0x0;
        if (hasDigit(password)) {
            result = result | 0x1;
        }
        if (hasLetter(password)) {
            result = result | 0x10;
        }
        if (hasSymbol(password)) {
            result = result | 0x100;
        }
        return result;
    }

    private static int countSetBits (int mask) {
        int count = 0;
        while (mask != 0) {
            // Clears the lowest set bit, so the loop runs once per set bit.
            mask = mask & (mask - 1);
            count += 1;
        }
        return count;
    }

    /**
     * Only ASCII digits and letters get classes 1 and 2. Every other char, including non-ASCII
     * letters, is class 3.
     */
    private static int charClass (char c) {
        if (c >= '0' && c <= '9') {
            return 1;
        }
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return 2;
        }
        return 3;
    }

    private static boolean hasCharClass (String password, int mask) {
        if (password != null && password.length() > 0) {
            char[] chars = password.toCharArray();
            for (char c : chars) {
                if (charClass(c) == mask) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    private static boolean hasDigit (String password) {
        return hasCharClass(password, 1);
    }

    private static boolean hasLetter (String password) {
        return hasCharClass(password, 2);
    }

    private static boolean hasSymbol (String password) {
        return hasCharClass(password, 3);
    }
}
