package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;

/**
 * A pay method, chosen by the pay type of the payment config.
 */
public abstract class PaymentPayImp {

	public abstract boolean initPay(Context appContent, String appId, String appKey, PaymentInnerCb result);

	public abstract void Pay(String chargePt, String price, String chargeIndex, String... reserves);

	public abstract void Final();

	public abstract void doStart();

	public abstract void doStop();

	public abstract void doDestroy();
}
