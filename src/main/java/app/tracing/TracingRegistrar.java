package app.tracing;

import c.c.b.l.n;
import c.c.b.l.q;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns the registrar's components, swapping in a traced factory for each one whose a is set.
 */
public class TracingRegistrar implements q {

  @Override
  public List<n<?>> a(ComponentRegistrar registrar) {
    final ArrayList<n<?>> components = new ArrayList<>();
    for (n<?> component : registrar.getComponents()) {
      n<?> finalComponent = component;
      final String sectionName = component.a;
      // Null a passes through unchanged; otherwise every field is copied except f, which the
      // wrapper replaces and still calls.
      if (sectionName != null) {
        final TracedComponent tracedComponent = new TracedComponent(sectionName, component);
        finalComponent = new n<>(
                component.a,
                component.b,
                component.c,
                component.d,
                component.e,
                tracedComponent,
                component.g);
      }

      components.add(finalComponent);
    }
    return components;
  }
}
