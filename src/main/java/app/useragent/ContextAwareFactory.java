package app.useragent;

import android.content.Context;

import c.c.b.l.o;
import c.c.b.l.p;

/**
 * Builds a ContextUserAgent whose version is the formatter's output for the container's Context.
 */
public final class ContextAwareFactory implements p {

    public final String userAgentName;

    public final Formatter formatter;

    public ContextAwareFactory(String userAgentName, Formatter formatter) {
        this.userAgentName = userAgentName;
        this.formatter = formatter;
    }

    @Override
    public final Object a(o container) {
        final String userAgentName = this.userAgentName;
        final String version = this.formatter.format(container.a(Context.class));
        return new ContextUserAgent(userAgentName, version);
    }
}
