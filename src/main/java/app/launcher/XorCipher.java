package app.launcher;

/**
 * Hidden-string decoder of the original code. Every caller passes ""; no decoding is done here,
 * the text is returned as given.
 */
public class XorCipher {

    public static String decode(String text) {
        return text;
    }
}
