/*
 * Sets service 2064 and command 6 on the session; no command name is set.
 */
package oicq.wlogin_sdk.dispatch;

public class ServiceRequest6 extends BaseRequest {
    public ServiceRequest6(LoginSession session) {
        this.serviceId = 2064;
        this.commandId = 6;
        this.session = session;
    }
}
