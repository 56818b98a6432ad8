package com.tencent.unipay.a;

/**
 * Stand-in for the Tencent Unipay SDK's pay request, under the obfuscated names the app sets (no
 * registry serves the SDK): f app id, g user id, h user key, i session id, j session type, k zone
 * id, l pf, m pf key, r account type, p image resource, o and n as TencentPayActivity sets them,
 * v.a a further text. The stand-in reads none of them.
 */
public class c_2 {

	public String f;
	public String g;
	public String h;
	public String i;
	public String j;
	public String k;
	public String l;
	public String m;
	public String r;
	public int p;
	public boolean o;
	public String n;
	public final Extra v = new Extra();

	public static class Extra {
		public String a;
	}
}
