/*
 * Firebase component factory that gets the Context from the container and turns it into a version
 * string with the formatter. It returns a ContextUserAgent built from the fixed name and that
 * string.
 */
package app.useragent;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ContextAwareFactory implements ComponentFactory {

    public final String userAgentName;

    public final Formatter formatter;

    public ContextAwareFactory(String userAgentName, Formatter formatter) {
        this.userAgentName = userAgentName;
        this.formatter = formatter;
    }

    @Override
    public final Object create(ComponentContainer container) {
        final String version = this.formatter.format(container.get(Context.class));
        return new ContextUserAgent(userAgentName, version);
    }
}
