// Stands in for com.flyingpigeon.library.ServiceManager (not served here): keeps published service
// objects so code in the same process can look them up by interface.
package com.flyingpigeon.library;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceManager {
  private static final ServiceManager INSTANCE = new ServiceManager();

  private final CopyOnWriteArrayList<Object> services = new CopyOnWriteArrayList<>();

  private ServiceManager() {}

  public static ServiceManager getInstance() {
    return INSTANCE;
  }

  public void publish(Object service) {
    services.addIfAbsent(service);
  }

  public void unpublish(Object service) {
    services.remove(service);
  }

  /** The most recently published service of this type, or null. */
  public <T> T lookup(Class<T> type) {
    for (int i = services.size() - 1; i >= 0; i--) {
      Object service = services.get(i);
      if (type.isInstance(service)) {
        return type.cast(service);
      }
    }
    return null;
  }
}
