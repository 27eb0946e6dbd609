/*
 * Builds the user-agent text from library name/version pairs. component() registers a factory that
 * gets the container's set of LibraryVersion entries and the process-wide registrar; the
 * constructor joins the container entries once. Each getUserAgent call then appends whatever the
 * registrar holds at that moment.
 */
package com.google.firebase.s;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {

  private final String userAgent;
  private final GlobalLibraryVersionRegistrar registrar;

  /**
   * The entries are joined once here, while the registry is read again on every call to
   * getUserAgent().
   */
  DefaultUserAgentPublisher(Set<LibraryVersion> entries, GlobalLibraryVersionRegistrar registry) {
    this.userAgent = toUserAgent(entries);
    this.registrar = registry;
  }

  public static Component<UserAgentPublisher> component() {
    Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
    // Declaring the set dependency is what lets the factory call setOf(LibraryVersion.class) on
    // the container.
    builder.add(Dependency.setOf(LibraryVersion.class));
    builder.factory(UserAgentPublisherFactory.getInstance());
    return builder.build();
  }

  // Joins the entries as "name/version", separated by spaces.
  private static String toUserAgent(Set<LibraryVersion> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iter = versions.iterator();

    while (iter.hasNext()) {
      LibraryVersion version = iter.next();
      builder.append(version.getLibraryName());
      builder.append('/');
      builder.append(version.getVersion());
      // The space goes only between entries, so the text never ends with a space; {a 1, b 2} gives
      // "a/1 b/2" in the set's iteration order.
      if (iter.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  @Override
  public String getUserAgent() {
    Set<LibraryVersion> versions = registrar.getRegisteredVersions();
    // With nothing registered, the cached text is returned as is, with no trailing space.
    if (versions.isEmpty()) {
      return userAgent;
    } else {
      return userAgent + ' ' + toUserAgent(versions);
    }
  }
}
