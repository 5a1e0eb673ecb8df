package com.telrelix.PaymentSdkV2.Logic;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.CheckOut.PaymentCheckOut;
import com.telrelix.PaymentSdkV2.CheckOut.PaymentFree;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallConfig;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.adwall.AdwallNativeConfig;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.view.AdWallActivity;
import com.telrelix.PaymentSdkV2.view.PayActivity;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import telrelix.ltfee.ads.utils.AdManager;

/**
 * Payment Logic Class, the game begins from here: init, then pay.
 */
public class PaymentLogic implements PaymentInnerCb {
	private static final String TAG = PaymentLogic.class.getSimpleName();

	private static PaymentLogic mInstance = null;
	private static Activity mActivity = null;
	private static PaymentCb mPaymentCb = null;
	private static PaymentPayImp mPayImp = null;
	private static int mPayType = Constant.PaymentType.FREE_PAYMENT;
	private static String mDialogDesc = "";
	private static JSONArray mChargePoints = new JSONArray();
	private static volatile boolean mAdwallLoaded = false;
	/** The ad wall config request of the last init. */
	static Thread mConfigRequest = null;

	private static PaymentLogic getInstance() {
		if (mInstance == null) {
			mInstance = new PaymentLogic();
		}
		return mInstance;
	}

	/**
	 * Reads the payment config, sets up the pay method and the ad wall; the ad wall config is
	 * requested off the main thread.
	 */
	public static void init(final Activity activity, PaymentCb paymentCb) {
		mActivity = activity;
		mPaymentCb = paymentCb;
		mAdwallLoaded = false;
		final String adwallUrl;
		try {
			InputStream isStream = activity.getAssets().open(Constant.PAYMENT_CFG_FILE);
			byte[] buffer = new byte[isStream.available()];
			isStream.read(buffer);
			isStream.close();
			JSONObject cfgObj = new JSONObject(new String(buffer).trim());
			mDialogDesc = cfgObj.getString("dialog_desc");
			mChargePoints = cfgObj.getJSONArray("charge_points");
			adwallUrl = cfgObj.getString("adwall_url");
			initPay(cfgObj.getInt("pay_type"), cfgObj.getString("app_id"), cfgObj.getString("app_key"));
		} catch (Exception e) {
			e.printStackTrace();
			if (Constant.isDebug) {
				Log.e(TAG, " read payment config failed !");
			}
			return;
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
		AdManager.getInstance().setAdInnerCb(AdwallConfig.getInstance());
		AdwallNativeConfig.getInstance().requestConfigData(adwallUrl, null, activity);
		mConfigRequest = new Thread(new Runnable() {
			@Override
			public void run() {
				mAdwallLoaded = AdwallConfig.getInstance().requestConfigData(adwallUrl, getPostData(), activity);
			}
		});
		mConfigRequest.start();
	}

	/**
	 * Picks the pay method by pay type and hands it this logic as its callback.
	 */
	static void initPay(int payType, String appId, String appKey) {
		mPayType = payType;
		if (payType == Constant.PaymentType.Check_OUT_PAYMENT) {
			mPayImp = new PaymentCheckOut();
		} else {
			mPayImp = new PaymentFree();
		}
		mPayImp.initPay(mActivity, appId, appKey, getInstance());
	}

	/**
	 * The device, the pending balance change and the view counts, as form data.
	 */
	private static String getPostData() {
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mActivity);
		StringBuilder data = new StringBuilder();
		try {
			data.append("device_id=").append(URLEncoder.encode(String.valueOf(Settings.Secure.getString(
					mActivity.getContentResolver(), Settings.Secure.ANDROID_ID)), "UTF-8"));
			data.append("&diamond_increment=").append(preferenceUtil.getDiamondIncrement());
			for (String id : preferenceUtil.getListCountViews()) {
				String showKey = Constant.PrefKey.PREF_KEY_VIEW_SHOW_PRE + id;
				String clickKey = Constant.PrefKey.PREF_KEY_VIEW_CLICK_PRE + id;
				data.append('&').append(URLEncoder.encode(showKey, "UTF-8")).append('=')
						.append(preferenceUtil.getIntPrefValue(showKey));
				data.append('&').append(URLEncoder.encode(clickKey, "UTF-8")).append('=')
						.append(preferenceUtil.getIntPrefValue(clickKey));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	/**
	 * Opens the pay dialog for a charge point of the payment config.
	 */
	public static void pay(int chargePoint) {
		Intent intent = new Intent(mActivity, PayActivity.class);
		intent.putExtra(PayActivity.EXTRA_OF_PAY_PARAM_CHARGE_POINT, chargePoint);
		mActivity.startActivity(intent);
	}

	public static int getDiamondNum() {
		return PreferenceUtil.getInstance(mActivity).getDiamondNum();
	}

	public static int getChgPtPrice(int chargePoint) {
		return mChargePoints.optJSONObject(chargePoint).optInt("price");
	}

	/**
	 * The dialog text, with the balance for "(CD)" and the price for "(PD)".
	 */
	public static String getDialogDesc(int price) {
		return mDialogDesc.replace(Constant.DiamondCfg.CURRENT_DIAMOND_NUM, String.valueOf(getDiamondNum()))
				.replace(Constant.DiamondCfg.PRICE_DIAMOND_NUM, String.valueOf(price));
	}

	public static PaymentCb getPaymentCb() {
		return mPaymentCb;
	}

	public static void doCharge(int chargePoint) {
		mPayImp.Pay(mChargePoints.optJSONObject(chargePoint).optString("name"),
				String.valueOf(getChgPtPrice(chargePoint)), String.valueOf(chargePoint));
	}

	/**
	 * Sends the player to earn diamonds by the free type of the ad wall config; reports 2 while
	 * that config has not loaded or there is nothing to play.
	 */
	public static void goToFree() {
		if (mAdwallLoaded) {
			AdwallLogic adwallLogic = AdwallLogic.getInstance(mActivity, null);
			switch (AdwallConfig.getInstance().getFreeType()) {
			case Constant.FreeType.TO_TELRELIX_ADWALL:
				mActivity.startActivity(new Intent(mActivity, AdWallActivity.class));
				return;
			case Constant.FreeType.TO_TAPJOY_ADWALL:
				adwallLogic.doOtherAdwall(mActivity);
				return;
			case Constant.FreeType.TO_VIDEO_AD:
				for (AdItem adItem : adwallLogic.getAdItemList(mActivity)) {
					if (adItem.actionType == Constant.AdActionType.AD_ACTION_TYPE_WATCH) {
						adwallLogic.doFree(adItem, "");
						return;
					}
				}
				break;
			default:
				break;
			}
		}
		if (mPaymentCb != null) {
			mPaymentCb.PaymentResult(2, new String[] { "-1", "" });
		}
	}

	/**
	 * The pay method's result: a diamond pay that succeeded deducts the price; the game gets the
	 * result with the parameters.
	 */
	@Override
	public void InnerResult(int result, ArrayList<String> params) {
		if (result == 1 && mPayType == Constant.PaymentType.FREE_PAYMENT) {
			PreferenceUtil.getInstance(mActivity).minDiamondNum(Integer.valueOf(params.get(1)));
		}
		if (mPaymentCb != null) {
			mPaymentCb.PaymentResult(result, params.toArray(new String[params.size()]));
		}
	}
}
