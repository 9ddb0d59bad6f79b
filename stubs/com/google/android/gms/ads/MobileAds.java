// Stand-in for the Google ads SDK, which is not served here: no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

  /** The stand-in needs no set-up, so this only takes the app ID. */
  public static void initialize(Context context, String applicationCode) {
  }
}
