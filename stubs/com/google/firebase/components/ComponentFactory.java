// Stand-in for Firebase's component runtime (see ComponentContainer.java).
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
