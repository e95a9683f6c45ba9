// Stand-in for Google Mobile Ads' AdSize, which no registry here serves: the banner size only.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
