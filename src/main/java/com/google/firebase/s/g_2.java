package com.google.firebase.s;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Builds the version entry when the container creates it, from the container's Context.
 */
final class g_2 implements ComponentFactory {

  private final String a;
  private final h_2.a b;

  private g_2(String libraryName, h_2.a extractor) {
    this.a = libraryName;
    this.b = extractor;
  }

  public static ComponentFactory b(String libraryName, h_2.a extractor) {
    return new g_2(libraryName, extractor);
  }

  @Override
  public Object create(ComponentContainer container) {
    Context context = container.get(Context.class);
    // The extractor runs once per created entry, with the Context taken from the container.
    return f_2.a(a, b.a(context));
  }
}
