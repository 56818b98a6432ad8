/*
 * Mutable boolean holder that starts out enabled.
 */
package com.FENNOTIA.listen.util;

public class ToggleState {

    public boolean enabled = true;

}
