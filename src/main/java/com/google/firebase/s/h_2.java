package com.google.firebase.s;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h_2 {
  /** Registers a fixed version entry for the named library. */
  public static Component<?> a(String libraryName, String version) {
    // The entry is built here, with its version fixed at registration.
    return Component.intoSet(f_2.a(libraryName, version), f_2.class);
  }

  /** Registers a version entry whose version is derived from the Context. */
  public static Component<?> b(
      String libraryName, a<Context> versionExtractor) {
    Component.Builder<f_2> builder = Component.intoSetBuilder(f_2.class);
    // g_2 reads the Context from the container, so the dependency has to be declared here.
    builder.add(Dependency.required(Context.class));
    builder.factory(g_2.b(libraryName, versionExtractor));
    return builder.build();
  }

  /** Derives a version string from a value. */
  public interface a<T> {
    String a(T value);
  }
}
