/*
 * Process-wide static settings and flags are shared across the app. They include the debug switch,
 * the ad thresholds and the show flags that GlobalFunction.beforeads may clear, and the device id
 * that get_device_id caches. They also hold the purchase state, the package and product
 * identifiers and the privacy text. Every field takes its initial value again at each process
 * start.
 */
package qr.go123.info.helpers.constant;

import android.widget.ImageView;

import java.util.ArrayList;

public class Globalvar {

  /**
   * Defaults to false and gates the debug logging in GlobalFunction.
   */
  public static boolean DEBUG;

  /**
   * Compared with the stored "usage" count, and an ad type stays eligible only when usage is at
   * least its threshold.
   */
  public static int SHOW_FULLSCREEN_ADS_THREASHOLD=6;
  public static int SHOW_LOCAL_BANNER_THREASHOLD=6;
  public static int PROMPT_TO_PURCHASE_THRESHOLD=5;

  public static String language="";

  public static boolean showFullPage=true;
  public static boolean showBanner=true;
  public static String machine_id="";

  public static final String PackageName="qr.go123.info";  //for package name

  public static final String ver="101";

  //IAB
  public static boolean purchased_removal_ad=false;
  /**
   * While this is false, beforeads turns off both ad types.
   */
  public static boolean checked_payment=false;
  public static final String in_app_remove_ad= "qr.go123.info.removead";

  //In-app key
  public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

  public static String tmpSTR1="",tmpSTR2="";

  public static ArrayList<ImageView> imageViews;
  public static final String privacy_policy = "<u>Privacy Policy</u><br>" +
          "Your privacy is important to us and we provide this policy which " +
          "explains our information practices and usage." +
          " This app may collect information including device info and browsing " +
          "activity for statistical and security reasons as well as for improving" +
          " the user experience. We will not share any personal information of " +
          "anyone who uses our apps with third parties without your consent. " +
          "We reserve the right to change this policy at anytime without notifying users. <br>";

}
