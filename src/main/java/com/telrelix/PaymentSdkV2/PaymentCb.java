package com.telrelix.PaymentSdkV2;

/**
 * The game's callback for the result of a payment: 1 paid, 2 not paid or closed.
 * The parameters start with the charge point.
 */
public interface PaymentCb {
	public void PaymentResult(int result, String[] params);
}
