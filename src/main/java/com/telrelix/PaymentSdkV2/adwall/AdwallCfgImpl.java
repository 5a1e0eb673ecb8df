package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;

public abstract class AdwallCfgImpl {
	/**
	 * Posts data to the ad wall url and parses the answer.
	 * @return Ad config data
	 */
	public abstract AdwallCfgData requestCfgData(String adwallUrl,String data, Activity activity);
}
