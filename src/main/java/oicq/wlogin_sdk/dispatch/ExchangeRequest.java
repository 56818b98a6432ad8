/*
 * Configures a BaseRequest for service 2064, command 10, named wtlogin.exchange, on the given
 * session.
 */
package oicq.wlogin_sdk.dispatch;

public class ExchangeRequest extends BaseRequest {
    public ExchangeRequest(LoginSession session) {
        this.serviceId = 2064;
        this.commandId = 10;
        this.commandName = "wtlogin.exchange";
        this.session = session;
    }
}
