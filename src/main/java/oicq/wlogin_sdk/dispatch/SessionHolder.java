/*
 * Holds a LoginSession reference that subclasses and classes in this package can reach.
 */
package oicq.wlogin_sdk.dispatch;

public class SessionHolder {
    protected LoginSession session;
}
