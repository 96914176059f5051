/*
 * Checks the user-agent text and the tracing of Firebase components with no running host.
 * `container()` plays `ComponentContainer`, handing out the application for any `get` and a fixed
 * product set for `setOf`. The user-agent test resets `ProductRegistry.INSTANCE`, creates agents
 * through `UserAgentFactory` and reads `describe()`. The tracing test passes a named and an
 * unnamed component through `TracingRegistrar`.
 */
package com.alnefen.had;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.tracing.TracedComponent;
import app.tracing.TracingRegistrar;
import app.useragent.ContextAwareFactory;
import app.useragent.ContextUserAgent;
import app.useragent.ProductInfo;
import app.useragent.ProductRegistry;
import app.useragent.UserAgent;
import app.useragent.UserAgentFactory;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The user-agent text and the traced components, with the test doing the host's part. */
public class LibraryPiecesTest extends AppTestBase {

    /**
     * `get` casts the application to the asked type, so it serves only types the application is.
     * `setOf` returns the given set for any type unchecked, and the set may be null where `setOf`
     * is never called.
     */
    public static ComponentContainer container(final Set<ProductInfo> products) {
        return new ComponentContainer() {
            @Override
            public <T> T get(Class<T> type) {
                return type.cast(RuntimeEnvironment.getApplication());
            }

            @Override
            public <T> Set<T> setOf(Class<T> type) {
                return (Set<T>) products;
            }
        };
    }

    @Test
    public void userAgentText() {
        // Starting from null keeps products from an earlier run out. Creating an agent fills
        // `INSTANCE`, which the later add relies on.
        ProductRegistry.INSTANCE = null;
        Set<ProductInfo> two = new LinkedHashSet<>(Arrays.asList(new ContextUserAgent("a", "1"), new ContextUserAgent("b", "2")));
        // No products give empty text; one gives name/version.
        assertEquals("", ((UserAgent) UserAgentFactory.INSTANCE.create(container(Collections.emptySet()))).describe());
        assertEquals("a/1", ((UserAgent) UserAgentFactory.INSTANCE.create(container(Collections.singleton(new ContextUserAgent("a", "1"))))).describe());
        UserAgent agent = (UserAgent) UserAgentFactory.INSTANCE.create(container(two));
        // Several are joined by one space in the set's insertion order, hence the `LinkedHashSet`.
        assertEquals("a/1 b/2", agent.describe());
        // Products registered after creation follow the base text.
        ProductRegistry.INSTANCE.products.add(new ContextUserAgent("c", "3"));
        // `describe()` reads the registry at each call, so the change shows on an agent made
        // earlier.
        assertEquals("a/1 b/2 c/3", agent.describe());

        // The version comes from applying the function to what the container's `get` returns, here
        // the application.
        ContextAwareFactory factory = new ContextAwareFactory("app", context -> ((Context) context).getPackageName());
        ProductInfo info = (ProductInfo) factory.create(container(null));
        assertEquals("app", info.name());
        // That is the application's package name.
        assertEquals("com.had.guesthouse", info.version());
    }

    @Test
    public void namedComponentsAreTraced() {
        ComponentFactory<String> factory = c -> "made";
        Component<String> named = new Component<>("named", Collections.emptySet(), Collections.emptySet(), 0, 0, factory, Collections.emptySet());
        Component<String> unnamed = new Component<>(null, Collections.emptySet(), Collections.emptySet(), 0, 0, factory, Collections.emptySet());
        // Order is kept: the named component first, the unnamed one second.
        List<Component<?>> out = new TracingRegistrar().processRegistrar(() -> Arrays.asList(named, unnamed));
        // The named component keeps its name but its factory is wrapped, and the wrapper still
        // returns what the inner factory makes.
        assertTrue(out.get(0).getFactory() instanceof TracedComponent);
        assertEquals("made", out.get(0).getFactory().create(container(null)));
        assertEquals("named", out.get(0).getName());
        // A null name leaves the component as the very same instance.
        assertSame(unnamed, out.get(1));
    }
}
