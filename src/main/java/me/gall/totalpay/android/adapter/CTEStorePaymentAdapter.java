package me.gall.totalpay.android.adapter;

import android.content.Context;
import android.util.Log;

import com.estore.iap.LocalSmsSend;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

import me.gall.totalpay.android.PaymentContext;
import me.gall.totalpay.android.PaymentDetail;
import me.gall.totalpay.android.TotalPayManager;
import me.gall.totalpay.android.Util;
import me.gall.totalpay.android.base.BasePaymentAdapter;
import me.gall.totalpay.android.log.LogUtil;

/**
 * Pays by sending one SMS whose body is built by LocalSmsSend from the billing params of the
 * detail.
 */
public class CTEStorePaymentAdapter extends BasePaymentAdapter {

	String address = "11803080";
	String apSecret = null;
	String appChargeId = null;
	String channelId = null;
	String requestId = null;
	String vCode = null;

	private PaymentContext paymentContext;

	private PaymentDetail detail;

	private TotalPayManager.TotalPayListener listener;

	private Context context;

	@Override
	public void pay(final PaymentContext paymentContext, PaymentDetail detail, TotalPayManager.TotalPayListener listener) {
		Log.d(Util.getLogName(CTEStorePaymentAdapter.class), "CTEStorePaymentAdapter,pay");
		// Stored in fields for sendSMS, whose callbacks keep this call's own.
		this.paymentContext = paymentContext;
		context = paymentContext.getContext();
		this.detail = detail;
		this.listener = listener;

		// The LBE security app interferes with the SMS payment, so fail right away.
		if (Util.isApplicationInstalled(paymentContext.getContext(), "com.lbe.security")) {
			LogUtil.d(Util.getLogName(getClass()), "Oooops,lbe is installed.Fail at once." + detail.getId());
			listener.onFail("请先卸载LBE安全大师，该软件会导致支付功能异常", detail);
		} else {
			// Only details carrying apSecret are accepted; without it the billing data is treated
			// as a version mismatch.
			if (detail.containsKey("apSecret")) {

				apSecret = detail.getParam("apSecret").trim();
				appChargeId = detail.getParam("appChargeId").trim();
				// Fresh per payment, e.g. a 36-character UUID string minus its 4 dashes gives 32
				// hex characters.
				requestId = UUID.randomUUID().toString().replaceAll("-", "");
				channelId = detail.getParam("channelId").trim();

				Log.d(Util.getLogName(CTEStorePaymentAdapter.class), "apSecret:***" + " appChargeId:"
						+ appChargeId + " requestId:" + requestId + " channelId:" + channelId + " vCode:" + vCode);

				sendSMS();
			} else {
				listener.onFail("计费数据版本不一致", detail);
			}
			this.paymentContext = paymentContext;
		}
	}

	/**
	 * Must run after pay has set the fields it reads.
	 */
	private void sendSMS() {
		final PaymentContext paymentContext = this.paymentContext;
		final PaymentDetail detail = this.detail;
		final TotalPayManager.TotalPayListener listener = this.listener;
		LocalSmsSend send = new LocalSmsSend(paymentContext.getContext(), apSecret, appChargeId, requestId, channelId,
				vCode);
		sendSms(paymentContext.getContext(), address, send.getSmsString() + "&天翼", new BasePaymentAdapter.SmsCallback() {

			@Override
			public void onTimeout() {
				onPayTimeout(paymentContext.getContext(), paymentContext.getBilling(), detail, listener, new TimeoutException("发送短信超时"));
			}

			@Override
			public void onSuccess() {
				onPaySuccess(paymentContext.getContext(), paymentContext.getBilling(), listener, detail);
			}

			@Override
			public void error(String msg) {
				onPayError(paymentContext.getContext(), paymentContext.getBilling(), listener, detail, msg);
			}
		}, true);
	}
}
