// Stand-in for Google Mobile Ads' InitializationStatus, which no registry here serves: carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
