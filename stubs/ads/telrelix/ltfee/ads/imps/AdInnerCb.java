/*
 * Stand-in for the outside ad SDK (telrelix.ltfee.ads), which can't be had here: not the real ad
 * service. The callback through which the ad SDK reports each doFree.
 */
package telrelix.ltfee.ads.imps;

import java.util.ArrayList;

public interface AdInnerCb {
	public void InnerResult(int result, ArrayList<String> cbParam);
}
