/*
 * Builds a ConsentSDK with a log tag, privacy policy address and publisher id, keeps it in a
 * static field and returns it, building a new one on each call.
 */
package com.meltevel.indian.railway.offline;

import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;

public class ConsentSDKInit {

	public static ConsentSDK consentSDK;

	public static ConsentSDK ConsentSDKInit(Context context) {
		consentSDK = new ConsentSDK.Builder(context).addCustomLogTag("CUSTOM_CONSENT_TAG")
				.addPrivacyPolicy("https://privacy-policy.example/apps")
				.addPublisherId(HelixTechnoHelper.ad_mob_pub_id).build();

		return consentSDK;
	} // ConsentSDKInit()
}
