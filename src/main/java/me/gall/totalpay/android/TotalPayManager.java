/*
 * Holds only the listener through which adapters report a payment's success or failure.
 */
package me.gall.totalpay.android;

public class TotalPayManager {

	public interface TotalPayListener {
		void onSuccess(PaymentDetail detail);

		void onFail(String msg, PaymentDetail detail);
	}
}
