/*
 * Firebase component factory that collects every ProductInfo in the container and returns a
 * UserAgent over them and the process-wide ProductRegistry.
 */
package app.useragent;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class UserAgentFactory implements ComponentFactory {

  public static final UserAgentFactory INSTANCE = new UserAgentFactory();

  @Override
  public final Object create(ComponentContainer container) {
    final Set<ProductInfo> products = container.setOf(ProductInfo.class);
    // Lazily creates the shared registry (double-checked locking).
    ProductRegistry registry = ProductRegistry.INSTANCE;
    if (registry == null) {
      synchronized (ProductRegistry.class) {
        // Re-reading inside the lock stops two threads from each creating a registry; volatile
        // lets the unlocked read see a fully built one.
        registry = ProductRegistry.INSTANCE;
        if (registry == null) {
          registry = new ProductRegistry();
          ProductRegistry.INSTANCE = registry;
        }
      }
    }
    return new UserAgent(products, registry);
  }
}
