/*
 * Shared key strings; interface fields are implicitly public static final.
 */
package qr.go123.info.helpers.constant;

public interface IntentKey {
    String IS_HISTORY="is_history";
    String MODEL="model";
    String IS_PICKED_FROM_GALLERY="is_picked_from_gallery";
}
