/*
 * Reads a response frame header and cuts out its payload. parseFrame reads a length, a sequence
 * and a command from the first six bytes, an error code from byte 7 and a payload offset from
 * bytes 15–16. It stores these in fields and in the caller's NameQueryResult.
 */
package oicq.wlogin_sdk.frame;

import oicq.wlogin_sdk.tools.Log2;

public class PacketReader {
	public int payloadOffset, minOffset;
	public int seq, cmd, version, flags, reserved, state, maxLen;

	public PacketReader() {
		payloadOffset = 17;
		minOffset = payloadOffset;
		seq = 0;
		cmd = 0;
		version = 5;
		flags = 0;
		reserved = 0;
		state = 0;
		maxLen = 16;
	}

	/**
	 * Each nested check guards the next read, and null is returned when any check fails. For
	 * example, a 30-byte frame with 3 at byte 15 gives offset 20. It needs len 29 and yields a
	 * 9-byte body that leaves out the last byte.
	 */
	public byte[] parseFrame(int cmd, byte[] data, NameQueryResult result) {
		byte[] body = null;
		int count = data.length;
		if (3 < count) {
			int len = Log2.getShort(data, 0);
			seq = Log2.getShort(data, 2);
			if (5 < count) {
				this.cmd = Log2.getShort(data, 4);
				if (7 < count) {
					result.errorCode = Log2.getByte(data, 7);
					if (16 < count) {
						int offset = 17 + Log2.getShort(data, 15);
						if (offset < count) {
							payloadOffset = offset;
							if (len + 1 == data.length) {
								body = new byte[data.length - offset - 1];
								System.arraycopy(data, offset, body, 0,
										body.length);
							}
						}
					}
				}
			}
		}
		return body;
	}
}
