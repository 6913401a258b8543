/*
 * A string-to-string parameter map carrying an id fixed at construction; getParam is a plain
 * lookup, giving null when absent.
 */
package me.gall.totalpay.android;

import java.util.HashMap;

public class PaymentDetail extends HashMap<String, String> {

	private String id;

	public PaymentDetail(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getParam(String key) {
		return get(key);
	}
}
