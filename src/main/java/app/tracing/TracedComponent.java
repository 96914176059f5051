package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Runs the wrapped component's factory inside a named system trace section.
 */
public final class TracedComponent implements ComponentFactory {

  public final String sectionName;

  public final Component delegate;

  public TracedComponent(String sectionName, Component delegate) {
    this.sectionName = sectionName;
    this.delegate = delegate;
  }

  @Override
  public final Object create(ComponentContainer container) {
    // finally ends the section even when the factory throws, keeping begin and end calls balanced.
    try {
      Trace.beginSection(sectionName);
      return delegate.getFactory().create(container);
    } finally {
      Trace.endSection();
    }
  }
}
