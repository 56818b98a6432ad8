/*
 * Encodes bytes as standard Base64 text, with padding and optional CRLF line breaks every 76
 * characters. A static initializer fills ENCODE_TABLE with the 64-character alphabet. encode sizes
 * the output buffer first, then turns each full 3-byte group into 4 characters. It then handles a
 * one- or two-byte remainder and finally the trailing separator.
 */
package com.FENNOTIA.listen.crypto;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class Base64Encoder {
    private static byte[] DECODE_TABLE = new byte[255];
    private static byte[] ENCODE_TABLE = new byte[64];
    /**
     * Inserted after each 76 encoded characters when encode is called with newLine true, and
     * counted when the output buffer is sized.
     */
    static final byte[]  LINE_SEPARATOR = "\r\n".getBytes();
    static{
        int i = 255;
        while ((i--) > 0) {
            DECODE_TABLE[i] = -1;
        }

        i = 'Z';
        while (i >= 'A') {
            DECODE_TABLE[i] = (byte) (i - 'A');
            i--;
        }

        i = 'z';
        while (i >= 'a') {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
            i--;
        }

        i = '9';
        while (i >= '0') {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
            i--;
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Indices 0 to 25 map to 'A' to 'Z', 26 to 51 to 'a' to 'z', 52 to 61 to '0' to '9', then
        // '+' and '/'.
        i = 0;
        while (i <= 25) {
            ENCODE_TABLE[i] = (byte) ('A' + i);
            i++;
        }

        i = 26;
        int j = 0;
        while (i <= 51) {
            ENCODE_TABLE[i] = (byte) ('a' + j);
            i++;
            j++;
        }

        i = 52;
        j = 0;
        while (i <= 61) {
            ENCODE_TABLE[i] = (byte) ('0' + j);
            i++;
            j++;
        }

        ENCODE_TABLE[62] = (byte) '+';
        ENCODE_TABLE[63] = (byte) '/';
    }



    public static byte[] encode(byte[] data) {
        return encode(data,false);
    }

    public static  byte[] encode(byte[] data,boolean newLine) {
        // Worked example: 5 bytes give len 40, mode 16 and one full group, so the buffer holds 8
        // characters; with newLine one line is counted and 2 separator bytes are added, giving 10.
        // Empty input gives a zero-length result.
        int len = data.length * 8;
        int mode = len % 24;
        int numTriplets = len / 24;
        int encodedDataLength=0;
        int nbrLines=0;
        if (mode != 0) {
            encodedDataLength = (numTriplets + 1) * 4;
        } else {
            encodedDataLength = numTriplets * 4;
        }
        if (newLine) {
            if (LINE_SEPARATOR.length == 0) {
                nbrLines = 0;
            } else {
                // One separator is counted per started 76-character line, including the last, so
                // 76 characters need 1 and 77 need 2.
                nbrLines = (int) Math.ceil((float) encodedDataLength / 76f);
            }
            encodedDataLength += LINE_SEPARATOR.length * nbrLines;
        }
        byte encodedData[] = new byte[encodedDataLength];
        int encodedIndex=0;
        int dataIndex=0;
        byte k,l,b1,b2,b3,val1,val2,val3,val4;
        int max=76,line=0;
        for (int i = 0; i < numTriplets; i++) {
            dataIndex = i * 3;
            b1 = data[dataIndex];
            b2 = data[dataIndex + 1];
            b3 = data[dataIndex + 2];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            // Java bytes are signed, so shifting a negative byte right brings in sign bits; the
            // XOR clears them to keep the index in 0 to 63, e.g. -1 shifted by 2 is still -1, and
            // XOR 0xc0 leaves 63.
            val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            val2 = ((b2 & -128) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);
            val3 = ((b3 & -128) == 0) ? (byte) (b3 >> 6)
                    : (byte) ((b3) >> 6 ^ 0xfc);

            encodedData[encodedIndex] = ENCODE_TABLE[val1];
            // The low 2 bits of b1 join the high 4 bits of b2, the low 4 bits of b2 join the high
            // 2 bits of b3, and the last character takes b3's low 6 bits.
            encodedData[encodedIndex+1] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encodedIndex+2] = ENCODE_TABLE[(l << 2) | val3];
            encodedData[encodedIndex+3] = ENCODE_TABLE[b3 & 0x3f];
            encodedIndex=encodedIndex+4;
            // After the first break, max becomes 154: another 76 characters past the 2-byte
            // separator, so each break lands after a full line.
            if (newLine && (encodedIndex == max)) {
                System.arraycopy(LINE_SEPARATOR, 0, encodedData, encodedIndex, LINE_SEPARATOR.length);
                line++;
                max = (line + 1) * 76 + LINE_SEPARATOR.length * line;
                encodedIndex += LINE_SEPARATOR.length;
            }
        }
        dataIndex = numTriplets * 3;
        // A remainder of 8 bits means one leftover byte, written as two characters plus two
        // padding bytes; 16 bits means two bytes, written as three characters plus one padding
        // byte.
        if (mode == 8) {
            b1 = data[dataIndex];
            k = (byte) (b1 & 0x03);
            val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encodedIndex] = ENCODE_TABLE[val1];
            encodedData[encodedIndex+1] = ENCODE_TABLE[k << 4];
            encodedData[encodedIndex+2] = ((byte)61);
            encodedData[encodedIndex+3] = ((byte)61);
        } else if (mode == 16) {
            b1 = data[dataIndex];
            b2 = data[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            val2 = ((b2 & -128) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);

            encodedData[encodedIndex] = ENCODE_TABLE[val1];
            encodedData[encodedIndex+1] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encodedIndex+2] = ENCODE_TABLE[l << 2];
            encodedData[encodedIndex+3] = ((byte)61);
        }

        // When the loop has already written the last separator, as with exactly 57 input bytes
        // filling one 76-character line, line equals nbrLines and nothing more is added.
        if (newLine && line < nbrLines) { // this is for last line, if needed we add it to the final buffer
            System.arraycopy(LINE_SEPARATOR, 0, encodedData, encodedData.length - LINE_SEPARATOR.length,
                    LINE_SEPARATOR.length);
        }
        return encodedData;
    }


}
