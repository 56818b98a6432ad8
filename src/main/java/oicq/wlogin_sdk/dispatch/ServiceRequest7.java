/*
 * Sets service 2064 and command 7 on the session; no command name is set.
 */
package oicq.wlogin_sdk.dispatch;

public class ServiceRequest7 extends BaseRequest {
    public ServiceRequest7(LoginSession session) {
        this.serviceId = 2064;
        this.commandId = 7;
        this.session = session;
    }
}
