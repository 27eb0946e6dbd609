/*
 * Cleans up storage path strings: normalizeSlashes collapses slash runs and strips slashes at both
 * ends, and preserveSlashEncode percent-encodes a path while keeping "/" as the separator.
 */
package com.google.firebase.storage.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

public class Slashes {

  // Drops leading, trailing and repeated slashes.
  public static String normalizeSlashes(String location) {
    if (TextUtils.isEmpty(location)) {
      return "";
    }

    // Fast path: a string with no leading, trailing or doubled slash is returned as it is.
    if (location.startsWith("/") || location.endsWith("/") || location.contains("//")) {
      StringBuilder out = new StringBuilder();

      // The -1 limit keeps trailing empty parts, and every empty part is skipped, so "/a//b/"
      // gives "a/b".
      for (String part : location.split("/", -1)) {
        if (!TextUtils.isEmpty(part)) {
          if (out.length() > 0) {
            out.append("/");
          }
          out.append(part);
        }
      }
      return out.toString();
    }

    return location;
  }

  // Encodes the path but keeps the slashes readable.
  public static String preserveSlashEncode(String path) {
    if (TextUtils.isEmpty(path)) {
      return "";
    }

    // Uri.encode turns "/" into "%2F" along with other reserved characters; slashize turns those
    // back, so "a b/c" gives "a%20b/c".
    return slashize(Uri.encode(path));
  }

  public static String slashize(String path) {
    Preconditions.checkNotNull(path);

    return path.replace("%2F", "/");
  }
}
