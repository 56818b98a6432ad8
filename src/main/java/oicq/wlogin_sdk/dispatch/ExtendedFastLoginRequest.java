/*
 * Builds and sends the command-13 fast login packet. sendExtendedFastLogin first stores the uin on
 * the shared session. It then builds the packet from TLV builders and session fields and hands it
 * to sendPacket. It calls sendRequest only when validateUin returns 0; otherwise it returns that
 * code. The build method concatenates these pieces in order: header, terminal info, optional key
 * TLV, list TLV, optional secret TLV, client version TLV, session token TLV and an assembled body.
 * It then wraps the result with the command id and a TLV count.
 */
package oicq.wlogin_sdk.dispatch;

import oicq.wlogin_sdk.tlv.AccountTlv;
import oicq.wlogin_sdk.tlv.AppInfoTlv;
import oicq.wlogin_sdk.tlv.BodyAssembler;
import oicq.wlogin_sdk.tlv.ClientStateTlv;
import oicq.wlogin_sdk.tlv.ClientVersionTlv;
import oicq.wlogin_sdk.tlv.EcdhTlvWriter;
import oicq.wlogin_sdk.tlv.ExtraTokenTlv;
import oicq.wlogin_sdk.tlv.KeyEncrypter;
import oicq.wlogin_sdk.tlv.ListTlvWriter;
import oicq.wlogin_sdk.tlv.PacketHeaderBuilder;
import oicq.wlogin_sdk.tlv.PasswordTlv;
import oicq.wlogin_sdk.tlv.SecretTlv;
import oicq.wlogin_sdk.tlv.SessionTokenTlv;
import oicq.wlogin_sdk.tlv.SignatureTlv;
import oicq.wlogin_sdk.tlv.TerminalInfoBuilder;
import oicq.wlogin_sdk.tools.Log2;

public class ExtendedFastLoginRequest extends BaseRequest {
    public ExtendedFastLoginRequest(LoginSession session) {
        this.serviceId = 2064;
        this.commandId = 13;
        this.commandName = "wtlogin.fastlogin";
        this.session = session;
    }

    public int sendExtendedFastLogin(long uin, long appId, long clientVersion, int sdkVersion, int encryptedDataLen, byte[] encryptedData, int flags, int keyVersion, long[] publicKeys, long loginTime, byte[] passwordData, long loginTimeLimit, long signatureKey, long timestamp, byte[] signature, byte[] extra, byte[] extraToken, byte[] secret) {
        // The session sequence is passed both as the builder's fourth argument and as sendPacket's
        // sequence argument, so both use the same value.
        int i = this.session.sequence;
        // Stored before building, so validateUin below checks this uin.
        this.session.uin = uin;
        byte[] packetBody = buildExtendedFastLoginPacket(uin, appId, clientVersion, i, encryptedDataLen, encryptedData, flags, keyVersion, publicKeys, this.session.encryptedKey, this.session.sessionToken, loginTime, passwordData, loginTimeLimit, signatureKey, timestamp, signature, extra, extraToken, secret);
        // sendPacket takes this request's own headerType, requestSeq, appId, clientVersion and
        // clientId fields. It does not take the appId and clientVersion arguments of this method.
        sendPacket(this.headerType, this.serviceId, this.requestSeq, uin, this.appId, this.clientVersion, i, this.clientId, packetBody);
        // A nonzero result is returned unchanged and nothing more is sent. Zero sends into
        // responseBuffer using its full length.
        int result = validateUin(String.valueOf(this.session.uin));
        if (result == 0) {
            return sendRequest(this.responseBuffer, this.responseBuffer.length);
        }
        return result;
    }

    public byte[] buildExtendedFastLoginPacket(long uin, long appId, long clientVersion, int sdkVersion, int encryptedDataLen, byte[] encryptedData, int flags, int keyVersion, long[] publicKeys, byte[] encryptedKey, byte[] sessionToken, long loginTime, byte[] passwordData, long loginTimeLimit, long signatureKey, long timestamp, byte[] signature, byte[] extra, byte[] extraToken, byte[] secret) {
        PacketHeaderBuilder headerBuilder = new PacketHeaderBuilder();
        BodyAssembler bodyAssembler = new BodyAssembler();
        TerminalInfoBuilder terminalBuilder = new TerminalInfoBuilder();
        KeyEncrypter keyEncrypter = new KeyEncrypter();
        ListTlvWriter listTlvWriter = new ListTlvWriter();
        SecretTlv secretTlv = new SecretTlv();
        ClientVersionTlv clientVersionTlv = new ClientVersionTlv();
        SessionTokenTlv sessionTokenTlv = new SessionTokenTlv();
        EcdhTlvWriter ecdhTlvWriter = new EcdhTlvWriter();
        AppInfoTlv appInfoTlv = new AppInfoTlv();
        ClientStateTlv clientStateTlv = new ClientStateTlv();
        AccountTlv accountTlv = new AccountTlv();
        PasswordTlv passwordTlv = new PasswordTlv();
        ExtraTokenTlv extraTokenTlv = new ExtraTokenTlv();
        SignatureTlv signatureTlv = new SignatureTlv();
        byte[] header = headerBuilder.build(encryptedData);
        byte[] terminalInfo = terminalBuilder.build(appId, clientVersion, sdkVersion, encryptedDataLen);
        byte[] listTlv = listTlvWriter.build(flags, keyVersion, publicKeys);
        byte[] clientVerTlv = clientVersionTlv.build(this.session.clientVersion);
        byte[] sessionTokenTlv2 = sessionTokenTlv.build(this.session.sessionToken);
        byte[] ecdhData = new byte[0];
        byte[] keyTlv = new byte[0];
        byte[] extraTlv = new byte[0];
        byte[] secretTlvData = new byte[0];
        // 顶层 TLV 数量，密钥 TLV 与 secret TLV 存在时各加一
        int tlvCount = 5;
        // A null or empty key leaves keyTlv as an empty array, so it adds no bytes to the packet.
        if (encryptedKey != null && encryptedKey.length > 0) {
            tlvCount = 5 + 1;
            keyTlv = keyEncrypter.build(encryptedKey);
        }
        if (secret != null && secret.length > 0) {
            tlvCount++;
            secretTlvData = secretTlv.build(secret);
        }
        // When called from sendExtendedFastLogin, this parameter holds session.sessionToken, the
        // same value the session token TLV above is built from.
        if (sessionToken != null && sessionToken.length > 0) {
            ecdhData = ecdhTlvWriter.build(sessionToken);
        }
        if (extraToken != null && extraToken.length > 0) {
            extraTlv = extraTokenTlv.build(extraToken);
        }
        int tlvCount2 = tlvCount + 1;
        // Body order: ECDH data, app info, client state, account, password, extra token,
        // signature, then the session trailer. Absent optional parts are passed as empty arrays.
        // The account TLV here starts from loginTime.
        byte[] tlvBody = bodyAssembler.assemble(ecdhData, appInfoTlv.build(Log2.getSystemName(), Log2.getSystemVersion(), this.session.appId, this.session.subAppId, new byte[0], this.session.sigMap), clientStateTlv.build(this.session.deviceId, this.session.deviceType, this.session.deviceBrand, 0, this.session.ipAddress, this.session.sessionToken), accountTlv.build(loginTime, this.session.loginType, this.session.loginExtra), passwordTlv.build(passwordData, loginTimeLimit, signatureKey, timestamp, signature, extra), extraTlv, signatureTlv.buildFromKey(this.session.signatureKey), this.session.trailer);
        // The size is the sum of the eight pieces. Each offset below is a running sum, so the last
        // copy ends exactly at packet.length.
        byte[] packet = new byte[header.length + terminalInfo.length + keyTlv.length + listTlv.length + secretTlvData.length + clientVerTlv.length + sessionTokenTlv2.length + tlvBody.length];
        System.arraycopy(header, 0, packet, 0, header.length);
        int offset = header.length;
        System.arraycopy(terminalInfo, 0, packet, offset, terminalInfo.length);
        int offset2 = offset + terminalInfo.length;
        System.arraycopy(keyTlv, 0, packet, offset2, keyTlv.length);
        int offset3 = offset2 + keyTlv.length;
        System.arraycopy(listTlv, 0, packet, offset3, listTlv.length);
        int offset4 = offset3 + listTlv.length;
        System.arraycopy(secretTlvData, 0, packet, offset4, secretTlvData.length);
        int offset5 = offset4 + secretTlvData.length;
        System.arraycopy(clientVerTlv, 0, packet, offset5, clientVerTlv.length);
        int offset6 = offset5 + clientVerTlv.length;
        System.arraycopy(sessionTokenTlv2, 0, packet, offset6, sessionTokenTlv2.length);
        int offset7 = offset6 + sessionTokenTlv2.length;
        System.arraycopy(tlvBody, 0, packet, offset7, tlvBody.length);
        // wrapPacket frames the bytes with command id 13 and the count worked out above.
        return wrapPacket(packet, this.commandId, tlvCount2);
    }
}
