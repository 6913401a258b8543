/*
 * Base for payment adapters. Subclasses implement pay and report through the onPay hooks, which by
 * default forward to the TotalPayListener. sendSms sends one text message and turns either the
 * system's sent-report broadcast or a 60-second timer into a single SmsCallback call.
 */
package me.gall.totalpay.android.base;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.concurrent.TimeoutException;

import me.gall.totalpay.android.PaymentContext;
import me.gall.totalpay.android.PaymentDetail;
import me.gall.totalpay.android.TotalPayManager.TotalPayListener;

public abstract class BasePaymentAdapter {

	/**
	 * Shared by all adapters and never reset; it only keeps each send's action string distinct.
	 */
	private static int smsCount;

	public abstract void pay(PaymentContext paymentContext, PaymentDetail detail, TotalPayListener listener);

	public interface SmsCallback {
		void onTimeout();

		void onSuccess();

		void error(String msg);
	}

	/**
	 * The handler uses the main looper, so the timeout runs on the main thread, where a receiver
	 * registered without a handler also gets onReceive.
	 */
	protected void sendSms(final Context context, String address, String text, final SmsCallback callback, boolean timeout) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// One action per SMS, so each report reaches its own receiver.
		String action = context.getPackageName() + ".SMS_SENT." + smsCount++;
		final BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context c, Intent intent) {
				// Unregistering and clearing the handler's queue first stop the timeout from also
				// firing, so the callback gets at most one outcome.
				context.unregisterReceiver(this);
				handler.removeCallbacksAndMessages(null);
				// Any result code other than RESULT_OK goes to error.
				if (getResultCode() == Activity.RESULT_OK) {
					callback.onSuccess();
				} else {
					callback.error("发送短信失败");
				}
			}
		};
		// Registered before the send, so an early sent-report is still heard; with the receiver
		// not exported and the intent bound to this package, only this app's report matches.
		context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		if (timeout) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// With the receiver gone, a late sent-report goes nowhere, so neither
					// onSuccess nor error follows onTimeout.
					context.unregisterReceiver(receiver);
					callback.onTimeout();
				}
			}, 60 * 1000);
		}
		Intent sent = new Intent(action).setPackage(context.getPackageName());
		// Request code 0 is reused, but each intent has its own action, so the PendingIntents stay
		// distinct and don't replace one another.
		SmsManager.getDefault().sendTextMessage(address, null, text,
				PendingIntent.getBroadcast(context, 0, sent, PendingIntent.FLAG_IMMUTABLE), null);
	}

	/**
	 * The default hooks ignore context and billing and only forward to the listener.
	 */
	protected void onPaySuccess(Context context, String billing, TotalPayListener listener, PaymentDetail detail) {
		listener.onSuccess(detail);
	}

	protected void onPayError(Context context, String billing, TotalPayListener listener, PaymentDetail detail, String msg) {
		listener.onFail(msg, detail);
	}

	/**
	 * The exception's message becomes the failure text, and it is null if the exception was made
	 * without one.
	 */
	protected void onPayTimeout(Context context, String billing, PaymentDetail detail, TotalPayListener listener, TimeoutException e) {
		listener.onFail(e.getMessage(), detail);
	}
}
