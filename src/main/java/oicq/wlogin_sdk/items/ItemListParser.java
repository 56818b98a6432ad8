/*
 * Parses an item-list response for one uin. unpack checks the frame against command 1199, and then
 * fixed-size records, each followed by a name, fill items. items is cleared at the start of each
 * successful header read.
 */
package oicq.wlogin_sdk.items;

import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.tools.Log2;

public class ItemListParser extends BasePacket {
	public List items = new ArrayList();

	public ItemListParser(long uin) {
		this.uin = uin;
		type = 1;
		command = 1199;
	}

	/**
	 * Returns -1009 for a bad frame, a body not starting with 79, or a truncated record. It
	 * returns the server result when that is nonzero, and 0 on success. Items added before a
	 * truncation stay in the list.
	 */
	public int parseItems(byte[] data) {
		int ret = -1009;
		byte[] body = unpack(data);
		if (body == null) {
			ret = -1009;
		} else if (result != 0) {
			ret = result;
		} else {
			int total = body.length;
			int offset = 0;
			if (3 <= total) {
				int mask = 255;
				if (79 == (mask & Log2.getByte(body, offset))) {
					offset++;
					// The second body byte is read and ignored.
					Log2.getByte(body, offset);
					offset++;
					int count = Log2.getByte(body, offset);
					offset++;
					this.items.clear();
					ListItem it;
					for (int i = 0; i < count; i++) {
						// Each record needs 13 fixed bytes: 8 for the id, 2 for kind, 2 for flags
						// and 1 for the name length.
						if (offset + 13 > total) {
							return -1009;
						}
						long itemId = Log2.getLong(body, offset);
						offset += 8;
						int kind = Log2.getShort(body, offset);
						offset += 2;
						int flags = Log2.getShort(body, offset);
						offset += 2;
						int len = Log2.getByte(body, offset);
						offset++;
						// For example, with total 20 the first name starts at 16, so a length of 5
						// reaches 21 and is rejected.
						if (offset + len > total) {
							return -1009;
						}
						byte[] buff = new byte[len];
						System.arraycopy(body, offset, buff, 0, buff.length);
						it = new ListItem(itemId, kind, flags, new String(buff));
						this.items.add(it);
						offset += buff.length;
					}
					ret = 0;
				}
			}
		}
		return ret;
	}
}
