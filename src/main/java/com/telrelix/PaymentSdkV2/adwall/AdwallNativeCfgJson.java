/*
 * Builds AdwallCfgData from a JSON file in the app's assets, ignoring the URL and string
 * arguments. It reads the whole file, takes the "items" array, and turns each entry into an
 * AdItem. Items are stored under the keys "ad_item1", "ad_item2" and so on, with adItemNum holding
 * the count. Any read or parse failure returns null instead of partial data.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.util.Log;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.common.Constant;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the native ad wall configuration from a JSON asset file.
 *
 */
public class AdwallNativeCfgJson extends AdwallCfgImpl {
	private static final String TAG = AdwallNativeCfgJson.class.getSimpleName();

	@Override
	public AdwallCfgData requestCfgData(String adwallUrl, String adwallStr, Activity activity) {
		AdwallCfgData cfgData = new AdwallCfgData();
		try {
			InputStream isStream = activity.getAssets().open(Constant.AD_WALL_NATIVE_CFG_FILE);
			// available() is taken as the file size, and a single read is expected to fill the
			// buffer.
			int length = isStream.available();
			byte[] buffer = new byte[length];
			isStream.read(buffer);
			isStream.close();
			// The bytes are decoded with the platform default charset.
			String packageJson = new String(buffer);
			JSONObject adwallObj = new JSONObject(packageJson.trim());
			// getString gives the array's JSON text, which is then parsed again as a JSONArray.
			String items = adwallObj.getString("items");
			JSONArray itemJsonArray = new JSONArray(items);
			cfgData.adItemNum = itemJsonArray.length();
			for (int i = 0; i < cfgData.adItemNum; i++) {
				AdItem adItem = new AdItem();
				JSONObject tmpObjAdItem = itemJsonArray.getJSONObject(i);
				adItem.adId = tmpObjAdItem.getString("ad_id");
				adItem.itemPkgName = tmpObjAdItem.getString("package_name");
				// Numeric fields are stored as strings in the JSON. A missing key or a non-numeric
				// value throws, and the catch below then fails the whole load.
				adItem.actionType = Integer.valueOf(tmpObjAdItem.getString("action_type"));
				adItem.showType = Integer.valueOf(tmpObjAdItem.getString("show_type"));
				adItem.price = Integer.valueOf(tmpObjAdItem.getString("price"));
				adItem.bannerUrl = tmpObjAdItem.getString("banner_url");
				adItem.bannerWidth = tmpObjAdItem.getString("banner_width");
				adItem.bannerHeight = tmpObjAdItem.getString("banner_height");
				adItem.iconUrl = tmpObjAdItem.getString("icon_url");
				adItem.iconTitle = tmpObjAdItem.getString("icon_title");
				adItem.iconDesc = tmpObjAdItem.getString("icon_desc");
				adItem.marketUrl = tmpObjAdItem.getString("market_url");
				adItem.absUrl = tmpObjAdItem.getString("abs_url");
				adItem.share = tmpObjAdItem.getString("share");
				adItem.pricePosition = Integer.valueOf(tmpObjAdItem.getString("price_position"));

				// Keys are 1-based: entry 0 becomes "ad_item1". AdwallNativeConfig rebuilds the
				// same keys when it looks items up.
				cfgData.adItems.put("ad_item" + (i+1), adItem);
			}
			
			return cfgData;
		} catch (Exception e) {
			e.printStackTrace();
			
			if (Constant.isDebug) {
				Log.e(TAG, " requestNativeCfgData failed !");
			}
			
			// A null return makes AdwallNativeConfig.requestConfigData report false.
			return null;
		}
	}

}
