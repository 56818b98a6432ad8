/*
 * Configures a BaseRequest for service 2064, command 9, named wtlogin.login, on the given session.
 */
package oicq.wlogin_sdk.dispatch;

public class LoginRequest extends BaseRequest {
    int retryCount = 0;

    public LoginRequest(LoginSession session) {
        this.serviceId = 2064;
        this.commandId = 9;
        this.commandName = "wtlogin.login";
        this.session = session;
    }
}
