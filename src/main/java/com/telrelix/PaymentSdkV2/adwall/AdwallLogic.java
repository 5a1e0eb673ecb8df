/*
 * Routes ad-wall actions to ad objects that AdManager returns for numeric types, and exposes the
 * ad items held by AdwallConfig and AdwallNativeConfig. getInstance must run first, because every
 * call stores the activity and video ad type in static fields that doFree and the lifecycle
 * methods then read. doFree picks a path from the item's action type: a video ad to watch, a share
 * ad unless that id is already shared, or an offer ad unless that id is already downloaded.
 * doResume, doStart and doStop forward the same lifecycle step to the same four ad types.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import telrelix.ltfee.ads.utils.AdManager;

/**
 * AdWall Logic Class , the SDK begin from here.
 *
 */
public class AdwallLogic{
	private static String TAG = AdwallLogic.class.getSimpleName();
	
	private static AdwallLogic mInstance = null;
	private static Activity mActivity = null;
	private static AdResultCb mResultCb = null;
	private static int mVideoAdType = 0;
	
	/**
	 * The activity and video type are overwritten on every call, so the latest activity is used by
	 * all later calls. The instance is created only once, and a null callback keeps the one set
	 * earlier.
	 */
	public static AdwallLogic getInstance(Activity context, AdResultCb callback) {
		mActivity = context;
		mVideoAdType = AdwallConfig.getInstance().getVideoAdType(context);
		if (null == mInstance) {
			mInstance = new AdwallLogic();
		}
		if (callback != null) {
			setCallBack(callback);
		}
		
		return mInstance;
	}
	
	/**
	 * The callback to get the result of payment 
	 * @param resultCb
	 */
	private static void setCallBack(AdResultCb resultCb) {
		// The same callback is held here and also handed to AdwallConfig, so both report to one
		// listener.
		mResultCb = resultCb;
		AdwallConfig.getInstance().setCallBack(resultCb);
	}

	/**
	 * Uses the fixed CURRENT_GAME_SHARE id instead of an item's id, and does not check the stored
	 * share set the way doFree's share branch does.
	 */
	public void doShare(Activity activity, String shareString, String imagePath) {
		Map<String, Object> shareParams = new HashMap<String, Object>();
		shareParams.put("shareText", shareString);
		if (Constant.isDebug) {
			Log.e("test", " doShare shareImagePath : :  " + imagePath + "shareText : " + shareString);
		}
		shareParams.put("shareImgPath", imagePath);
		// String.valueOf turns -110 into the ad id "-110".
		AdManager.getInstance().getOneAd(7).doFree(String.valueOf(Constant.ADIds.CURRENT_GAME_SHARE), activity, shareParams);
	}
	
	/**
	 * Enable the offer wall to do free
	 * @param item  The item of ad wall to free fee
	 * @param imagePath The share image path if need show share image for free
	 */
	public void doFree(AdItem item, String imagePath){
		// item must be non-null. An action type outside the three cases does nothing.
		switch (item.actionType) {
			case Constant.AdActionType.AD_ACTION_TYPE_WATCH:
				// The video ad type is the one read at the last getInstance call, and no extra
				// parameters are passed.
				AdManager.getInstance().getOneAd(mVideoAdType).doFree(item.adId, mActivity, null);
				break;
			
			case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
				Set<String> shareSet = PreferenceUtil.getInstance(mActivity).getShareSetIds();
				Map<String, Object> shareParams = new HashMap<String, Object>();
				shareParams.put("shareText", item.share);
				if (Constant.isDebug) {
					Log.e("test", "shareImagePath : :  " + imagePath);
				}
				shareParams.put("shareImgPath", imagePath);
				// An id already in the share set is skipped with no message to the user.
				if (!shareSet.contains(item.adId)) {
					AdManager.getInstance().getOneAd(7).doFree(item.adId, mActivity, shareParams);
				}
				break;
			
			case Constant.AdActionType.AD_ACTION_TYPE_EARN:
				Set<String> downloadSet = PreferenceUtil.getInstance(mActivity).getDownloadSetIds();
				if (!downloadSet.contains(item.adId)) {
					// The id and package are written to preferences before the offer ad is
					// launched.
					PreferenceUtil.getInstance(mActivity).updateLoadingAds(item.adId, item.itemPkgName);
					Map<String, Object> offerParams = new HashMap<String, Object>();
					offerParams.put("packageName", item.itemPkgName);
					offerParams.put("stores", "com.android.vending");
					AdManager.getInstance().getOneAd(6).doFree(item.adId, mActivity, offerParams);
				} else {
					// An id already in the download set shows this fixed toast instead of
					// launching the offer.
					Toast.makeText(mActivity, "Game is download!", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * Enable the offer wall to do free
	 */
	public void doOtherAdwall(Activity context) {
		// The offer wall is opened with the constant TAP_JOY_AD_ID, passed as the string "-111",
		// with no parameters.
		AdManager.getInstance().getOneAd(4).doFree(String.valueOf(Constant.ADIds.TAP_JOY_AD_ID), context, null);
	}
	
	public int getDiamondNum(Context context) {
		return AdwallConfig.getInstance().getDiamondNum(context);
	}
	
	public ArrayList<AdItem> getAdItemList(Context context) {
		return AdwallConfig.getInstance().getAdwallItems(context);
	}
	
	/**
	 * Does the same lookup as getAdItemById.
	 */
	public AdItem getAdItem(String id) {
		return AdwallConfig.getInstance().getAdItemByAdId(id);
	}

	/**
	 * AdwallNativeConfig.requestConfigData must have loaded data first, because the native list
	 * reads its stored config.
	 */
	public ArrayList<AdItem> getNativeAdItemList() {
		return AdwallNativeConfig.getInstance().getNativeAdwallItems();
	}

	public AdItem getAdItemById(String id) {
		return AdwallConfig.getInstance().getAdItemByAdId(id);
	}

	public void doResume() {
		// The same four ad types are touched in the same order in doStart and doStop, so a new
		// type must be added to all three.
		AdManager.getInstance().getOneAd(mVideoAdType).doResume();
		AdManager.getInstance().getOneAd(4).doResume();
		AdManager.getInstance().getOneAd(6).doResume();
		AdManager.getInstance().getOneAd(7).doResume();
	}
	
	public void doStart() {
		AdManager.getInstance().getOneAd(mVideoAdType).doStart();
		AdManager.getInstance().getOneAd(4).doStart();
		AdManager.getInstance().getOneAd(6).doStart();
		AdManager.getInstance().getOneAd(7).doStart();
	}
	
	public void doStop() {
		AdManager.getInstance().getOneAd(mVideoAdType).doStop();
		AdManager.getInstance().getOneAd(4).doStop();
		AdManager.getInstance().getOneAd(6).doStop();
		AdManager.getInstance().getOneAd(7).doStop();
	}
	
}
