/*
 * Reports whether the channel id in NetConst.channelID exactly equals one of five fixed channel
 * strings.
 */
package com.FENNOTIA.listen.util;

import com.FENNOTIA.listen.media.net.NetConst;

public class ChannelFilter {

	private static String whitelistChannel1 = "99004421";
	private static String whitelistChannel2 = "99003021";
	private static String whitelistChannel3 = "99004221";
	private static String whitelistChannel4 = "99002621";
	private static String whitelistChannel5 = "99004121";

	public static boolean isWhitelistedChannel() {

		// equals is called on channelID itself, so it must be non-null; the match is exact, with
		// no trimming or case folding.
		boolean isWhitelistedChannel = NetConst.channelID.equals(whitelistChannel1)
				|| NetConst.channelID.equals(whitelistChannel2) 
				|| NetConst.channelID.equals(whitelistChannel3) 
				|| NetConst.channelID.equals(whitelistChannel4)
				|| NetConst.channelID.equals(whitelistChannel5);

		return isWhitelistedChannel;
	}

}
