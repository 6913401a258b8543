/*
 * A Context and a billing string, fixed at construction and handed to an adapter's pay call
 * together.
 */
package me.gall.totalpay.android;

import android.content.Context;

public class PaymentContext {

	private Context context;

	private String billing;

	public PaymentContext(Context context, String billing) {
		this.context = context;
		this.billing = billing;
	}

	public Context getContext() {
		return context;
	}

	public String getBilling() {
		return billing;
	}
}
