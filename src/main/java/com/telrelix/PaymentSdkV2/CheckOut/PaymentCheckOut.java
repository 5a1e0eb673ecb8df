/*
 * Payment channel that answers each Pay call at once through the callback saved by initPay,
 * picking success or failure at random. The lifecycle hooks only log in debug builds. initPay must
 * run before Pay, because Pay reports through the stored mInnerCb.
 */
package com.telrelix.PaymentSdkV2.CheckOut;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.common.Constant;

import java.util.ArrayList;
import java.util.Random;

public class PaymentCheckOut extends PaymentPayImp {

	private static final String TAG = PaymentCheckOut.class.getSimpleName();
	/**
	 * Set by initPay; Pay calls InnerResult on it synchronously, before Pay returns.
	 */
	private PaymentInnerCb mInnerCb;
	private Context mContext;

	@Override
	public boolean initPay(Context appContent, String appId, String appKey, PaymentInnerCb result) {
		mInnerCb = result;
		mContext = appContent;
		if(Constant.isDebug){
			Log.e(TAG, " PaymentCheckOut initPay  >>>  appId : "+appId+" ,appKey : "+appKey);
		}
		return false;
	}

	@Override
	public void Pay(String chargePt, String price, String chargeIndex, String... reserves) {
		if(Constant.isDebug){
			Log.e(TAG, " PaymentCheckOut Pay >>>  chargePt : "+chargePt+" , price : "+price+" , chargeIndex : "+chargeIndex);
		}
		// Random.nextBoolean picks the outcome: true reports code 1, false reports code 2, each
		// about half the time.
		boolean result = new Random().nextBoolean();
		// Receivers read this list by position: indexes 0 and 2 carry chargeIndex, and index 1
		// carries the price.
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(chargeIndex);
		paramList.add(price);
		paramList.add(chargeIndex);
		if(result){
			mInnerCb.InnerResult(1, paramList);
		}else {
			mInnerCb.InnerResult(2, paramList);
		}
	}

	@Override
	public void Final() {
		if(Constant.isDebug){
			Log.e(TAG, " PaymentCheckOut Final ");
		}
	}
	
	@Override
	public void doStart() {
		if(Constant.isDebug){
			Log.e(TAG, " PaymentCheckOut doStart ");
		}
	}

	@Override
	public void doStop() {
		if(Constant.isDebug){
			Log.e(TAG, " PaymentCheckOut doStop ");
		}
	}

	@Override
	public void doDestroy() {
		if(Constant.isDebug){
			Log.e(TAG, " PaymentCheckOut doDestroy ");
		}
	}

}
