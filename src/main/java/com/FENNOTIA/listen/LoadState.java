/*
 * Tells SignInHandler whether a failed load was the first load or a later one.
 */
package com.FENNOTIA.listen;

enum LoadState {
    First,
    Other
}
