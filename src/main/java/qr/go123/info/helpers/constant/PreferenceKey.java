/*
 * Preference key strings; as interface fields they are implicitly public static final.
 */
package qr.go123.info.helpers.constant;

public interface PreferenceKey {
    String PLAY_SOUND="play_sound";
    String VIBRATE="vibrate";
    String COPY_TO_CLIPBOARD="copy_to_clipboard";
    String SAVE_HISTORY="save_history";
}
