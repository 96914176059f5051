/*
 * Shared set of products, held in a lazily set static instance.
 */
package app.useragent;

import java.util.HashSet;
import java.util.Set;

public class ProductRegistry {

    public final Set<ProductInfo> products = new HashSet<>();

    public static volatile ProductRegistry INSTANCE;
}
