/*
 * Stand-in for the outside ad SDK (telrelix.ltfee.ads), which can't be had here: not the real ad
 * service. It keeps one AdSlot per ad type and the AdInnerCb that the slots answer to.
 */
package telrelix.ltfee.ads.utils;

import java.util.HashMap;

import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.imps.AdSlot;

public class AdManager {
	private static AdManager mInstance = null;
	private HashMap<Integer, AdSlot> mSlots = new HashMap<Integer, AdSlot>();
	private AdInnerCb mInnerCb = null;

	public static AdManager getInstance() {
		if (mInstance == null) {
			mInstance = new AdManager();
		}
		return mInstance;
	}

	public void setAdInnerCb(AdInnerCb innerCb) {
		mInnerCb = innerCb;
	}

	public AdInnerCb getAdInnerCb() {
		return mInnerCb;
	}

	public AdSlot getOneAd(int adType) {
		if (!mSlots.containsKey(adType)) {
			mSlots.put(adType, new AdSlot());
		}
		return mSlots.get(adType);
	}
}
