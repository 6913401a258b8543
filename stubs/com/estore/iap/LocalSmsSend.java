// Stand-in for LocalSmsSend of China Telecom's eStore IAP SDK, which no registry serves.
package com.estore.iap;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LocalSmsSend {

	private String apSecret;

	private String fields;

	public LocalSmsSend(Context context, String apSecret, String appChargeId, String requestId, String channelId,
			String vCode) {
		this.apSecret = apSecret;
		fields = appChargeId + "&" + requestId + "&" + channelId + (vCode == null ? "" : "&" + vCode);
	}

	public String getSmsString() {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((fields + apSecret).getBytes(StandardCharsets.UTF_8));
			return fields + "&" + String.format("%032x", new BigInteger(1, digest)).substring(0, 8);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
