/*
 * AutoValue value type holding a product name and version, both marked non-null.
 */
package app.useragent;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

@AutoValue
public abstract class ProductInfo {

    @Nonnull
    public abstract String name();

    @Nonnull
    public abstract String version();
}
