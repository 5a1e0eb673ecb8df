/*
 * Stand-in for the outside ad SDK (telrelix.ltfee.ads), which can't be had here: not the real ad
 * service. An ad slot shows no ad: each doFree is answered to the AdInnerCb handed to AdManager as
 * InnerResult(result, [adId, ...]), -1 (no ad shown) unless a test's own setAnswer call has set
 * the answer for the next doFree.
 */
package telrelix.ltfee.ads.imps;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import telrelix.ltfee.ads.utils.AdManager;

public class AdSlot {
	private int mResult = -1;
	private String[] mExtras = new String[0];

	/** What the last doFree asked for, and how often the lifecycle reached this slot. */
	public String mLastAdId;
	public Map<String, Object> mLastParams;
	public int mStarts, mResumes, mStops;

	/** Sets the answer to the next doFree: the result and what follows the ad id. */
	public void setAnswer(int result, String... extras) {
		mResult = result;
		mExtras = extras;
	}

	public void doFree(String adId, Activity activity, Map<String, Object> params) {
		mLastAdId = adId;
		mLastParams = params;
		ArrayList<String> cbParam = new ArrayList<String>();
		cbParam.add(adId);
		cbParam.addAll(Arrays.asList(mExtras));
		int result = mResult;
		setAnswer(-1);
		AdInnerCb innerCb = AdManager.getInstance().getAdInnerCb();
		if (innerCb != null) {
			innerCb.InnerResult(result, cbParam);
		}
	}

	public void doStart() {
		mStarts++;
	}

	public void doResume() {
		mResumes++;
	}

	public void doStop() {
		mStops++;
	}
}
