/*
 * Decodes a key response into loginState, using the same body header as ExtraParser. On success it
 * reads seq, a short-prefixed ticket and a counted list of key records. On failure it reads a
 * short-prefixed errorMsg. The constructor sets rspType 19.
 */
package oicq.wlogin_sdk.rsp;

import oicq.wlogin_sdk.tools.Log2;

public class KeyRspParser extends RspParserBase {

	public KeyRspParser() {
		rspType = 19;
	}

	public int parseKeyRsp(byte[] rspBuffer) {
		byte[] rspBody = readBody(rspBuffer, 0);
		int retCode;
		// Needs the two skipped bytes, the 8-byte userId at 2–9 and the result byte at 10.
		if ((rspBody == null) || (rspBody.length < 11)) {
			retCode = -1009;
		} else {
			int offset = 0;
			int mask = 255;
			loginState.userId = Log2.getLong(rspBody, 2);
			offset += 10;
			loginState.result = (mask & Log2.getByte(rspBody, offset));
			offset++;
			if (loginState.result == 0) {
				// 6 bytes: the 4-byte seq plus the 2-byte ticket length.
				if (offset + 6 > rspBody.length) {
					return -1009;
				}
				// The mask keeps seq unsigned, so -1 becomes 4294967295.
				loginState.seq = (0xFFFFFFFFL & Log2.getInt(rspBody, offset));
				offset += 4;
				int len = Log2.getShort(rspBody, offset);
				offset += 2;
				if ((len < 0) || (offset + len > rspBody.length)) {
					return -1009;
				}
				loginState.ticket = new byte[len];
				System.arraycopy(rspBody, offset, loginState.ticket, 0, len);
				offset += len;

				if (offset + 2 > rspBody.length) {
					return -1009;
				}
				// A short count of key records follows the ticket.
				int keyArraySize = Log2.getShort(rspBody, offset);
				offset += 2;
				if (keyArraySize < 0) {
					return -1009;
				}
				// Zero-length placeholders that the loop replaces one by one.
				loginState.keys = new byte[keyArraySize][0];
				for (int i = 0; i < keyArraySize; i++) {
					if (offset + 4 > rspBody.length) {
						return -1009;
					}
					// A record is two leading bytes, a short length at offset+2 and that many
					// bytes. The whole record, header included, goes into keys[i]. For example, a
					// length field of 6 gives a 10-byte entry, and offset advances by 10.
					len = Log2.getShort(rspBody, offset + 2);
					if ((len < 0) || (offset + len + 4 > rspBody.length)) {
						return -1009;
					}
					loginState.keys[i] = new byte[len + 4];
					System.arraycopy(rspBody, offset, loginState.keys[i], 0,
							loginState.keys[i].length);
					offset += loginState.keys[i].length;
				}
				retCode = loginState.result;
			} else {
				// Failure branch: a short-prefixed errorMsg, as in ExtraParser. The nonzero result
				// is returned as the code.
				if (offset + 2 > rspBody.length) {
					return -1009;
				}
				int len = Log2.getShort(rspBody, offset);
				offset += 2;
				if ((len < 0) || (offset + len > rspBody.length)) {
					return -1009;
				}
				loginState.errorMsg = new byte[len];
				System.arraycopy(rspBody, offset, loginState.errorMsg, 0, len);
				offset += len;
				retCode = loginState.result;
			}
		}
		return retCode;
	}
}
