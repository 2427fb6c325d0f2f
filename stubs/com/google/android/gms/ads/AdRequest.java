// Stand-in for Google Play services' ad request, which no registry here serves: it carries
// nothing, as the stand-in banner shows no ad.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * Ignores deviceId, while the real builder records it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
