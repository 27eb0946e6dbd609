package com.google.firebase.s;

public final class KotlinDetector {

  /**
   * Returns the version text, or null when the referenced class is not on the classpath.
   */
  public static String detectVersion() {
    // Only a missing class is caught; any other error still propagates.
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
