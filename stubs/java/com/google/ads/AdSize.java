/* Stand-in for the legacy AdMob banner size (an ad service, not rebuilt here). */
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
