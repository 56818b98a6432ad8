/*
 * Configures a BaseRequest for service 2064, command 2, named wtlogin.login, on the given session.
 */
package oicq.wlogin_sdk.dispatch;

public class PlainLoginRequest extends BaseRequest {
    public PlainLoginRequest(LoginSession session) {
        this.serviceId = 2064;
        this.commandId = 2;
        this.commandName = "wtlogin.login";
        this.session = session;
    }
}
