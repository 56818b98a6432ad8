/*
 * Decodes a name-query result. parseFrame strips the frame, and then the body holds an 8-byte uin,
 * four skipped bytes, a name count and byte-length-prefixed names that are written into result.
 */
package oicq.wlogin_sdk.frame;

import oicq.wlogin_sdk.tools.Log2;

public class ResultReader extends PacketReader {
	public ResultReader() {
		seq = 1;
	}

	/**
	 * Returns -1009 for a missing frame or a truncated body, and the frame's nonzero error code as
	 * is. It returns errorCode (0) only when every name parses. An early return leaves names
	 * partly filled.
	 */
	public int readResult(byte[] data, NameQueryResult result) {
		int ret = -1009;
		byte[] body = parseFrame(1, data, result);
		if (body != null) {
			if (result.errorCode != 0) {
				ret = result.errorCode;
			} else {
				int count = body.length;
				int pos = 0;
				if (pos + 8 <= count) {
					result.uin = Log2.getLong(body, pos);
					// Moves 12 bytes: the 8-byte uin plus four bytes that are not read.
					pos += 12;
					if (pos < count) {
						int nameCount = Log2.getByte(body, pos);
						pos++;
						if (nameCount < 0) {
							return ret;
						}
						result.names = new String[nameCount];
						for (int i = 0; i < nameCount; i++) {
							if (pos >= count) {
								return ret;
							}
							int len = Log2.getByte(body, pos);
							pos++;
							// A name must start before the end of the body, even one of length
							// zero.
							if (pos >= count) {
								return ret;
							}
							if ((len < 0) || (pos + len > count)) {
								return ret;
							}
							byte[] nameBytes = new byte[len];
							System.arraycopy(body, pos, nameBytes, 0,
									nameBytes.length);
							pos += nameBytes.length;
							result.names[i] = new String(nameBytes);
						}
						ret = result.errorCode;
					}
				}
			}
		}
		return ret;
	}
}
