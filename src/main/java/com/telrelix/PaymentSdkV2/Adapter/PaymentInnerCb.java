package com.telrelix.PaymentSdkV2.Adapter;

import java.util.ArrayList;

/**
 * The callback through which a pay method reports its result to the pay logic.
 */
public interface PaymentInnerCb {
	public void InnerResult(int result, ArrayList<String> params);
}
