/*
 * Holds the one shared set of library versions, and hands out read-only snapshots of it taken
 * under the set's own lock.
 */
package com.google.firebase.s;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions; DefaultUserAgentPublisher reads it again on every
 * call.
 */
final class GlobalLibraryVersionRegistrar {

  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

  private final Set<LibraryVersion> versions = new HashSet<>();

  private GlobalLibraryVersionRegistrar() {}

  static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  Set<LibraryVersion> getRegisteredVersions() {
    synchronized (versions) {
      // The copy is taken inside the lock, so callers iterate a snapshot that later changes to the
      // set cannot touch.
      return Collections.unmodifiableSet(new HashSet<>(versions));
    }
  }
}
