/*
 * Produces a SHA1withRSA signature of a string. The Base64 PKCS#8 private key is decoded with
 * Base64Codec, the UTF-8 bytes of content are signed, and the signature is returned as Base64
 * text.
 */
package com.FENNOTIA.listen.pay2;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner
{
	public static String signSha1WithRsa(String content, String privateKey)
	{
		String sign = null;
		// Any exception is printed and null is returned. The key may contain spaces, tabs and line
		// breaks, since decode strips them.
		try
		{
			byte[] tmp = Base64Codec.decode(privateKey);
			PKCS8EncodedKeySpec priPkcs8 = new PKCS8EncodedKeySpec(tmp);
			KeyFactory kf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = kf.generatePrivate(priPkcs8);
			Signature builder = Signature.getInstance("SHA1WithRSA");
			builder.initSign(priKey);
			builder.update(content.getBytes("UTF-8"));
			byte[] signBuff = builder.sign();
			sign = Base64Codec.encode(signBuff);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return sign;
	}
}
