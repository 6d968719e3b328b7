package app.startup;

import android.content.Context;
import android.system.ErrnoException;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/** Interface for components that must be initialized ahead of time. */
public interface Component {
  /**
   * Initializes and returns the Component.
   *
   * @param context the application context.
   * @return the result of the initialized component.
   */
  Object create(Context context) throws
      ErrnoException, IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException;

  /** Dependencies to initialize before this Component. */
  List dependencies();
}
