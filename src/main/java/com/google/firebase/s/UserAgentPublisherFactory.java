package com.google.firebase.s;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Holds no state, so one shared instance serves every create call; each call builds a new
 * DefaultUserAgentPublisher.
 */
final class UserAgentPublisherFactory implements ComponentFactory {
  private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

  private UserAgentPublisherFactory() {}

  public static ComponentFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(ComponentContainer container) {
    return new DefaultUserAgentPublisher(
        container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
  }
}
