// Stand-in for Firebase's component runtime (see ComponentContainer.java): a component's name,
// what it provides and needs, and the factory that makes it.
package com.google.firebase.components;

import java.util.Set;

public final class Component<T> {
    private final String name;
    private final Set<Class<? super T>> providedInterfaces;
    private final Set<Class<?>> dependencies;
    private final int instantiation;
    private final int type;
    private final ComponentFactory<T> factory;
    private final Set<Class<?>> publishedEvents;

    /**
     * The constructor is public and takes the sets as given, with dependencies as plain classes;
     * Firebase builds components through Component.builder and keeps Dependency objects.
     */
    public Component(String name, Set<Class<? super T>> providedInterfaces, Set<Class<?>> dependencies,
                     int instantiation, int type, ComponentFactory<T> factory, Set<Class<?>> publishedEvents) {
        this.name = name;
        this.providedInterfaces = providedInterfaces;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }

    public String getName() {
        return name;
    }

    public Set<Class<? super T>> getProvidedInterfaces() {
        return providedInterfaces;
    }

    public Set<Class<?>> getDependencies() {
        return dependencies;
    }

    public int getInstantiation() {
        return instantiation;
    }

    public int getType() {
        return type;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    public Set<Class<?>> getPublishedEvents() {
        return publishedEvents;
    }
}
