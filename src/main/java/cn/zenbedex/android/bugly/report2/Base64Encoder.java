package cn.zenbedex.android.bugly.report2;

import cn.zenbedex.android.shell.util.StringDecoder;

public class Base64Encoder {

    private static final String marker = StringDecoder.decode("", "", "");
    private static byte[] decodeTable = new byte[256];
    private static byte[] encodeTable = new byte[64];

    private static byte[] getNewlineBytes() {
        try {
            return StringDecoder.decode("", "", "").getBytes(StringDecoder.decode("", "", ""));
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static byte[] encode(byte[] input) {
        return encode(input, false);
    }

    public static byte[] encode(byte[] input, boolean newlines) {
        int bits = input.length * 8;
        int remainder = bits % 24;
        int groups3 = bits / 24;
        int outputSize;
        if (remainder != 0) {
            outputSize = (groups3 + 1) * 4;
        } else {
            outputSize = groups3 * 4;
        }
        int newlineCount = 0;
        if (newlines) {
            if (getNewlineBytes().length == 0) {
                newlineCount = 0;
            } else {
                newlineCount = (int) Math.ceil(((float) outputSize) / 76.0f);
            }
            outputSize += getNewlineBytes().length * newlineCount;
        }

        byte[] output = new byte[outputSize];
        int linePos = 0;
        int nextBreak = 76;
        int pos = 0;
        int i = 0;
        while (pos < groups3) {
            int offset = pos * 3;
            byte b1 = input[offset];
            byte b2 = input[offset + 1];
            byte b3 = input[offset + 2];
            byte b4 = (byte) (b2 & 15);
            byte b5 = (byte) (b1 & 3);
            int idx1 = b1 >> 2;
            if ((b1 & ~0x7f) != 0) {
                idx1 ^= 0xc0;
            }
            byte b6 = (byte) idx1;
            int idx2 = b2 >> 4;
            if ((b2 & ~0x7f) != 0) {
                idx2 ^= 0xf0;
            }
            byte b7 = (byte) idx2;
            int idx3 = b3 >> 6;
            if ((b3 & ~0x7f) != 0) {
                idx3 ^= 0xfc;
            }
            byte b8 = (byte) idx3;
            output[i] = encodeTable[b6];
            output[i + 1] = encodeTable[(b5 << 4) | b7];
            output[i + 2] = encodeTable[(b4 << 2) | b8];
            output[i + 3] = encodeTable[b3 & 0x3f];
            i += 4;
            if (newlines && i == nextBreak) {
                System.arraycopy(getNewlineBytes(), 0, output, i, getNewlineBytes().length);
                linePos++;
                nextBreak = ((linePos + 1) * 76) + (linePos * getNewlineBytes().length);
                i += getNewlineBytes().length;
            }
            pos++;
        }
        int dpos = pos * 3;
        if (remainder == 8) {
            byte b9 = input[dpos];
            byte b10 = (byte) (b9 & 3);
            int idx4 = b9 >> 2;
            if ((b9 & ~0x7f) != 0) {
                idx4 ^= 0xc0;
            }
            byte b11 = (byte) idx4;
            output[i] = encodeTable[b11];
            output[i + 1] = encodeTable[b10 << 4];
            output[i + 2] = 61;
            output[i + 3] = 61;
        } else if (remainder == 16) {
            byte b12 = input[dpos];
            byte b13 = input[dpos + 1];
            byte b20 = (byte) (b13 & 15);
            byte b21 = (byte) (b12 & 3);
            int idx5 = b12 >> 2;
            if ((b12 & ~0x7f) != 0) {
                idx5 ^= 0xc0;
            }
            byte b22 = (byte) idx5;
            int idx6 = b13 >> 4;
            if ((b13 & ~0x7f) != 0) {
                idx6 ^= 0xf0;
            }
            byte b23 = (byte) idx6;
            output[i] = encodeTable[b22];
            output[i + 1] = encodeTable[b23 | (b21 << 4)];
            output[i + 2] = encodeTable[b20 << 2];
            output[i + 3] = 61;
        }
        if (newlines && linePos < newlineCount) {
            System.arraycopy(getNewlineBytes(), 0, output, (outputSize - getNewlineBytes().length), getNewlineBytes().length);
        }
        return output;
    }

    // Non-standard alphabet: lowercase before uppercase, a few letters swapped, '~' in place of '+'.
    static {
        for (int i = 0; i < 255; i++) {
            decodeTable[i] = -1;
        }
        for (int i2 = 122; i2 >= 97; i2--) {
            decodeTable[i2] = (byte) (i2 - 97);
        }
        decodeTable[112] = 16;
        decodeTable[113] = 15;
        for (int i3 = 90; i3 >= 65; i3--) {
            decodeTable[i3] = (byte) ((i3 - 65) + 26);
        }
        decodeTable[73] = 35;
        decodeTable[74] = 34;
        for (int i4 = 57; i4 >= 48; i4--) {
            decodeTable[i4] = (byte) ((i4 - 48) + 52);
        }
        decodeTable[126] = 62;
        decodeTable[47] = 63;
        for (int i5 = 0; i5 <= 25; i5++) {
            encodeTable[i5] = (byte) (i5 + 97);
        }
        encodeTable[15] = 113;
        encodeTable[16] = 112;
        int i6 = 0;
        for (int i7 = 26; i7 <= 51; i7++) {
            encodeTable[i7] = (byte) (i6 + 65);
            i6++;
        }
        encodeTable[34] = 74;
        encodeTable[35] = 73;
        int j = 0;
        for (int k = 52; k <= 61; k++) {
            encodeTable[k] = (byte) (j + 48);
            j++;
        }
        encodeTable[62] = 126;
        encodeTable[63] = 47;
    }
}
