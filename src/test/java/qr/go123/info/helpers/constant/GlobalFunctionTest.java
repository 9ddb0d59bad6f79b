/*
 * Checks GlobalFunction's helpers under Robolectric, each test starting from the new-process
 * Globalvar state set before it. The ad tests go through ads(), which stores a usage count plus a
 * mode and last-click time for each ad, runs beforeads, and reads back the two Globalvar flags
 * that beforeads sets; assertAds then compares both flags with labelled messages. The other tests
 * call the storage, cursor, device, asset, formatting, date, toast, network, store-link and random
 * helpers directly and compare their results with worked values.
 */
package qr.go123.info.helpers.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import qr.go123.info.AppStart;

@RunWith(RobolectricTestRunner.class)
public class GlobalFunctionTest {

  private final Context app = RuntimeEnvironment.getApplication();

  /**
   * Runs before each test so that Globalvar changes made by one test cannot leak into the next.
   */
  @Before
  public void newProcess() {
    AppStart.newProcess();
    // An unchecked payment hides both ads, as a later test shows, so without this line every ad
    // test would read both flags as false.
    Globalvar.checked_payment = true;
  }

  /** Runs beforeads on a new start with these stored settings; returns {showFullPage, showBanner}. */
  private boolean[] ads(int usage, String fullpage, String fullpageClick, String banner, String bannerClick) {
    // Both flags go back to true before each run, so a false result can only come from this
    // beforeads call and not from an earlier call in the same test.
    Globalvar.showFullPage = true;
    Globalvar.showBanner = true;
    GlobalFunction.setlocalcookieInt(app, "usage", usage);
    GlobalFunction.setlocalcookie(app, "fullpage", fullpage);
    GlobalFunction.setlocalcookie(app, "last_fullpage_click", fullpageClick);
    GlobalFunction.setlocalcookie(app, "banner", banner);
    GlobalFunction.setlocalcookie(app, "last_banner_click", bannerClick);
    // beforeads reads the settings just stored through the app context and writes its decision
    // into Globalvar.showFullPage and Globalvar.showBanner.
    GlobalFunction.beforeads(app);
    // Index 0 holds the full-page flag and index 1 the banner flag, the order that assertAds
    // reads.
    return new boolean[] {Globalvar.showFullPage, Globalvar.showBanner};
  }

  private static void assertAds(boolean fullPage, boolean banner, boolean[] shown) {
    assertEquals("full page", fullPage, shown[0]);
    assertEquals("banner", banner, shown[1]);
  }

  @Test
  public void adsShowOnlyFromTheUsageThreshold() {
    // With no mode stored, usage 5 hides both ads and 6 shows both, so 6 is the first count at
    // which ads appear.
    assertAds(false, false, ads(5, "", "", "", ""));
    assertAds(true, true, ads(6, "", "", "", ""));
  }

  @Test
  public void aClickHidesTheAdForTheModesDaysOnly() {
    // now_string gives the current time in the same form that is stored as a last-click value.
    String now = GlobalFunction.now_string();
    // With an empty date and an empty format, dateAdd counts from now, so -4 gives a click four
    // days ago.
    String fourDaysAgo = GlobalFunction.dateAdd("", -4, "");
    // A click just now under a 1-day mode and a click four days ago under a 5-day mode both fall
    // inside their windows, so both ads stay hidden.
    assertAds(false, false, ads(6, "hide_1day_after_click", now, "hide_5days_after_click", fourDaysAgo));
    // Four days ago lies past both a 3-day and a 2-day window, so both ads show again.
    assertAds(true, true, ads(6, "hide_3days_after_click", fourDaysAgo, "hide_2days_after_click", fourDaysAgo));
    // An empty last-click value hides nothing, even when a hide mode is stored.
    assertAds(true, true, ads(6, "hide_4days_after_click", "", "hide_1day_after_click", ""));
  }

  @Test
  public void stopHidesTheAdAndAnUnknownModeLeavesItOn() {
    // "stop" hides only the ad it is stored for, while the banner's "never" mode and the full
    // page's "always" mode are not acted on and leave those ads on.
    assertAds(false, true, ads(6, "stop", "", "never", ""));
    assertAds(true, false, ads(6, "always", "", "stop", ""));
  }

  @Test
  public void aPurchaseOrAnUncheckedPaymentHidesBothAds() {
    // The purchase flag alone hides both ads, even at usage 50.
    Globalvar.purchased_removal_ad = true;
    assertAds(false, false, ads(50, "", "", "", ""));
    Globalvar.purchased_removal_ad = false;
    // Without a purchase, a payment that has not been checked still hides both ads.
    Globalvar.checked_payment = false;
    assertAds(false, false, ads(50, "", "", "", ""));
  }

  @Test
  public void usageAbove100IsResetTo10() {
    // Usage 101 still shows ads, and the stored count is then rewritten to 10.
    assertAds(true, true, ads(101, "", "", "", ""));
    assertEquals(10, GlobalFunction.getlocalcookieInt(app, "usage"));
    // 100 is not above the limit, so the stored count is kept.
    ads(100, "", "", "", "");
    assertEquals(100, GlobalFunction.getlocalcookieInt(app, "usage"));
  }

  @Test
  public void storedSettingsAreKeptAndMissingKeysReadEmpty() {
    GlobalFunction.setlocalcookie(app, "name", "value");
    GlobalFunction.setlocalcookieInt(app, "count", 7);
    assertEquals("value", GlobalFunction.getlocalcookie(app, "name"));
    assertEquals(7, GlobalFunction.getlocalcookieInt(app, "count"));
    // Reading the shared preferences file named after the package directly shows where the helpers
    // keep their values.
    assertEquals("value", app.getSharedPreferences("qr.go123.info", Context.MODE_PRIVATE).getString("name", null));
    // A key that was never written reads as an empty string or 0, not as null.
    assertEquals("", GlobalFunction.getlocalcookie(app, "missing"));
    assertEquals(0, GlobalFunction.getlocalcookieInt(app, "missing"));
  }

  @Test
  public void columnsAreReadAndAMissingColumnGivesTheDefault() {
    // MatrixCursor holds one in-memory row; moveToFirst must run before any column can be read,
    // and try-with-resources closes the cursor.
    try (MatrixCursor cursor = new MatrixCursor(new String[] {"name", "price", "qty"})) {
      cursor.addRow(new Object[] {"tea", 2.5, 3});
      cursor.moveToFirst();
      assertEquals("tea", GlobalFunction.GetColumnValue(cursor, "name"));
      assertEquals(2.5, GlobalFunction.GetColumnDouble(cursor, "price"), 0);
      assertEquals(3, GlobalFunction.GetColumnInt(cursor, "qty"));
      // A column the cursor lacks gives an empty string, 0.0 or 0 instead of an error.
      assertEquals("", GlobalFunction.GetColumnValue(cursor, "missing"));
      assertEquals(0.0, GlobalFunction.GetColumnDouble(cursor, "missing"), 0);
      assertEquals(0, GlobalFunction.GetColumnInt(cursor, "missing"));
    }
  }

  @Test
  public void deviceIdIsCachedAndHashedInUpperCase() {
    // The id is changed after the first call, but machine_id keeps the first value because
    // get_device_id caches it.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
    GlobalFunction.get_device_id(app);
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
    GlobalFunction.get_device_id(app);
    assertEquals("abc", Globalvar.machine_id);
    // md5 returns 32 lowercase hex digits.
    assertEquals("900150983cd24fb0d6963f7d28e17f72", GlobalFunction.md5("abc"));
    // getTestDeviceId reads the current ANDROID_ID rather than the cached machine_id and returns
    // its md5 in upper case.
    assertEquals(GlobalFunction.md5("other").toUpperCase(), GlobalFunction.getTestDeviceId(app));
    // device_model returns the model that ShadowBuild sets.
    ShadowBuild.setModel("Pixel 9");
    assertEquals("Pixel 9", GlobalFunction.device_model());
  }

  @Test
  public void assetLinesAreJoinedAndAMissingAssetGivesNull() {
    // The two asset lines are joined by one newline, with none at the end.
    assertEquals("first line\nsecond line", GlobalFunction.loadAssetTextAsString(app, "lines.txt"));
    // A missing asset gives null rather than an error or an empty string.
    assertNull(GlobalFunction.loadAssetTextAsString(app, "missing.txt"));
  }

  @Test
  public void numbersAndTextForDisplay() {
    // 500 stays in bytes; 1536/1024 gives 1.5KB; 1048576 stays in KB as 1024.0KB, so a larger unit
    // is used only above its size; 1572864 is 1.5 times 1024 squared, hence 1.5MB, and 1610612736
    // is 1.5 times 1024 cubed, hence 1.5GB.
    assertEquals("500byte", GlobalFunction.toMB(500));
    assertEquals("1.5KB", GlobalFunction.toMB(1536));
    assertEquals("1024.0KB", GlobalFunction.toMB(1024 * 1024));
    assertEquals("1.5MB", GlobalFunction.toMB(1572864));
    assertEquals("1.5GB", GlobalFunction.toMB(1610612736));
    // 1.25 to one place gives 1.2, so a half is not always rounded up; 3.456 gives 3.0 at zero
    // places and 3.46 at two.
    assertEquals(1.2, GlobalFunction.iRound(1.25, 1), 0);
    assertEquals(3.0, GlobalFunction.iRound(3.456, 0), 0);
    assertEquals(3.46, GlobalFunction.iRound(3.456, 2), 0);
    Locale locale = Locale.getDefault();
    // The German locale writes decimals with a comma, so this checks that iRound does not depend
    // on the default locale; the finally block restores the locale for later tests.
    Locale.setDefault(Locale.GERMANY);
    try {
      assertEquals(3.46, GlobalFunction.iRound(3.456, 2), 0);
    } finally {
      Locale.setDefault(locale);
    }
    // toMoney groups thousands with commas and rounds to the given places: 1234567.891 gives
    // 1,234,567.89, or 1,234,568 with no decimals.
    assertEquals("1,234,567.89", GlobalFunction.toMoney(1234567.891, 2));
    assertEquals("1,234,568", GlobalFunction.toMoney(1234567.891, 0));
    // addzero pads on the left to the given width, toInputSQL doubles each single quote, and
    // stripHtml drops tags and turns the ampersand entity into an ampersand.
    assertEquals("007", GlobalFunction.addzero("7", 3));
    assertEquals("O''Brien", GlobalFunction.toInputSQL("O'Brien"));
    assertEquals("Hi & bye", GlobalFunction.stripHtml("<b>Hi</b> &amp; bye"));
  }

  @Test
  public void timesAndMediaProgress() {
    // 3725 s is 1 h 2 min 5 s, shown as 01:02:05; hours do not wrap at 24, so 90000 s gives
    // 25:00:00.
    assertEquals("01:02:05", GlobalFunction.timeFormat(3725));
    assertEquals("25:00:00", GlobalFunction.timeFormat(90000));
    // Minutes and hours are unpadded and seconds have two digits: 65000 ms gives 1:05 and 3725000
    // ms gives 1:2:05.
    assertEquals("1:05", GlobalFunction.milliSecondsToTimer(65000));
    assertEquals("1:2:05", GlobalFunction.milliSecondsToTimer(3725000));
    // 30500/120999 is about 25.2 percent, giving 25; half of 125500 is 62750, and the expected
    // 62000 shows the time is cut to whole seconds.
    assertEquals(25, GlobalFunction.getProgressPercentage(30500, 120999));
    assertEquals(62000, GlobalFunction.progressToTimer(50, 125500));
  }

  @Test
  public void datesParseFormatAddAndDiffer() {
    // now_string has the form yyyy-MM-dd HH:mm:ss, and time_string is the same 14 digits without
    // separators.
    assertTrue(GlobalFunction.now_string().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    assertTrue(GlobalFunction.time_string().matches("\\d{14}"));

    Calendar parsed = Calendar.getInstance();
    // str2datetime parses the yyyy-MM-dd HH:mm:ss form on a 24-hour clock and accepts a leap day;
    // a slash-separated date gives null.
    parsed.setTime(GlobalFunction.str2datetime("2024-02-29 13:45:10"));
    assertEquals(29, parsed.get(Calendar.DAY_OF_MONTH));
    assertEquals(13, parsed.get(Calendar.HOUR_OF_DAY));
    assertNull(GlobalFunction.str2datetime("29/02/2024"));

    // str2datear gives year, month, day, hour, minute and second as strings with their leading
    // zeros kept; a date without a time leaves the time parts null.
    assertEquals("2024,02,29,13,45,10", String.join(",", GlobalFunction.str2datear("2024-02-29 13:45:10")));
    assertNull(GlobalFunction.str2datear("2024-02-29")[3]);

    // dateAdd adds whole days, moving across a year end with an explicit format and back across a
    // leap February with the default date-time form.
    assertEquals("2025-01-01", GlobalFunction.dateAdd("2024-12-31", 1, "yyyy-MM-dd"));
    assertEquals("2024-02-28 10:00:00", GlobalFunction.dateAdd("2024-03-01 10:00:00", -2, ""));

    // With "s", a span of one hour and five seconds gives 3605; with "m" the same span gives 0,
    // and an unparsable date gives 0 instead of an error.
    assertEquals(3605, GlobalFunction.dateDiff("s", "2024-01-01 00:00:00", "2024-01-01 01:00:05"));
    assertEquals(0, GlobalFunction.dateDiff("m", "2024-01-01 00:00:00", "2024-01-01 01:00:05"));
    assertEquals(0, GlobalFunction.dateDiff("s", "not a date", "2024-01-01 01:00:05"));
  }

  @Test
  public void messageBoxIsPlacedBySideAndAlign() {
    // Text alone centres the toast both ways; one side argument keeps it centred horizontally; a
    // side plus an align sets both; an unknown side falls back to full centring even when an align
    // is given.
    GlobalFunction.ShowMessageBox(app, "hello");
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
    assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ShadowToast.getLatestToast().getGravity());
    GlobalFunction.ShowMessageBox(app, "top", "top");
    assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ShadowToast.getLatestToast().getGravity());
    GlobalFunction.ShowMessageBox(app, "top left", "top", "left");
    assertEquals(Gravity.LEFT | Gravity.TOP, ShadowToast.getLatestToast().getGravity());
    GlobalFunction.ShowMessageBox(app, "bottom right", "bottom", "right");
    assertEquals(Gravity.RIGHT | Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
    GlobalFunction.ShowMessageBox(app, "elsewhere", "side", "left");
    assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ShadowToast.getLatestToast().getGravity());
  }

  @Test
  public void onlineWhileANetworkIsConnectedOrConnecting() {
    // Robolectric starts with a connected network, so the first check is true; a connecting
    // network also counts, and no active network gives false.
    ConnectivityManager manager =
        (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    assertTrue(GlobalFunction.checkNetworkStatus(app));
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTING));
    assertTrue(GlobalFunction.checkNetworkStatus(app));
    shadowOf(manager).setActiveNetworkInfo(null);
    assertFalse(GlobalFunction.checkNetworkStatus(app));
  }

  @Test
  public void storePageOpensInTheMarketAppOrElseOnTheWeb() {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    // With this check on, starting an intent that nothing resolves fails, so each canOpen call
    // decides which link the helper can use: the web page while only it resolves, then the market
    // link once that resolves too.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    String web = "https://play.google.com/store/apps/details?id=qr.go123.info";
    canOpen(web, "browser");
    GlobalFunction.force_redirect_to_download(activity, "qr.go123.info");
    assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());

    canOpen("market://details?id=qr.go123.info", "market");
    GlobalFunction.force_redirect_to_download(activity, "qr.go123.info");
    assertEquals(Uri.parse("market://details?id=qr.go123.info"),
        shadowOf(activity).getNextStartedActivity().getData());
  }

  /**
   * Registers an activity of the given package for ACTION_VIEW on the URI, so the package manager
   * resolves that intent.
   */
  private void canOpen(String uri, String packageName) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = packageName + ".Main";
    shadowOf(app.getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
  }

  @Test
  public void randomNumbersCoverBothEnds() {
    // 300 draws between 1 and 3 must all be in range and must hit all three values, so both bounds
    // are inclusive.
    Set<Integer> seen = new HashSet<>();
    for (int i = 0; i < 300; i++) {
      int n = GlobalFunction.getRandomNumber(1, 3);
      assertTrue(n >= 1 && n <= 3);
      seen.add(n);
    }
    assertEquals(3, seen.size());
  }
}
