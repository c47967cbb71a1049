// Stand-in for the AdMob SDK, which no registry here serves: the banner size MainActivity asks for.
package com.google.ads;

public class AdSize {
	/**
	 * Holds no width or height here, unlike AdMob's sizes.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
