/*
 * Payment channel that settles a purchase against the diamond balance kept through PreferenceUtil.
 * Pay compares that balance with the price and reports code 1 when the balance covers it, code 2
 * otherwise. initPay stores the context and callback that Pay relies on and always returns false.
 * The lifecycle hooks only log in debug builds.
 */
package com.telrelix.PaymentSdkV2.CheckOut;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;

public class PaymentFree extends PaymentPayImp {

	private static final String TAG = PaymentFree.class.getSimpleName();
	private PaymentInnerCb mInnerCb;
	private Context mContext;

	@Override
	public boolean initPay(Context appContent, String appId, String appKey,
			PaymentInnerCb result) {
		mInnerCb = result;
		mContext = appContent;
		return false;
	}

	@Override
	public void Pay(String chargePt, String price, String chargeIndex,
			String... reserves) {
		if (Constant.isDebug) {
			Log.e(TAG, " PaymentFree Pay >>>  chargePt : " + chargePt
					+ " , price : " + price + " , chargeIndex : " + chargeIndex);
		}
		int total = PreferenceUtil.getInstance(mContext).getDiamondNum();
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(chargeIndex);
		paramList.add(price);
		// price must be a decimal integer string, or Integer.valueOf throws NumberFormatException
		// out of Pay. For example, a balance of 50 with price "30" reports 1 with [chargeIndex,
		// "30"], while price "80" reports 2.
		if(total >= Integer.valueOf(price)){
			mInnerCb.InnerResult(1, paramList);
		}else {
			mInnerCb.InnerResult(2, paramList);
		}
		
	}

	@Override
	public void Final() {
		if (Constant.isDebug) {
			Log.e(TAG, " PaymentFree Final ");
		}
	}

	@Override
	public void doStart() {
		if (Constant.isDebug) {
			Log.e(TAG, " PaymentFree doStart ");
		}
	}

	@Override
	public void doStop() {
		if (Constant.isDebug) {
			Log.e(TAG, " PaymentFree doStop ");
		}
	}

	@Override
	public void doDestroy() {
		if (Constant.isDebug) {
			Log.e(TAG, " PaymentFree doDestroy ");
		}
	}

}
