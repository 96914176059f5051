/*
 * A ProductInfo holding a fixed name and version, which the accessors return exactly as given.
 */
package app.useragent;

import java.util.Objects;

/** A product's name and the version read from the Context. */
public class ContextUserAgent extends ProductInfo {

    public final String name;
    public final String version;

    public ContextUserAgent(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String version() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any ProductInfo with the same name and version, not only to this class. name
        // and version must be non-null, or equals throws.
        return o instanceof ProductInfo && name.equals(((ProductInfo) o).name()) && version.equals(((ProductInfo) o).version());
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(name, version);
    }
}
