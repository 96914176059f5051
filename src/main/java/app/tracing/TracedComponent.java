package app.tracing;

import android.os.Trace;

import c.c.b.l.n;
import c.c.b.l.o;
import c.c.b.l.p;

/**
 * Runs the wrapped component's f inside a named system trace section.
 */
public final class TracedComponent implements p {

  public final String sectionName;

  public final n delegate;

  public TracedComponent(String sectionName, n delegate) {
    this.sectionName = sectionName;
    this.delegate = delegate;
  }

  @Override
  public final Object a(o container) {
    final String sectionName = this.sectionName;
    final n delegate = this.delegate;
    // finally ends the section even when f throws, keeping begin and end calls balanced.
    try {
      Trace.beginSection(sectionName);
      return delegate.f.a(container);
    } finally {
      Trace.endSection();
    }
  }
}
