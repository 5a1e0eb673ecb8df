/*
 * Process-wide holder of the last loaded ad wall configuration, which also receives ad completion
 * results. requestConfigData loads the config through AdwallCfgJson and remembers the activity.
 * The getters read that config, fall back to defaults while none is loaded, and filter entries
 * against ids stored in PreferenceUtil. InnerResult credits diamonds and records finished ads in
 * preferences, then forwards the result to the callback from setCallBack, so requestConfigData
 * should run before results arrive.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import telrelix.ltfee.ads.imps.AdInnerCb;

public class AdwallConfig implements AdInnerCb {
	private static final String TAG = AdwallConfig.class.getSimpleName();
	private static AdwallConfig mInstance = null;
	private AdResultCb mResultCb = null;
	private AdwallCfgData mConfigData;
	private AdwallCfgImpl mConfigRdImp;
	/**
	 * Static, and set only by requestConfigData; InnerResult uses it as the context for every
	 * preference update.
	 */
	private static Activity mActivity = null;

	private AdwallConfig() {
		mConfigRdImp = new AdwallCfgJson();
	}

	/**
	 * Created lazily on first call, with no locking; all callers share this one instance and its
	 * loaded config.
	 */
	public static AdwallConfig getInstance() {
		if (mInstance == null) {
			mInstance = new AdwallConfig();
		}
		return mInstance;
	}

	public void setCallBack(AdResultCb cbParam) {
		mResultCb = cbParam;
	}

	public boolean requestConfigData(String url, String data, Activity activity) {
		mActivity = activity;
		// A failed request stores null, so every getter then returns its default until a later
		// request succeeds.
		mConfigData = mConfigRdImp.requestCfgData(url, data, activity);
		return mConfigData != null;
	}

	public int getDiamondNum(Context context) {
		return PreferenceUtil.getInstance(context).getDiamondNum();
	}

	public int getFreeType() {
		return mConfigData != null ? mConfigData.freeType : Constant.FreeType.TO_TELRELIX_ADWALL;
	}

	public int getVideoAdType(Context context) {
		return mConfigData != null ? mConfigData.videoType : 1;
	}

	public String getGameShareContent() {
		return mConfigData != null ? mConfigData.gameShare : "";
	}

	public String getGameShareUrl() {
		return mConfigData != null ? "http://res.appbox.example"
				+ mConfigData.gameUrl : "";
	}

	/**
	 * Scans keys ad_item1 to ad_itemN in order and returns the first entry whose adId matches.
	 * Returns null when no config is loaded, the map is empty or no entry matches.
	 */
	public AdItem getAdItemByAdId(String adId) {
		HashMap<String, AdItem> items = mConfigData != null ? mConfigData.adItems : null;
		if (items == null || items.isEmpty()) {
			return null;
		}
		for (int i = 0; i < mConfigData.adItemNum; i++) {
			AdItem item = items.get("ad_item" + (i + 1));
			if (item.adId.equals(adId)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns entries in key order. It leaves out ads already downloaded or shared according to
	 * the stored id sets, and earn-type ads whose package is already installed. The list is empty,
	 * never null, when no config is loaded.
	 */
	public ArrayList<AdItem> getAdwallItems(Context context) {
		ArrayList<AdItem> adItemList = new ArrayList<AdItem>();
		HashMap<String, AdItem> items = mConfigData != null ? mConfigData.adItems : null;
		if (items != null && !items.isEmpty()) {
			Set<String> downloadIdSets = PreferenceUtil.getInstance(context)
					.getDownloadSetIds();
			Set<String> shareIdSets = PreferenceUtil.getInstance(context)
					.getShareSetIds();
			for (int i = 0; i < mConfigData.adItemNum; i++) {
				AdItem item = items.get("ad_item" + (i + 1));
				if (downloadIdSets.contains(item.adId)
						|| shareIdSets.contains(item.adId)) {
					continue;
				} else if (item.actionType == Constant.AdActionType.AD_ACTION_TYPE_EARN
						&& CheckPackageInstalled(context, item.itemPkgName)) {
					continue;
				} else {
					adItemList.add(item);
				}
			}
			return adItemList;
		}
		return adItemList;
	}

	/**
	 * Any failure of the package lookup, whether an exception or an Error, counts as not
	 * installed.
	 */
	private static boolean CheckPackageInstalled(Context context,
			String packname) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packname,
							PackageManager.GET_ACTIVITIES);

			if (packageInfo != null) {
				return true;
			} else {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (Exception e) {
			return false;
		} catch (Error e) {
			return false;
		}

	}

	/**
	 * Collects one image url per visible entry: the banner url for the banner show type, the icon
	 * url for the icon type. Blank urls and other show types add nothing.
	 */
	public ArrayList<String> getAdwallImageUrls(Context context) {
		ArrayList<String> urlList = new ArrayList<String>();
		ArrayList<AdItem> adItems = getAdwallItems(context);

		if (adItems == null || adItems.isEmpty()) {
			return urlList;
		}

		for (AdItem adItem : adItems) {
			switch (adItem.showType) {
			case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
				if (!adItem.bannerUrl.trim().equals("")) {
					urlList.add(adItem.bannerUrl);
				}
				break;
			case Constant.AdShowType.AD_SHOW_TYPE_ICON:
				if (!adItem.iconUrl.trim().equals("")) {
					urlList.add(adItem.iconUrl);
				}
				break;
			default:
				break;
			}
		}

		return urlList;
	}

	@Override
	public void InnerResult(int result, ArrayList<String> cbParam) {
		String adId;
		AdItem adItem;
		// A null or empty list skips crediting and goes straight to forwarding the result;
		// otherwise index 0 holds the ad id.
		if (!(cbParam == null || cbParam.isEmpty())) {
			adId = cbParam.get(0);
			// A blank id returns here without forwarding, so mResultCb hears nothing about it.
			if (adId.trim().equals("")) {
				return;
			}
			// These two fixed ids have no config entry. Only TAP_JOY_AD_ID with result 3 credits
			// diamonds, taking the amount from index 1 of the list, which must be a decimal
			// integer string.
			if (adId.equals(String.valueOf(Constant.ADIds.TAP_JOY_AD_ID))
					|| adId.equals(String.valueOf(Constant.ADIds.CURRENT_GAME_SHARE))) {
				if (adId.equals(String.valueOf(Constant.ADIds.TAP_JOY_AD_ID)) && result == 3) {
					int price = Integer.valueOf(cbParam.get(1));
					PreferenceUtil.getInstance(mActivity).addDiamondNum(price);
				}
			} else {
				adItem = getAdItemByAdId(adId);
				// an id that the loaded config does not hold is ignored, like a blank one
				if (adItem == null) {
					return;
				}
				// For configured ads, result code 3 credits the entry's price. Share and earn ads
				// also record their id, so getAdwallItems hides them afterwards.
				switch (adItem.actionType) {
				case Constant.AdActionType.AD_ACTION_TYPE_WATCH:
					if (result == 3) {
						PreferenceUtil.getInstance(mActivity).addDiamondNum(adItem.price);
					}
					break;
				case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
					if (result == 3) {
						PreferenceUtil.getInstance(mActivity).addDiamondNum(adItem.price);
						PreferenceUtil.getInstance(mActivity).updateShareIds(adItem.adId);
					}
					break;
				case Constant.AdActionType.AD_ACTION_TYPE_EARN:
					if (result == 3) {
						PreferenceUtil.getInstance(mActivity).addDiamondNum(adItem.price);
						PreferenceUtil.getInstance(mActivity).updateDownloadIds(adItem.adId);
						PreferenceUtil.getInstance(mActivity).removeLoadingAds(adItem.adId,adItem.itemPkgName);
					} else {
						// Any other result for an earn ad drops its pending loading record once
						// the stored start date passes the timeout. A date that fails to parse is
						// only logged.
						String time = PreferenceUtil.getInstance(mActivity).getLoadingTime(adItem.itemPkgName);
						try {
							if (isLoadingTimeOut(time)) {
								PreferenceUtil.getInstance(mActivity).removeLoadingAds(adItem.adId,adItem.itemPkgName);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}

				default:
					break;
				}
			}
		}
		// Reached for null or empty lists and for handled ids alike, so the callback sees every
		// result except those returned early above.
		if (mResultCb != null) {
			mResultCb.FreeResult(result, cbParam);
		}
	}
	
	// true when more than three days have been counted from beginDay up to today
	private boolean isLoadingTimeOut(String beginDay) throws ParseException {
		int count = 0;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date today = calendar.getTime();
		Date begin = sdf.parse(beginDay);
		
		calendar.setTime(begin);
		Date tmpDate = calendar.getTime();
		long endTime = today.getTime();
		// Counts days from midnight of beginDay, stepping one day at a time while the step is not
		// after now. For example, with a begin date three days back and the time now 15:00, it
		// counts that day, the two days between, and today's midnight: 4 in all. That count is
		// then compared with LOADING_TIME_OUT_DAYS.
		while (tmpDate.before(today) || tmpDate.getTime() == endTime) {
			count++;
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			tmpDate = calendar.getTime();
		}
		return count > Constant.LOADING_TIME_OUT_DAYS;
	}

}
