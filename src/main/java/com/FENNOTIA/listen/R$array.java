/*
 * Holds the one array identifier, delaytime, with the value 0x7f0a0000.
 */
package com.FENNOTIA.listen;

public final class R$array {
	public static final int delaytime = 0x7f0a0000;
}
