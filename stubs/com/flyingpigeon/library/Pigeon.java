// Stands in for com.flyingpigeon.library.Pigeon (not served here): the client side of a cross-process
// service call. Here every service lives in one process, so create() gives a proxy that calls, at call
// time, the object ServiceManager holds for the interface; with none published the call does nothing.
package com.flyingpigeon.library;

import android.content.Context;

import java.lang.reflect.Proxy;

public final class Pigeon {
  private Pigeon() {}

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  public <T> T create(Class<T> service) {
    return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
        (proxy, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
          }
          Object target = ServiceManager.getInstance().lookup(service);
          return target == null ? null : method.invoke(target, args);
        });
  }

  public static final class Builder {
    /**
     * The provider class is ignored in this stub, while the real builder uses it to reach the
     * process that declares that provider.
     */
    public Builder setAuthority(Class<? extends ServiceContentProvider> provider) {
      return this;
    }

    public Pigeon build() {
      return new Pigeon();
    }
  }
}
