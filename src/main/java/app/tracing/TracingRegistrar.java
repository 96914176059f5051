package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns the registrar's components, swapping in a traced factory for each one with a name.
 */
public class TracingRegistrar implements ComponentRegistrarProcessor {

  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
    final ArrayList<Component<?>> components = new ArrayList<>();
    for (Component<?> component : registrar.getComponents()) {
      Component<?> finalComponent = component;
      final String sectionName = component.getName();
      // A null name passes through unchanged; otherwise every field is copied except the factory, which the
      // wrapper replaces and still calls.
      if (sectionName != null) {
        final TracedComponent tracedComponent = new TracedComponent(sectionName, component);
        finalComponent = new Component(
                component.getName(),
                component.getProvidedInterfaces(),
                component.getDependencies(),
                component.getInstantiation(),
                component.getType(),
                tracedComponent,
                component.getPublishedEvents());
      }

      components.add(finalComponent);
    }
    return components;
  }
}
