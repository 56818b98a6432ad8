/*
 * Sets service 2064 and command 8 on the session; no command name is set.
 */
package oicq.wlogin_sdk.dispatch;

public class ServiceRequest8 extends BaseRequest {
    public ServiceRequest8(LoginSession session) {
        this.serviceId = 2064;
        this.commandId = 8;
        this.session = session;
    }
}
