/*
 * Names the integer send-status codes held in AppMessage.status and marks which of them count as
 * failures.
 */
package app.buffer;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public  class MessageStatus {

  /**
   * Exactly the codes whose names end in _failed; 14 appears in neither table.
   */
  public static final Set<Integer> FAILED_STATUSES = new HashSet<Integer>(Arrays.asList(
      6,
      8,
      9,
      10,
      11,
      12,
      13,
      15,
      16,
      17));

  public static final SparseArray<String> STATUS_NAMES = new SparseArray<String>();

  static {
    // SparseArray keeps its keys sorted, so putting 7 after 4 does not affect lookup; get returns
    // null for an unlisted code.
    STATUS_NAMES.put(0, "init");
    STATUS_NAMES.put(1, "checked");
    STATUS_NAMES.put(2, "preparing");
    STATUS_NAMES.put(3, "prepared");
    STATUS_NAMES.put(4, "sending");
    STATUS_NAMES.put(7, "checking");
    STATUS_NAMES.put(5, "success");
    STATUS_NAMES.put(6, "sdk_failed");
    STATUS_NAMES.put(8, "blacked_failed");
    STATUS_NAMES.put(9, "banned_failed");
    STATUS_NAMES.put(10, "local_forbidden_failed");
    STATUS_NAMES.put(11, "upload_resource_failed");
    STATUS_NAMES.put(12, "not_cid_failed");
    STATUS_NAMES.put(13, "not_conversation_failed");
    STATUS_NAMES.put(15, "compress_resource_failed");
    STATUS_NAMES.put(16, "prism_limit_failed");
    STATUS_NAMES.put(17, "network_invalid_failed");
  }

}
