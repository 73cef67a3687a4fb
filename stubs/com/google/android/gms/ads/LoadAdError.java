// Stand-in for the ads SDK's LoadAdError, handed to a load callback when an ad does not load.
package com.google.android.gms.ads;

public class LoadAdError {
}
