/*
 * Converts between byte arrays and Base64 text in two alphabets that differ only in their last two
 * symbols. encodeWithAlphabet does the work for both encode and encodeUrl: it packs each group of
 * three bytes into four 6-bit symbols and pads the final group. decode accepts symbols from either
 * alphabet in one pass and skips whitespace. It returns null rather than throwing when the text
 * holds an unknown character or leaves a single dangling symbol.
 */
package app.core;

import java.io.UnsupportedEncodingException;

public final class Base64 {
    /**
     * Symbol for each 6-bit value from 0 to 63, looked up by index in encodeWithAlphabet.
     */
    public static final byte[] STANDARD_ALPHABET = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
    /**
     * Same order as STANDARD_ALPHABET except entries 62 and 63, and decode maps both variants of
     * those entries back to 62 and 63.
     */
    public static final byte[] URL_SAFE_ALPHABET = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 45, 95};

    public static byte[] decode(String input) {
        int value;
        int length = input.length();
        // Trailing padding and whitespace are ignored
        while (true) {
            if (length > 0) {
                char last = input.charAt(length - 1);
                if (last != 61 && last != 10 && last != 13 && last != 32 && last != 9) {
                    break;
                }
                length--;
            } else {
                break;
            }
        }
        // Upper bound on the decoded size, since each kept symbol carries 6 bits: 8 symbols give 6
        // bytes and 6 symbols give 4. Whitespace inside the text can leave it larger than needed,
        // which the trim below handles, and the long arithmetic keeps length * 6 from overflowing.
        byte[] output = new byte[(int) ((length * 6L) / 8L)];
        int bits = 0;
        int outIndex = 0;
        int count = 0;
        for (int pos = 0; pos < length; pos++) {
            int current = input.charAt(pos);
            // The three ranges map to values 0-25, 26-51 and 52-61 in order; each offset subtracts
            // the range's first code and adds its starting value.
            if (current >= 65 && current <= 90) {
                value = current - 65;
            } else if (current >= 97 && current <= 122) {
                value = current - 71;
            } else if (current >= 48 && current <= 57) {
                value = current + 4;
            } else if (current == 43 || current == 45) {
                value = 62;
            } else if (current == 47 || current == 95) {
                value = 63;
            } else if (current != 10 && current != 13 && current != 32 && current != 9) {
                return null;
            } else {
                continue;
            }
            // Only the low 24 bits matter: after every fourth symbol they hold exactly that
            // group's bits, and older bits shift out past bit 31.
            bits = (bits << 6) | ((byte) value);
            count++;
            // A full group of four symbols yields three bytes, taken from bits 23-16, 15-8 and
            // 7-0.
            if (count % 4 == 0) {
                int second = outIndex + 1;
                output[outIndex] = (byte) (bits >> 16);
                int third = second + 1;
                output[second] = (byte) (bits >> 8);
                outIndex = third + 1;
                output[third] = (byte) bits;
            }
        }
        // Symbols left over after the last full group: 2 give one byte and 3 give two, while 1
        // cannot form a byte and falls through to return null. With 0 left over, only the trim
        // step runs.
        int remainder = count % 4;
        if (remainder != 1) {
            if (remainder == 2) {
                // Two symbols hold 12 bits; shifting left 12 then right 16 keeps the top 8 and
                // drops the 4 filler bits. Example: 6 symbols give 3 bytes plus this one, 4 in
                // all.
                output[outIndex] = (byte) ((bits << 12) >> 16);
                outIndex++;
            } else if (remainder == 3) {
                // Three symbols hold 18 bits; shifting left 6 lines them up as a 24-bit group,
                // whose top two bytes are kept while its low 2 filler bits are dropped.
                int shifted = bits << 6;
                int next = outIndex + 1;
                output[outIndex] = (byte) (shifted >> 16);
                outIndex = next + 1;
                output[next] = (byte) (shifted >> 8);
            }
            // The buffer is returned as is when its size was exact; otherwise it is copied down to
            // the bytes actually written.
            if (outIndex == output.length) {
                return output;
            }
            byte[] trimmed = new byte[outIndex];
            System.arraycopy(output, 0, trimmed, 0, outIndex);
            return trimmed;
        }
        return null;
    }

    public static String encode(byte[] data) {
        return encodeWithAlphabet(data, STANDARD_ALPHABET);
    }

    public static String encodeWithAlphabet(byte[] data, byte[] alphabet) {
        // Four symbols per started group of three bytes: 4 or 6 bytes give 8 symbols, and 0 bytes
        // give an empty string.
        byte[] output = new byte[((data.length + 2) / 3) * 4];
        // End of the last full group; the one or two bytes after it are handled after the loop.
        int length = data.length - (data.length % 3);
        int pos = 0;
        int outIndex = 0;
        while (pos < length) {
            int second = outIndex + 1;
            // Each group's 24 bits split into four 6-bit indexes, high bits first; masking with
            // 255 stops negative bytes from sign-extending.
            output[outIndex] = alphabet[(data[pos] & 255) >> 2];
            int third = second + 1;
            output[second] = alphabet[((data[pos] & 3) << 4) | ((data[pos + 1] & 255) >> 4)];
            int fourth = third + 1;
            output[third] = alphabet[((data[pos + 1] & 15) << 2) | ((data[pos + 2] & 255) >> 6)];
            outIndex = fourth + 1;
            output[fourth] = alphabet[data[pos + 2] & 63];
            pos += 3;
        }
        int remainder = data.length % 3;
        // Remainder 2 writes three symbols from 16 bits padded with zero bits, then one padding
        // value 61. Remainder 1 writes two symbols from 8 bits and two 61s, and remainder 0 adds
        // nothing. Example: 5 bytes give 4 symbols, then 3 plus one 61, 8 in all.
        if (remainder != 1) {
            if (remainder == 2) {
                int second = outIndex + 1;
                output[outIndex] = alphabet[(data[length] & 255) >> 2];
                int third = second + 1;
                output[second] = alphabet[((data[length] & 3) << 4) | ((data[length + 1] & 255) >> 4)];
                output[third] = alphabet[(data[length + 1] & 15) << 2];
                output[third + 1] = 61;
            }
        } else {
            int second = outIndex + 1;
            output[outIndex] = alphabet[(data[length] & 255) >> 2];
            int third = second + 1;
            output[second] = alphabet[(data[length] & 3) << 4];
            output[third] = 61;
            output[third + 1] = 61;
        }
        try {
            // US-ASCII is a charset every Java platform must support, so the catch is not expected
            // to run.
            return new String(output, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static String encodeUrl(byte[] data) {
        return encodeWithAlphabet(data, URL_SAFE_ALPHABET);
    }
}
