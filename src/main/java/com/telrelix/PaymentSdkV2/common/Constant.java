/*
 * Holds constants shared by the payment and ad-wall code: asset file names, preference keys, and
 * int codes grouped in inner classes used only as namespaces. isDebug is a mutable static flag
 * that the ad-wall classes check before writing debug logs. The action-type codes drive the switch
 * in AdwallLogic.doFree, and the native JSON's action_type values are compared against them.
 */
package com.telrelix.PaymentSdkV2.common;

/**
 * Constant define for the Payment Module
 *
 */
public class Constant {
	public static final String PAYMENT_CFG_FILE ="joy_line.chg";
	public static final String HTTP_TEST_FILE = "adwall_json.chg";
	public static final String AD_CFG_PROPERTIES = "ad.properties";
	public static final String SAVE_SHARE_IMAGE_NAME = "share_game.png";
	/**
	 * AdwallNativeCfgJson opens this file from the app's assets.
	 */
	public static final String AD_WALL_NATIVE_CFG_FILE = "adwall_native.chg";
	
	public static final int LOADING_TIME_OUT_DAYS = 3;
	
	/**
	 * Not final, so it can be changed at runtime. It is checked before each Log.e call in the
	 * ad-wall classes.
	 */
	public static boolean isDebug = false;
	
	public class PaymentType {
		public static final int FREE_PAYMENT = 0;
		public static final int Check_OUT_PAYMENT = 1;
	}
	
	public class FreeType {
		public static final int TO_TELRELIX_ADWALL = 1;
		public static final int TO_TAPJOY_ADWALL = 2;
		public static final int TO_VIDEO_AD = 3;
	}
	
	public class LineType {
		public static final int LINE_TO_DIALOG_TO_ADWALL = 1;
		public static final int LINE_TO_ADWALL = 2;
		public static final int LINE_TO_VIDEO_AD = 3;
	}
	
	public class DiamondCfg {
		public static final String CURRENT_DIAMOND_NUM = "(CD)";
		public static final String PRICE_DIAMOND_NUM = "(PD)";
	}
	
	public class AdShowType {
		public static final int AD_SHOW_TYPE_BANNER = 1;
		public static final int AD_SHOW_TYPE_ICON = 2;
	}
	
	public class AdActionType {
		/**
		 * These values must match the action_type numbers in the native config JSON, or doFree
		 * falls through to its default case.
		 */
		public static final int AD_ACTION_TYPE_WATCH = 1;
		public static final int AD_ACTION_TYPE_SHARE = 2;
		public static final int AD_ACTION_TYPE_EARN = 3;
	}
	
	public class PrefKey {
		/**
		 * These strings are the stored preference keys, so changing any of them leaves values
		 * already saved under the old key unread.
		 */
		public static final String PREF_KEY_OF_DIAMOND_NUM = "pref_key_of_dimaond_num";
		public static final String PREF_KEY_OF_DIAMOND_ADD = "pref_key_of_diamond_add";	
		public static final String PREF_KEY_OF_DIAMOND_DECREASE = "pref_key_of_diamond_decrease";
		public static final String PREF_KEY_LOADING_AD_IDS="pref_key_loading_ad_ids";
		public static final String PREF_KEY_LOADING_AD_PACKAGES="pref_key_loading_ad_packages";
		public static final String PREF_KEY_LOADING_AD_TIMES="pref_key_loading_ad_times";
		public static final String PREF_KEY_SHARE_AD_IDS="pref_key_share_ad_ids";
		public static final String PREF_KEY_DOWNLOAD_AD_IDS="pref_key_download_ad_ids";
		public static final String PREF_KEY_OF_VIDEO_TYPE="pref_key_of_video_type";
		public static final String PREF_KEY_VIEW_SHOW_PRE="SHOW";
		public static final String PREF_KEY_VIEW_CLICK_PRE="CLICK";
		public static final String PREF_KEY_VIEW_COUNT="pref_key_view_count";
	}
	
	public class ADIds {
		/**
		 * Negative ids are passed to the ad objects as strings through String.valueOf in
		 * AdwallLogic.
		 */
		public static final int CURRENT_GAME_SHARE = -110;
		public static final int TAP_JOY_AD_ID = -111;
	}
	
}
