/*
 * Checks a framed response against this packet's command and uin, and extracts the bytes that
 * follow a fixed header and a variable block. Subclasses set command and uin before they call
 * unpack. unpack also leaves result, bodyLength and totalLength in fields for the subclass to
 * read.
 */
package oicq.wlogin_sdk.items;

import oicq.wlogin_sdk.tools.Log2;

public class BasePacket {
	public int command;
	public long uin;
	public int type;
	public int result;

	public int headerSize;
	public int bodyLength;
	public int flag;
	public int totalLength;
	public int tailOffset;

	public BasePacket() {
		command = 0;
		uin = 0L;
		type = 0;
		result = 0;

		headerSize = 127;
		bodyLength = 0;
		flag = 0;
		totalLength = 0;
		tailOffset = 126;
	}

	/**
	 * Needs first byte 10 and last byte 3, a length field at byte 1 equal to data.length, the
	 * command at 5 and the uin at 7. It returns null if any of these differ or the frame is too
	 * short.
	 */
	public byte[] unpack(byte[] data) {
		byte[] body = null;
		if ((data != null) && (data.length >= headerSize + 4)) {
			Log2.logDebug("rsp len:" + data.length + " data:" + Log2.toHex(data));
			int bodyLen = Log2.getShort(data, 1 + headerSize);
			if (data.length >= bodyLen + headerSize + 2) {
				totalLength = data.length;
				bodyLength = bodyLen;
				if ((10 == Log2.getByte(data, 0))
						&& (3 == Log2.getByte(data, data.length - 1))
						&& (Log2.getShort(data, 1) == data.length)
						&& (Log2.getShort(data, 5) == command)
						&& (Log2.getInt(data, 7) == uin)) {
					result = Log2.getByte(data, 11);
					Log2.logDebug("result:" + result);
					// The returned body skips the header and the bodyLen block and drops two
					// bytes. For example, headerSize 127, bodyLen 5 and a 140-byte frame give
					// start 133 and length 6.
					int startIndex = 1 + headerSize + bodyLength;
					int length = totalLength - headerSize - bodyLength - 2;
					body = new byte[length];
					System.arraycopy(data, startIndex, body, 0, length);
				}
			}
		}
		return body;
	}
}
