/*
 * Two-valued enum with the constants First and Other.
 */
package com.FENNOTIA.listen;

enum PageOrder {
	First, Other
}
