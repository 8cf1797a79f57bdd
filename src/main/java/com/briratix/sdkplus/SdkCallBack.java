/*
 * Callbacks through which a game receives billing outcomes and the exit dialog's answer.
 */
package com.briratix.sdkplus;

public interface SdkCallBack {
	void onBillingResult(String code, int iapId, String msg);

	void onExitResult(boolean exit);
}
