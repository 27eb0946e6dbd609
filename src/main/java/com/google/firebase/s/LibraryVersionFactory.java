/*
 * Builds a LibraryVersion on demand for a component container: it fetches the Context from the
 * container and runs the stored extractor on it to get the version string.
 */
package com.google.firebase.s;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class LibraryVersionFactory implements ComponentFactory {

  private final String libraryName;
  private final LibraryVersionComponent.VersionExtractor<Context> extractor;

  private LibraryVersionFactory(
      String libraryName, LibraryVersionComponent.VersionExtractor<Context> extractor) {
    this.libraryName = libraryName;
    this.extractor = extractor;
  }

  public static ComponentFactory of(
      String libraryName, LibraryVersionComponent.VersionExtractor<Context> extractor) {
    return new LibraryVersionFactory(libraryName, extractor);
  }

  @Override
  public Object create(ComponentContainer container) {
    Context context = container.get(Context.class);
    // The library name passes through unchanged and only the version comes from the extractor;
    // with Context::getPackageName, for example, the version is the app's package name.
    return LibraryVersion.create(libraryName, extractor.extract(context));
  }
}
