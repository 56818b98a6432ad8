/*
 * Builds, sends and parses the command-12 fast login. The send path stores the uin on the session
 * and builds the packet. It passes the packet to sendPacket and calls sendRequest only when
 * validateUin returns 0. The packet holds the header, terminal info, optional key TLV, list TLV,
 * client version TLV and an assembled body. parseResponse reads a type from the reply and clears
 * the callback. For type 0 it stores the parsed TLVs in session.tlvResponse; for any other type it
 * hands the rest to readBody.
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
import oicq.wlogin_sdk.tlv.SignatureTlv;
import oicq.wlogin_sdk.tlv.TerminalInfoBuilder;
import oicq.wlogin_sdk.tlv.TlvResponse;
import oicq.wlogin_sdk.tools.Log2;
import oicq.wlogin_sdk.tools.PacketCallback;

public class FastLoginRequest extends BaseRequest {
    public FastLoginRequest(LoginSession session) {
        this.serviceId = 2064;
        this.commandId = 12;
        this.commandName = "wtlogin.fastlogin";
        this.session = session;
    }

    public int sendFastLogin(long uin, long appId, long clientVersion, int sdkVersion, int encryptedDataLen, byte[] encryptedData, int flags, int keyVersion, long[] publicKeys, byte[] passwordData, long loginTime, long loginTimeLimit, long signatureKey, byte[] signature, byte[] extra, byte[] extraToken) {
        // The session sequence fills both the builder's fourth argument and sendPacket's sequence
        // argument.
        int i = this.session.sequence;
        // Set before validateUin, which reads it back from the session.
        this.session.uin = uin;
        byte[] packetBody = buildFastLoginPacket(uin, appId, clientVersion, i, encryptedDataLen, encryptedData, flags, keyVersion, publicKeys, this.session.encryptedKey, this.session.sessionToken, passwordData, loginTime, loginTimeLimit, signatureKey, signature, extra, extraToken);
        sendPacket(this.headerType, this.serviceId, this.requestSeq, uin, this.appId, this.clientVersion, i, this.clientId, packetBody);
        // A nonzero code skips sendRequest and is returned as is.
        int result = validateUin(String.valueOf(this.session.uin));
        if (result == 0) {
            return sendRequest(this.responseBuffer, this.responseBuffer.length);
        }
        return result;
    }

    public byte[] buildFastLoginPacket(long uin, long appId, long clientVersion, int sdkVersion, int encryptedDataLen, byte[] encryptedData, int flags, int keyVersion, long[] publicKeys, byte[] encryptedKey, byte[] sessionToken, byte[] passwordData, long loginTime, long loginTimeLimit, long signatureKey, byte[] signature, byte[] extra, byte[] extraToken) {
        PacketHeaderBuilder headerBuilder = new PacketHeaderBuilder();
        BodyAssembler bodyAssembler = new BodyAssembler();
        TerminalInfoBuilder terminalBuilder = new TerminalInfoBuilder();
        KeyEncrypter keyEncrypter = new KeyEncrypter();
        ListTlvWriter listTlvWriter = new ListTlvWriter();
        ClientVersionTlv clientVersionTlv = new ClientVersionTlv();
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
        byte[] ecdhData = new byte[0];
        byte[] keyTlv = new byte[0];
        byte[] extraTlv = new byte[0];
        // 顶层 TLV 数量，密钥 TLV 存在时加一
        int tlvCount = 4;
        // A null or empty key contributes a zero-length array and leaves the count unchanged.
        if (encryptedKey != null && encryptedKey.length > 0) {
            tlvCount = 4 + 1;
            keyTlv = keyEncrypter.build(encryptedKey);
        }
        if (sessionToken != null && sessionToken.length > 0) {
            ecdhData = ecdhTlvWriter.build(sessionToken);
        }
        if (extraToken != null && extraToken.length > 0) {
            extraTlv = extraTokenTlv.build(extraToken);
        }
        int tlvCount2 = tlvCount + 1;
        // The account TLV gets appId as its first value. The password TLV gets passwordData,
        // loginTime, loginTimeLimit, signatureKey, signature and extra, in that order.
        byte[] tlvBody = bodyAssembler.assemble(ecdhData, appInfoTlv.build(Log2.getSystemName(), Log2.getSystemVersion(), this.session.appId, this.session.subAppId, new byte[0], this.session.sigMap), clientStateTlv.build(this.session.deviceId, this.session.deviceType, this.session.deviceBrand, 0, this.session.ipAddress, this.session.sessionToken), accountTlv.build(appId, this.session.loginType, this.session.loginExtra), passwordTlv.build(passwordData, loginTime, loginTimeLimit, signatureKey, signature, extra), extraTlv, signatureTlv.buildFromKey(this.session.signatureKey), this.session.trailer);
        // Total length of the six pieces. The running offsets below place each piece right after
        // the previous one.
        byte[] packet = new byte[header.length + terminalInfo.length + keyTlv.length + listTlv.length + clientVerTlv.length + tlvBody.length];
        System.arraycopy(header, 0, packet, 0, header.length);
        int offset = header.length;
        System.arraycopy(terminalInfo, 0, packet, offset, terminalInfo.length);
        int offset2 = offset + terminalInfo.length;
        System.arraycopy(keyTlv, 0, packet, offset2, keyTlv.length);
        int offset3 = offset2 + keyTlv.length;
        System.arraycopy(listTlv, 0, packet, offset3, listTlv.length);
        int offset4 = offset3 + listTlv.length;
        System.arraycopy(clientVerTlv, 0, packet, offset4, clientVerTlv.length);
        int offset5 = offset4 + clientVerTlv.length;
        System.arraycopy(tlvBody, 0, packet, offset5, tlvBody.length);
        return wrapPacket(packet, this.commandId, tlvCount2);
    }

    @Override
    public int parseResponse(byte[] packet, int offset, int length) {
        TlvResponse tlv = new TlvResponse();
        // The type is read two bytes past offset, and the payload begins five bytes past offset.
        int type = readType(packet, offset + 2);
        int offset2 = offset + 5;
        // Clears any callback before handling this reply.
        setCallback((PacketCallback) null);
        StringBuilder sb = new StringBuilder();
        Log2.logDebug(getClass().getName(), sb.append("type=").append(type).toString());
        switch (type) {
            case 0:
                // The payload length is measured from receivedLength, not from the length
                // argument. On a negative parse result the session gets a new empty TlvResponse
                // instead of the partly filled one.
                if (tlv.parse(packet, offset2, this.receivedLength - offset2) < 0) {
                    this.session.tlvResponse = new TlvResponse();
                    break;
                } else {
                    this.session.tlvResponse = tlv;
                    break;
                }
            default:
                // Any nonzero type passes readBody the remaining bytes minus one.
                readBody(packet, offset2, (this.receivedLength - offset2) - 1);
                break;
        }
        // The type is returned from both branches, so the caller sees 0 only for the TLV case.
        return type;
    }
}
