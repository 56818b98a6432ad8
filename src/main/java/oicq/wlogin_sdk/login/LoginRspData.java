/*
 * Mutable holder that LoginRspDecoder fills. resultType decides which optional arrays are set. A
 * nonempty key is what parseEncryptedRsp derives its decryption key from.
 */
package oicq.wlogin_sdk.login;

public class LoginRspData {
	/**
	 * Fallback key bytes used by parseEncryptedRsp when key is null or empty.
	 */
	public static String defaultKey = "DEFAULT_KEY_HERE";
	public int resultType;
	public String account;
	public String loginName;
	public byte[] ticket;
	public int protocolVersion;
	public byte[] sigKey;
	public int subVersion;
	public byte[] keyList;
	public byte[] signatureList;
	public byte[] sigData;
	public byte[] ticketData;
	public byte[] tokenData;
	public byte[] randomDigits;
	public int status;
	public int subStatus;
	public byte[] decryptedData;
	public byte[] extraData;
	public long timestamp;
	public byte[] key;

	/**
	 * Non-null empty values for the fields that the decoders may leave unset.
	 */
	public LoginRspData() {
		account = "";
		loginName = "";
		ticket = new byte[0];
		protocolVersion = 95;
		sigKey = new byte[0];
		keyList = new byte[0];
		signatureList = new byte[0];
	}
}
