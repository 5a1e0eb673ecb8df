package com.telrelix.PaymentSdkV2.adwall;

import java.util.ArrayList;

/**
 * The callback for the result of a free action; the parameters start with the ad id.
 */
public interface AdResultCb {
	public void FreeResult(int result, ArrayList<String> cbParam);
}
