/*
 * Converts between bytes and standard Base64 text with '=' padding, using two lookup tables filled
 * once by the static block. encode packs every three bytes into four six-bit indexes and pads a
 * trailing one or two bytes. decode strips whitespace, then accepts only text whose length is a
 * multiple of four, whose characters are all in the alphabet, and whose padding sits in the last
 * group with its unused bits zero. Null or rejected input gives null.
 */
package com.FENNOTIA.listen.pay2;

public final class Base64Codec
{
	private static boolean isWhitespace(char c)
	{
		return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
	}

	private static boolean isPad(char c)
	{
		return c == padChar;
	}

	/**
	 * The c < 128 test keeps the lookup inside decodeTable; alphabet characters map to 0..63 and
	 * everything else maps to -1.
	 */
	private static boolean isBase64Char(char c)
	{
		return ((c < 128) && (decodeTable[c] != -1));
	}

	/**
	 * Compacts the array in place and returns how many characters were kept; slots past that count
	 * hold stale characters. A null array gives 0.
	 */
	private static int stripWhitespace(char[] data)
	{
		int k = 0;
		if (data != null)
		{
			int j = data.length;
			for (int i = 0; i < j; i++)
				if (!isWhitespace(data[i]))
					data[(k++)] = data[i];
		}
		return k;
	}

	public static String encode(byte[] data)
	{
		if (data == null)
			return null;
		int daLen = data.length * 8;
		if (daLen == 0)
			return "";
		// Each 24-bit group yields four characters, and a leftover of 8 or 16 bits adds one padded
		// group. For example, 4 bytes give 32 bits: one full group plus 8 leftover bits, so 8
		// characters.
		int nLeaveBits = daLen % 24;
		int nGroups = daLen / 24;
		int nChars = nGroups;
		if (nLeaveBits != 0)
			++nChars;
		char[] encData = new char[nChars * 4];

		int daOffset = 0;
		int eOffset = 0;
		// every full group of three bytes becomes four characters
		for (int i = 0; i < nGroups; ++i)
		{
			int src1 = data[(daOffset++)];
			int src2 = data[(daOffset++)];
			int src3 = data[(daOffset++)];
			byte mask = (byte) (src1 & 0x3);
			byte mask2 = (byte) (src2 & 0xF);
			// Bytes widen to signed ints, so shifting a negative byte drags in sign bits, and the
			// XOR clears them in the low byte. For 0xFF, -1 >> 2 is -1, and XOR 0xC0 leaves 0x3F =
			// 63.
			byte pos1 = ((src1 & 0xFFFFFF80) == 0) ? (byte) (src1 >> 2) : (byte) (src1 >> 2 ^ 0xC0);
			byte pos2 = ((src2 & 0xFFFFFF80) == 0) ? (byte) (src2 >> 4) : (byte) (src2 >> 4 ^ 0xF0);
			byte pos3 = ((src3 & 0xFFFFFF80) == 0) ? (byte) (src3 >> 6) : (byte) (src3 >> 6 ^ 0xFC);

			encData[(eOffset++)] = encodeTable[pos1];
			encData[(eOffset++)] = encodeTable[(pos2 | mask << 4)];
			encData[(eOffset++)] = encodeTable[(pos3 | mask2 << 2)];
			encData[(eOffset++)] = encodeTable[(src3 & 0x3F)];
		}
		// A trailing single byte gives two characters plus two pads, and two bytes give three
		// characters plus one pad. The last character before the pads carries only leftover low
		// bits, shifted up.
		if (nLeaveBits == 8)
		{
			int mask = data[daOffset];
			byte mask1 = (byte) (mask & 0x3);
			byte k = ((mask & 0xFFFFFF80) == 0) ? (byte) (mask >> 2) : (byte) (mask >> 2 ^ 0xC0);

			encData[(eOffset++)] = encodeTable[k];
			encData[(eOffset++)] = encodeTable[(mask1 << 4)];

			encData[(eOffset++)] = padChar;
			encData[(eOffset++)] = padChar;
		}
		else if (nLeaveBits == 16)
		{
			int j = data[daOffset];
			int l = data[(daOffset + 1)];
			byte mask2 = (byte) (l & 0xF);
			byte mask1 = (byte) (j & 0x3);
			byte mask = ((j & 0xFFFFFF80) == 0) ? (byte) (j >> 2) : (byte) (j >> 2 ^ 0xC0);
			byte pos2 = ((l & 0xFFFFFF80) == 0) ? (byte) (l >> 4) : (byte) (l >> 4 ^ 0xF0);

			encData[(eOffset++)] = encodeTable[mask];
			encData[(eOffset++)] = encodeTable[(pos2 | mask1 << 4)];
			encData[(eOffset++)] = encodeTable[(mask2 << 2)];
			encData[(eOffset++)] = padChar;
		}
		return new String(encData);
	}

	public static byte[] decode(String encData)
	{
		if (encData == null)
			return null;
		char[] cDaString = encData.toCharArray();
		int nEDLen = stripWhitespace(cDaString);
		if (nEDLen % 4 != 0)
			return null;
		int nChars = nEDLen / 4;
		// Text that is empty or only whitespace decodes to an empty array, not null.
		if (nChars == 0)
			return new byte[0];
		byte[] daBuf = new byte[nChars * 3];
		int daOffset = 0;
		int per = 0;
		int i = 0;
		// all groups but the last one must be free of padding
		for (i = 0; i < nChars - 1; ++i)
		{
			char mask2 = cDaString[(per++)];
			if (!(isBase64Char(mask2)))
				return null;
			char mask1 = cDaString[(per++)];
			if (!(isBase64Char(mask1)))
				return null;
			char q1 = cDaString[(per++)];
			if (!(isBase64Char(q1)))
				return null;
			char q2 = cDaString[(per++)];
			if (!(isBase64Char(q2)))
				return null;

			int l = decodeTable[mask2];
			int mask = decodeTable[mask1];
			int q3 = decodeTable[q1];
			int q4 = decodeTable[q2];
			
			// Four six-bit values become three bytes. For 'TWFu' the values 19, 22, 5 and 46 give
			// 19<<2 | 22>>4 = 77, then (22 & 0xF)<<4 | 5>>2 = 97, then 5<<6 | 46 = 110 after the
			// byte cast.
			daBuf[(daOffset++)] = (byte) (l << 2 | mask >> 4);
			daBuf[(daOffset++)] = (byte) ((mask & 0xF) << 4 | q3 >> 2 & 0xF);
			daBuf[(daOffset++)] = (byte) (q3 << 6 | q4);
		}

		char c1 = cDaString[(per++)];
		if (!isBase64Char(c1))
			return null;
		char c2 = cDaString[(per++)];
		if (!isBase64Char(c2))
			return null;
		int mask2 = decodeTable[c1];
		int mask1 = decodeTable[c2];

		char c3 = cDaString[(per++)];
		char c4 = cDaString[(per++)];
		if ((isBase64Char(c3)) && (isBase64Char(c4)))
		{
			int i1 = decodeTable[c3];
			int i2 = decodeTable[c4];
			daBuf[(daOffset++)] = (byte) (mask2 << 2 | mask1 >> 4);
			daBuf[(daOffset++)] = (byte) ((mask1 & 0xF) << 4 | i1 >> 2 & 0xF);
			daBuf[(daOffset++)] = (byte) (i1 << 6 | i2);
			return daBuf;
		}
		if ((isPad(c3)) && (isPad(c4)))
		{
			// A double pad leaves one byte and is valid only when the second character's low four
			// bits are zero. For 'TQ==', 'Q' is 16, giving 19<<2 | 16>>4 = 77.
			if ((mask1 & 0xF) == 0)
			{
				byte[] tmp = new byte[i * 3 + 1];
				System.arraycopy(daBuf, 0, tmp, 0, i * 3);
				tmp[(daOffset++)] = (byte) (mask2 << 2 | mask1 >> 4);
				return tmp;
			}
			return null;
		}
		// A single pad leaves two bytes and is valid only when the third character's low two bits
		// are zero.
		if ((!(isPad(c3))) && (isPad(c4)))
		{
			int i1 = decodeTable[c3];
			if ((i1 & 0x3) == 0)
			{
				byte[] tmp = new byte[i * 3 + 2];
				System.arraycopy(daBuf, 0, tmp, 0, i * 3);
				tmp[(daOffset++)] = (byte) (mask2 << 2 | mask1 >> 4);
				tmp[(daOffset++)] = (byte) ((mask1 & 0xF) << 4 | i1 >> 2 & 0xF);
				return tmp;
			}
		}
		return null;
	}

	private static byte[] decodeTable = new byte[128];

	private static char[] encodeTable = new char[64];

	private static char padChar = '=';

	static
	{
		for (int i = 0; i < 128; ++i)
			decodeTable[i] = -1;
		int i;
		for (i = 65; i <= 90; ++i)
			decodeTable[i] = (byte) (i - 65);
		for (i = 97; i <= 122; ++i)
			decodeTable[i] = (byte) (26 + i - 97);
		for (i = 48; i <= 57; ++i)
			decodeTable[i] = (byte) (52 + i - 48);
		decodeTable[43] = 62;
		decodeTable[47] = 63;

		for (i = 0; i <= 25; ++i)
			encodeTable[i] = (char) (65 + i);
		i = 0;
		for (int j = 26; j <= 51; ++j)
		{
			encodeTable[j] = (char) (97 + i);
			++i;
		}
		i = 0;
		for (int j = 52; j <= 61; ++j)
		{
			encodeTable[j] = (char) (48 + i);
			++i;
		}
		encodeTable[62] = 43;
		encodeTable[63] = 47;
	}
}
