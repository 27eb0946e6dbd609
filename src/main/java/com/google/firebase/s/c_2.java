package com.google.firebase.s;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements UserAgentPublisher {

  private final String a;
  private final d_2 b_3;

  /**
   * The entries are joined once here, while the registry is read again on every call to a().
   */
  c_2(Set<f_2> entries, d_2 registry) {
    this.a = d(entries);
    this.b_3 = registry;
  }

  public static Component<UserAgentPublisher> b() {
    Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(f_2.class));
    builder.factory(b.b());
    return builder.build();
  }

  // Joins the entries as "name/version", separated by spaces.
  private static String d(Set<f_2> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<f_2> iter = versions.iterator();

    while (iter.hasNext()) {
      f_2 version = iter.next();
      builder.append(version.b());
      builder.append('/');
      builder.append(version.c());
      if (iter.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  @Override
  public String getUserAgent() {
    Set<f_2> versions = b_3.b();
    if (versions.isEmpty()) {
      return a;
    } else {
      return a + ' ' + d(b_3.b());
    }
  }
}
