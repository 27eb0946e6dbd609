package com.google.firebase.s;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions; c_2 reads it again on every call.
 */
final class d_2 {

  private static final d_2 a = new d_2();

  private final Set<f_2> b_3 = new HashSet<>();

  private d_2() {}

  static d_2 a() {
    return a;
  }

  Set<f_2> b() {
    synchronized (b_3) {
      return Collections.unmodifiableSet(new HashSet<>(b_3));
    }
  }
}
