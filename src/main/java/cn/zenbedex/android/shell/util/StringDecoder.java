package cn.zenbedex.android.shell.util;

/**
 * The shell's decoder of the strings this code hides. By the owner's rule no hidden string is decoded here and no
 * decoder is written: decode hands back its first argument as given, so each hidden string stays as the code holds it.
 */
public final class StringDecoder {
    public static String decode(String text, String part2, String part3) {
        return text;
    }
}
