/*
 * Static helpers for an Android app cover ad gating, cursor column reads, toasts, number and time
 * formatting, MD5 hashing, date arithmetic and opening a store page. beforeads reads its settings
 * and click times through getlocalcookie and getlocalcookieInt, which share one private
 * SharedPreferences file named after the package. It compares click times with cutoffs built by
 * dateAdd and can only clear the shared Globalvar.showFullPage and Globalvar.showBanner flags. The
 * date helpers use "yyyy-MM-dd HH:mm:ss" strings, and that fixed-width layout sorts in time order,
 * so such values can be compared as plain strings. Several helpers catch exceptions and return a
 * fallback such as "", 0, 0.0 or null.
 */
package qr.go123.info.helpers.constant;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class GlobalFunction {

  static String TAG="GlobalFunction";


  /**
   * For each ad type, the stored value "stop" turns it off outright, and "hide_Ndays_after_click"
   * (N from 1 to 5) turns it off while the last stored click is newer than now minus N days. Any
   * other value, including "" for a missing key, adds no click rule. For example, with a click 30
   * hours ago, hide_1day_after_click gives a cutoff 24 hours ago, which is later, so compareTo is
   * positive and the ad stays allowed. hide_2days_after_click gives a cutoff 48 hours ago, so
   * compareTo is negative and the ad stops.
   */
  public static void beforeads(Context c) {
    String fullpage= GlobalFunction.getlocalcookie(c, "fullpage");
    String banner= GlobalFunction.getlocalcookie(c, "banner");
    int usage= GlobalFunction.getlocalcookieInt(c, "usage");

    Boolean fullpage_stop=false;
    Boolean banner_stop=false;

    String last_fullpage_clicked=GlobalFunction.getlocalcookie(c, "last_fullpage_click");
    String last_banner_clicked=GlobalFunction.getlocalcookie(c, "last_banner_click");

    if (Globalvar.DEBUG)Log.d("usage", "last_fullpage_click="+last_fullpage_clicked);
    if (Globalvar.DEBUG)Log.d("usage", "last_banner_click="+last_banner_clicked);
    if ( fullpage.equals("hide_1day_after_click") ) {
      String cutoff=GlobalFunction.dateAdd("", -1, "");
      // An empty click time means no click was ever recorded, so the ad is not hidden.
      if (!last_fullpage_clicked.isEmpty() && cutoff.compareTo(last_fullpage_clicked)<=0) fullpage_stop=true;
    } else if ( fullpage.equals("hide_2days_after_click") ) {
      String cutoff=GlobalFunction.dateAdd("", -2, "");
      if (!last_fullpage_clicked.isEmpty() && cutoff.compareTo(last_fullpage_clicked)<=0) fullpage_stop=true;
    } else if ( fullpage.equals("hide_3days_after_click") ) {
      String cutoff=GlobalFunction.dateAdd("", -3, "");
      if (!last_fullpage_clicked.isEmpty() && cutoff.compareTo(last_fullpage_clicked)<=0) fullpage_stop=true;
    } else if ( fullpage.equals("hide_4days_after_click") ) {
      String cutoff=GlobalFunction.dateAdd("", -4, "");
      if (!last_fullpage_clicked.isEmpty() && cutoff.compareTo(last_fullpage_clicked)<=0) fullpage_stop=true;
    } else if ( fullpage.equals("hide_5days_after_click") ) {
      String cutoff=GlobalFunction.dateAdd("", -5, "");
      if (!last_fullpage_clicked.isEmpty() && cutoff.compareTo(last_fullpage_clicked)<=0) fullpage_stop=true;
    } else if ( fullpage.equals("stop") ) {
      fullpage_stop=true;
    }

    if ( banner.equals("hide_1day_after_click") ) {
      String cutoff=GlobalFunction.dateAdd("", -1, "");
      if (!last_banner_clicked.isEmpty() && cutoff.compareTo(last_banner_clicked)<=0) banner_stop=true;
    } else if ( banner.equals("hide_2days_after_click") ) {
      String cutoff=GlobalFunction.dateAdd("", -2, "");
      if (!last_banner_clicked.isEmpty() && cutoff.compareTo(last_banner_clicked)<=0) banner_stop=true;
    } else if ( banner.equals("hide_3days_after_click") ) {
      String cutoff=GlobalFunction.dateAdd("", -3, "");
      if (!last_banner_clicked.isEmpty() && cutoff.compareTo(last_banner_clicked)<=0) banner_stop=true;
    } else if ( banner.equals("hide_4days_after_click") ) {
      String cutoff=GlobalFunction.dateAdd("", -4, "");
      if (!last_banner_clicked.isEmpty() && cutoff.compareTo(last_banner_clicked)<=0) banner_stop=true;
    } else if ( banner.equals("hide_5days_after_click") ) {
      String cutoff=GlobalFunction.dateAdd("", -5, "");
      if (!last_banner_clicked.isEmpty() && cutoff.compareTo(last_banner_clicked)<=0) banner_stop=true;
    } else if ( banner.equals("stop") ) {
      banner_stop=true;
    }

    // A count above 100 is reset to 10 and saved. With Globalvar's default thresholds of 6, that
    // still keeps both ad types past the usage test.
    if (usage>100){
      usage=10;
      GlobalFunction.setlocalcookieInt(c,"usage",usage);
    }

    if (Globalvar.DEBUG)Log.d("Ads usage", "usage="+usage);
    if (Globalvar.DEBUG)Log.d("Ads", "SHOW_FULLSCREEN_ADS_THREASHOLD="+Globalvar.SHOW_FULLSCREEN_ADS_THREASHOLD);
    if (Globalvar.DEBUG)Log.d("Ads", "fullpage_stop="+fullpage_stop);
    if (Globalvar.DEBUG)Log.d("Ads", "purchased_removal_ad="+Globalvar.purchased_removal_ad);
    if (Globalvar.DEBUG)Log.d("Ads", "checked_payment="+Globalvar.checked_payment);
    // Full-page ads are turned off if any one of these holds: usage below the threshold, a click
    // or stop rule, a purchased removal, or payment status not yet checked. This method never sets
    // the flag back to true.
    if (usage<Globalvar.SHOW_FULLSCREEN_ADS_THREASHOLD || fullpage_stop || Globalvar.purchased_removal_ad || !Globalvar.checked_payment) {
      Globalvar.showFullPage=false;
    }
    if (usage<Globalvar.SHOW_LOCAL_BANNER_THREASHOLD || banner_stop || Globalvar.purchased_removal_ad || !Globalvar.checked_payment) {
      Globalvar.showBanner=false;
    }

  }

  /**
   * Any exception, such as one caused by a missing column or a cursor not on a row, yields "", so
   * an empty result cannot be told apart from a failed read. The Double and int variants below
   * fall back to 0.0 and 0 in the same way.
   */
  public static String GetColumnValue(Cursor mCursor, String columnName){
    try {
      return mCursor.getString(mCursor.getColumnIndex(columnName));
    } catch (Exception e) {
    }
    return "";
  }

  public static Double GetColumnDouble(Cursor mCursor, String columnName){
    try {
      return mCursor.getDouble(mCursor.getColumnIndex(columnName));
    } catch (Exception e) {
    }
    return 0.0;
  }

  public static int GetColumnInt(Cursor mCursor, String columnName){
    try {
      return mCursor.getInt(mCursor.getColumnIndex(columnName));
    } catch (Exception e) {
    }
    return 0;
  }



  /**
   * The ANDROID_ID setting is cached in Globalvar.machine_id, and it is read only while the cache
   * is still empty.
   */
  public static void get_device_id(Context c) {
    if ( Globalvar.machine_id.equalsIgnoreCase("") ){
      Globalvar.machine_id=device_id(c);
    }
  }

  private static String device_id(Context c) {
    String android_id = Settings.Secure.getString(c.getContentResolver(),
            Settings.Secure.ANDROID_ID);
    if (Globalvar.DEBUG)Log.d(TAG, "device id="+android_id);
    return android_id;
  }



  /**
   * Lines are joined with '\n' between them and not after the last one, so a trailing newline is
   * dropped and "\r\n" endings become '\n'. Bytes are decoded with the platform default charset. A
   * missing or unreadable asset returns null.
   */
  public static String loadAssetTextAsString(Context context, String name) {
    BufferedReader in = null;
    try {
      StringBuilder buf = new StringBuilder();
      InputStream is = context.getAssets().open(name);
      in = new BufferedReader(new InputStreamReader(is));

      String str;
      boolean isFirst = true;
      while ((str = in.readLine()) != null) {
        if (isFirst)
          isFirst = false;
        else
          buf.append('\n');
        buf.append(str);
      }
      return buf.toString();
    } catch (IOException e) {
      if (Globalvar.DEBUG)Log.d(TAG, "Error opening asset " + name);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          if (Globalvar.DEBUG)Log.d(TAG, "Error closing asset " + name);
        }
      }
    }

    return null;
  }

  public static String device_model() {
    try {
      return Build.MODEL;
    } catch (Exception e) {
      Log.d(TAG, "device_model error "+e.toString());
    }
    return "";
  }

  /**
   * Each step keeps its fraction: 1536 gives "1.5KB" and 1572864 gives 1536 KB, then "1.5MB".
   * Exactly 1024 KB stays "1024.0KB" because the tests use >.
   */
  public static String toMB(int size) {
    String s="";
    // Sizes below 1024, negative ones included, are printed without decimals, so 512 gives
    // "512byte".
    if (size < 1024) {
      s= size + "byte";
    } else {
      double mb = size / 1024.0;
      if (mb > 1024) {
        mb = mb / 1024;
        if (mb > 1024) {
          mb = mb / 1024;
          s = String.format("%.1f", mb) + "GB";
        } else
          s = String.format("%.1f", mb) + "MB";
      } else {
        s = String.format("%.1f", mb) + "KB";
      }
    }
    return s;
  }

  /**
   * With no side or align given, the toast is centred both ways.
   */
  public static void ShowMessageBox(Context c, String messageStr) {
    ShowMessageBox(c, messageStr, "center", "center");
  }

  public static void ShowMessageBox(Context c, String messageStr,String side) {
    ShowMessageBox(c, messageStr, side, "center");
  }

  /**
   * side picks the vertical gravity ("center", "top" or "bottom") and align picks the horizontal
   * one ("center" or "left"). Both are matched ignoring case. Any other align means right. An
   * unknown side centres the toast both ways and ignores align.
   */
  public static void ShowMessageBox(Context c, String messageStr,String side,String align) {
    Toast mytoast;
    mytoast=Toast.makeText(c, messageStr, Toast.LENGTH_SHORT);
    if( side.equalsIgnoreCase("center") ){
      if( align.equalsIgnoreCase("center") )
        mytoast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
      else if( align.equalsIgnoreCase("left") )
        mytoast.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL, 0, 0);
      else
        mytoast.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, 0);
    }
    else if( side.equalsIgnoreCase("top") ){
      if( align.equalsIgnoreCase("center") )
        mytoast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP, 0, 0);
      else if( align.equalsIgnoreCase("left") )
        mytoast.setGravity(Gravity.LEFT|Gravity.TOP, 0, 0);
      else
        mytoast.setGravity(Gravity.RIGHT|Gravity.TOP, 0, 0);
    }
    else if( side.equalsIgnoreCase("bottom") ){
      if( align.equalsIgnoreCase("center") )
        mytoast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 0);
      else if( align.equalsIgnoreCase("left") )
        mytoast.setGravity(Gravity.LEFT|Gravity.BOTTOM, 0, 0);
      else
        mytoast.setGravity(Gravity.RIGHT|Gravity.BOTTOM, 0, 0);
    }
    else
      mytoast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
    mytoast.show();
  }

  /**
   * r of 0 keeps no decimals, r of 1 keeps one, and any other r, negative ones included, keeps
   * two. US symbols make the text use '.' so that Double.valueOf can parse it back. DecimalFormat
   * rounds half-even by default, so iRound(2.25, 1) gives 2.2.
   */
  public static double iRound (double d, int r) {
    String format="#";
    if ( r==0 )
      format="#";
    else if ( r==1 )
      format="#.#";
    else
      format="#.##";

    return Double.valueOf((new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US))).format(d));
  }

  /**
   * Unlike iRound, this uses the device's default locale, so the grouping and decimal marks follow
   * the locale. In a US locale, toMoney(1234567.891, 2) gives "1,234,567.89".
   */
  public static String toMoney(double m, int r) {
    String format="#";
    if ( r==0 ) format="###,###,###";
    else if ( r==1 ) format="###,###,###.#";
    else format="###,###,###.##";

    DecimalFormat decimalFormat = new DecimalFormat(format);
    return decimalFormat.format(m);
  }

  /**
   * Each single quote is doubled so the text can sit inside a single-quoted SQL literal, as in
   * O'Neil becoming O''Neil. A null argument throws.
   */
  public static String toInputSQL(String str){
    return str.replace("'", "''");
  }

  /**
   * The string is left-padded with zeros up to len, so addzero("7", 3) gives "007". Strings
   * already len long or longer come back unchanged.
   */
  public static String addzero(String str,int len){
    for (int i=str.length();i<len;i++){
      str= "0"+str;
    }
    return str;
  }

  /**
   * Html.fromHtml parses the markup, and toString keeps only the text, with tags dropped and
   * entities decoded.
   */
  public static String stripHtml(String html) {
    return Html.fromHtml(html).toString();
  }

  /**
   * A "yyyy-MM-dd HH:mm:ss" string is split into year, month, day, hour, minute and second at
   * indexes 0 to 5. The time parts are read only after a space, so a date-only string leaves
   * indexes 3 to 5 null. Any part missing from the input also stays null.
   */
  public static String[] str2datear(String ts){
    String[] ar=new String[6];
    String[] temp;
    String[] temp2;
    temp=ts.split(" ");
    if ( temp.length>1 ){
      temp2=temp[1].split(":");
      if ( temp2.length>0 ) ar[3]=temp2[0];
      if ( temp2.length>1 ) ar[4]=temp2[1];
      if ( temp2.length>2 ) ar[5]=temp2[2];
    }
    temp2=temp[0].split("-");
    if ( temp2.length>0 ) ar[0]=temp2[0];
    if ( temp2.length>1 ) ar[1]=temp2[1];
    if ( temp2.length>2 ) ar[2]=temp2[2];
    return ar;
  }

  public static long dateDiff(String interval,String sDate,String eDate) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
    if (Globalvar.DEBUG)Log.d(TAG, "dateDiff="+sDate+" "+eDate);

    try {
      Date oldDate = format.parse(sDate);
      Date todayDate = format.parse(eDate);
      // A parse failure returns 0, which is the same result as two equal times.
      return dateDiff(interval,oldDate,todayDate);
    } catch (Exception e){

    }
    return 0;
  }

  /**
   * Only the interval "s" is handled, and every other interval returns 0. The result is todayDate
   * minus oldDate in whole seconds, cut toward zero, so 90500 ms gives 90. It is negative when
   * oldDate is later.
   */
  public static long dateDiff(String interval,Date oldDate,Date todayDate) {
    if (interval.equals("s")) {
      long diff = todayDate.getTime() - oldDate.getTime();
      long diffSeconds = diff / 1000;
      return diffSeconds;
    }
    return 0;
  }

  public static boolean checkNetworkStatus(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = manager.getActiveNetworkInfo();
    // A network that is still connecting counts as available.
    return ni != null && ni.isConnectedOrConnecting();
  }

  /**
   * For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, printed as "01:02:05". Hours
   * of 100 or more print with more than two digits.
   */
  public static String timeFormat(int totalSec) {
    final int seconds = (totalSec % 3600) % 60;
    final int minutes = (totalSec % 3600) / 60;
    final int hours = (totalSec / 3600);


    return String.format("%02d:%02d:%02d", hours, minutes, seconds);
  }

  /**
   * Only seconds are zero-padded, and hours appear only when they are above zero. So 65000 ms
   * gives "1:05" and 3725000 ms gives "1:2:05".
   */
  public static String milliSecondsToTimer(long milliseconds){
    String finalTimerString = "";
    String secondsString = "";

    // Convert total duration into time
    int hours = (int)( milliseconds / (1000*60*60));
    int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
    int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
    // Add hours if there
    if(hours > 0){
      finalTimerString = hours + ":";
    }

    // Prepending 0 to seconds if it is one digit
    if(seconds < 10){
      secondsString = "0" + seconds;
    }else{
      secondsString = "" + seconds;}

    finalTimerString = finalTimerString + minutes + ":" + secondsString;

    // return timer string
    return finalTimerString;
  }

  /**
   * Both durations are cut to whole seconds before dividing, so 45000 of 180000 ms gives 25. If
   * totalDuration is below 1000 ms the divisor is 0: 0/0 becomes NaN and then 0, and a positive
   * value over 0 becomes Infinity and then Integer.MAX_VALUE.
   */
  public static int getProgressPercentage(long currentDuration, long totalDuration){
    long currentSeconds = (int) (currentDuration / 1000);
    long totalSeconds = (int) (totalDuration / 1000);

    // calculating percentage
    Double percentage =(((double)currentSeconds)/totalSeconds)*100;

    // return percentage
    return percentage.intValue();
  }

  /**
   * This is the inverse of getProgressPercentage. For a progress of 25 and 180000 ms, the total
   * becomes 180 s, 25% of it is 45 s, and the result is 45000. Results are always whole seconds
   * given in ms.
   */
  public static int progressToTimer(int progress, int totalDuration) {
    int currentDuration = 0;
    totalDuration = totalDuration / 1000;
    currentDuration = (int) ((((double)progress) / 100) * totalDuration);

    // return current duration in milliseconds
    return currentDuration * 1000;
  }

  /**
   * Both min and max can be returned. If max is below min the bound is not positive and nextInt
   * throws IllegalArgumentException.
   */
  public static int getRandomNumber(int min,int max) {
    Random r = new Random();
    return r.nextInt((max - min) + 1) + min;
  }

  /**
   * The hash is returned as 32 lower-case hex characters. Each byte is padded to two digits, so
   * 0x0A gives "0a" rather than "a". The string's bytes use the platform default charset. A null
   * input or a missing MD5 algorithm is caught and gives "".
   */
  public static final String md5(final String s) {
    final String MD5 = "MD5";
    try {
      // Create MD5 Hash
      MessageDigest digest = MessageDigest
              .getInstance(MD5);
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < messageDigest.length; i++) {
        String h = Integer.toHexString(0xFF & messageDigest[i]);
        while (h.length() < 2)
          h = "0" + h;
        hexString.append(h);
      }
      return hexString.toString();
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * The result is the upper-case MD5 hex of the ANDROID_ID setting.
   */
  public static String getTestDeviceId(Context context) {
    return md5(Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID)).toUpperCase();
  }

  /**
   * Returns a 14-digit timestamp in the default locale, or a fixed fallback string if formatting
   * throws.
   */
  public static String time_string() {
    try {
      SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
      Date now = new Date();
      String ts = sdfDateTime.format(now);
      return ts;
    } catch (Exception e) {
    }
    return "20000101000000";
  }

  public static String now_string() {
    try {
      // Locale.US keeps ASCII digits, so the result parses with str2datetime and compares as a
      // string with the output of dateAdd's default format.
      SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
      Date now = new Date();
      String ts = sdfDateTime.format(now);
      return ts;
    } catch (Exception e) {
    }
    return "01/01/2000 00:00:00";
  }

  /**
   * This is the inverse of now_string, and text in any other layout returns null.
   */
  public static Date str2datetime(String time){
    try {
      SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);

      return sdfDateTime.parse(time);
    } catch (ParseException e) {
    }
    return null;
  }

  /**
   * apply updates the in-memory preferences at once and writes to disk in the background, so a
   * getlocalcookie call right after it in the same process sees the new value.
   */
  public static void setlocalcookie(Context c,String key,String value){
    SharedPreferences settings = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString(key, value);
    editor.apply();
    if (Globalvar.DEBUG)Log.d("cookie", "set "+key+"="+value);
  }

  public static String getlocalcookie(Context c,String key){
    SharedPreferences settings = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    // A missing key gives "" rather than null, and beforeads depends on that when it calls equals
    // and isEmpty.
    String value=settings.getString(key,"");
    if (Globalvar.DEBUG)Log.d("cookie", key+"="+value);
    return value;
  }

  public static void setlocalcookieInt(Context c,String key,int value){
    SharedPreferences settings = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, value);
    editor.apply();
    if (Globalvar.DEBUG)Log.d("cookie", "set int "+key+"="+value);
  }

  /**
   * A missing key gives 0. A key that was stored as a string makes getInt throw
   * ClassCastException.
   */
  public static int getlocalcookieInt(Context c,String key){
    SharedPreferences settings = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    int value=settings.getInt(key,0);
    if (Globalvar.DEBUG)Log.d("cookie", key+"="+value);
    return value;
  }

  public static void force_redirect_to_download(Context c,String packagename){
    try
    {
      // The market: URI is tried first, and the https store page is opened if that fails.
      c.startActivity(new Intent(Intent.ACTION_VIEW, Uri
              .parse("market://details?id=" + packagename)));
    }
    catch (ActivityNotFoundException error)
    {
      // market app not installed
      c.startActivity(new Intent(
              Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/apps/details?id="
                      + packagename)));
    }
    catch (Exception e)
    {
      c.startActivity(new Intent(
              Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/apps/details?id="
                      + packagename)));
    }

  }

  public static String dateAdd(String ts, int n, String format) {
    /**
     * TS : BLANK for current timestamp or any date, format as format
     * n : +ve n to add, -ve n to deduct
     * format : SQL date format string
     * Return date added as a string value
     */

    Calendar cal = Calendar.getInstance();

    if( format.equals("") ){
      format="yyyy-MM-dd HH:mm:ss";
    }

    // The formatter uses the default locale, and the same formatter both parses ts and formats the
    // result.
    SimpleDateFormat formatter = new SimpleDateFormat(format);


    // Convert the timestamp to the right format and create a calendar from it
    if( !ts.isEmpty() ) {
      try {
        // If ts cannot be parsed, the stack trace is printed and the calendar stays at the current
        // time, so the result is counted from now.
        cal.setTime(formatter.parse(ts));
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

    // Calendar.add carries over month and year edges, so adding -1 on a year's first day gives the
    // previous year's last day.
    cal.add(Calendar.DAY_OF_YEAR, n); // do the addition

    ts = formatter.format(new Date(cal.getTimeInMillis())); // create new date from our calendar

    return ts;
  }

}
