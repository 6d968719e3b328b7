/*
 * Builds one shared instance that creates the Component classes named in a metadata Bundle and
 * caches each result. discoverAndInitialize keeps the keys whose value equals a string resource
 * and whose class implements Component, then creates each one through initializeComponent.
 * initializeComponent first creates every dependency that is not yet cached. A set of classes
 * still in progress detects cycles. All creation runs under one static lock, so a getComponent
 * call on another thread waits for it.
 */
package app.startup;

import app.playback.adapters.UnreachableException;

import app.cronet.proxy.Screens;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** Discovers and runs all {@link Component}s at app start. */
public final class AppInitializer {
  public static final Object lock = new Object();
  /**
   * Double-checked locking: volatile makes a fully built instance visible to threads that skip the
   * lock.
   */
  public static volatile AppInitializer instance;

  public final Context appContext;
  public final HashSet<Class> discovered;
  public final HashMap<Class, Object> created;

  public AppInitializer(Context context) {
    // Only the application context is kept, so an Activity passed in is not retained.
    this.appContext = context.getApplicationContext();
    discovered = new HashSet<>();
    created = new HashMap<>();
  }

  public static AppInitializer getInstance(Context context) {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new AppInitializer(context);
        }
      }
    }
    return instance;
  }

  public final void discoverAndInitialize(Bundle metadata) {
    // String resource holding the provider class name that marks a component entry.
    String providerClassName = appContext.getString(2131623964);
    // Discover all the components.
    if (metadata != null) {
      try {
        for (String key : metadata.keySet()) {
          String value = metadata.getString(key, null);
          if (providerClassName.equals(value)) {
            // A class that cannot be loaded aborts the whole discovery, and the exception is
            // rethrown wrapped.
            Class<?> component = Class.forName(key);
            if (Component.class.isAssignableFrom(component)) {
              discovered.add(component);
            }
          }
        }

        // Initialize all the components.
        HashSet<Class> completed = new HashSet<>();
        for (Class component : discovered) {
          initializeComponent(component, completed);
        }
      } catch (ClassNotFoundException exception) {
        throw new UnreachableException(exception);
      }
    }
  }

  public final Object initializeComponent(Class component, HashSet completed) {
    if (Screens.isTraceEnabled()) {
      Trace.beginSection(component.getSimpleName());
    }
    try {
      synchronized (lock) {
      // completed holds the classes whose creation is still under way on this call path. For
      // example, if A needs B and B needs A, the nested call for A finds A still present.
      if (completed.contains(component)) {
        throw new IllegalStateException(
            "Cannot initialize " + component.getName() + ". Cycle detected.");
      }
      // A class already created is returned from the cache without being constructed again.
      if (!created.containsKey(component)) {
        completed.add(component);

        Object result;
        try {
          // Each Component needs a public no-argument constructor; any other case fails here and
          // is wrapped below.
          Component instance = (Component) component.getDeclaredConstructor().newInstance();

          // Initialize all dependencies.
          List<Class> dependencies = instance.dependencies();
          if (!dependencies.isEmpty()) {
            for (Class dependency : dependencies) {
              if (!created.containsKey(dependency)) {
                initializeComponent(dependency, completed);
              }
            }
          }

          // Finally initialize this Component.
          result = instance.create(appContext);
          // The class is removed only after create succeeds, so it stays marked while its
          // dependencies are being built.
          completed.remove(component);
          created.put(component, result);
        } catch (Throwable throwable) {
          // Any failure is wrapped here, including a cycle found in a nested dependency call, so
          // the top-level caller receives UnreachableException.
          throw new UnreachableException(throwable);
        }

        return result;
      }
      return created.get(component);
      }
    } finally {
      Trace.endSection();
    }
  }

  public final Object getComponent(Class component) {
    synchronized (lock) {
      Object result = created.get(component);
      // null also comes from a create that returned null. In that case initializeComponent finds
      // the key cached and returns null without a second create.
      if (result == null) {
        // Each call starts with a fresh, empty set. Java monitors are reentrant, so the nested
        // synchronized block in initializeComponent does not deadlock.
        result = initializeComponent(component, new HashSet<Class>());
      }
      return result;
    }
  }
}
