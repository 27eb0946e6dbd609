package com.google.firebase.s;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
  /** Registers a fixed version entry for the named library. */
  public static Component<?> create(String libraryName, String version) {
    // The entry is built here, with its version fixed at registration.
    return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }

  /** Registers a version entry whose version is derived from the Context. */
  public static Component<?> fromContext(
      String libraryName, VersionExtractor<Context> versionExtractor) {
    Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
    // LibraryVersionFactory reads the Context from the container, so the dependency has to be
    // declared here.
    builder.add(Dependency.required(Context.class));
    builder.factory(LibraryVersionFactory.of(libraryName, versionExtractor));
    return builder.build();
  }

  /** Derives a version string from a value. */
  public interface VersionExtractor<T> {
    String extract(T value);
  }
}
