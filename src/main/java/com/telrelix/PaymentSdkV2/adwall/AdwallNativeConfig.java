/*
 * A lazily created singleton holds the native ad wall data loaded by AdwallNativeCfgJson.
 * requestConfigData must run before any query, because it stores both the data and the activity
 * used to read share and download ids from preferences. Queries walk the items by the keys
 * "ad_item1" up to adItemNum.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AdwallNativeConfig{
	private static final String TAG = AdwallNativeConfig.class.getSimpleName();
	
	private AdwallCfgImpl mConfigRdImp = null;
	private AdwallCfgData mConfigData = null;
	private static AdwallNativeConfig mInstance = null;
	private static Activity mActivity = null;
	
	private AdwallNativeConfig() {
		mConfigRdImp = new AdwallNativeCfgJson();
	}
	
	public static AdwallNativeConfig getInstance(){
		if (null == mInstance) {
			mInstance = new AdwallNativeConfig();
		}
		return mInstance;
	}
	
	/**
	 * Returns false when the reader returns null, which leaves mConfigData null.
	 */
	public boolean requestConfigData(String requestUrl, String uuid, Activity activity) {
		mActivity = activity;
		mConfigData = mConfigRdImp.requestCfgData(requestUrl, uuid, activity);
		
		return mConfigData != null;
	}
	
	/**
	 * Searches the items in key order and returns the first with a matching id, or null if none
	 * matches.
	 */
	public AdItem getNativeAdItemByAdId(String adId) {
		HashMap<String, AdItem> ads = mConfigData.adItems;
		AdItem item = null;
		
		if (null == ads || ads.isEmpty()) {
			return null;
		}
		for (int i = 0; i < mConfigData.adItemNum; i++) {
			item = ads.get("ad_item" + (i+1));
			if (item.adId.equals(adId)) {
				return item;
			}
		}
		return null;
	}
	
	public ArrayList<AdItem> getNativeAdwallItems() {
		ArrayList<AdItem> adItemList = new ArrayList<AdItem>();
		HashMap<String, AdItem> ads = mConfigData.adItems;
		if (null == ads || ads.isEmpty()) {
			return adItemList;
		}
		
		Set<String> downloadIdSets = PreferenceUtil.getInstance(mActivity).getDownloadSetIds();
		Set<String> shareIdSets = PreferenceUtil.getInstance(mActivity).getShareSetIds();
		for (int i = 0; i < mConfigData.adItemNum; i++) {
			AdItem adItem = ads.get("ad_item" + (i+1));
			// An item is dropped only when its id is in both sets. For example, an ad that was
			// downloaded but not shared stays in the list.
			if (downloadIdSets.contains(adItem.adId) && shareIdSets.contains(adItem.adId)) {
				//do nothing
			} else {
				adItemList.add(adItem);
			}
		}
		
		return adItemList;
	}
	
}
