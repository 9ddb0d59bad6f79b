/*
 * Table name constant; as an interface field CODES is implicitly public static final.
 */
package qr.go123.info.helpers.constant;

public interface TableNames {
  String CODES="CODES";
}
