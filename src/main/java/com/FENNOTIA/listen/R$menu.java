/*
 * Holds one menu identifier, main, at 0x7f0d0000, a different value from the layout activity_main.
 */
package com.FENNOTIA.listen;

public final class R$menu {
	public static final int main = 0x7f0d0000;
}
