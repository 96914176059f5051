/*
 * Builds a user agent string. The products given at construction form a fixed base, and describe
 * appends whatever products the shared registry holds at call time. Each product is written as
 * name/version, separated by spaces.
 */
package app.useragent;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class UserAgent implements UserAgentSource {

  public final String baseAgent;

  public final ProductRegistry registry;

  @Override
  public String describe() {
    final ProductRegistry registry = this.registry;
    Set<ProductInfo> products;
    synchronized (registry.products) {
      products = Collections.unmodifiableSet(registry.products);
    }
    // An empty registry returns the base alone, with no trailing space.
    if (products.isEmpty()) {
      return this.baseAgent;
    } else {
      Set<ProductInfo> currentProducts;
      synchronized (this.registry.products) {
        currentProducts = Collections.unmodifiableSet(this.registry.products);
      }
      return this.baseAgent + ' ' + formatProducts(currentProducts);
    }
  }

  public UserAgent(
          Set<ProductInfo> products, ProductRegistry productRegistry) {
    this.baseAgent = formatProducts(products);
    this.registry = productRegistry;
  }

  public static String formatProducts(
          Set<ProductInfo> products) {
    final StringBuilder builder = new StringBuilder();

    for (Iterator<ProductInfo> iterator = products.iterator(); iterator.hasNext(); ) {
      final ProductInfo product = iterator.next();
      builder.append(product.name());
      builder.append('/');
      builder.append(product.version());
      // The space goes only between entries, so one product gives name/version with no trailing
      // space; order follows the set's iterator.
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
}
