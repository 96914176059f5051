// Stand-in for Firebase's component runtime (see ComponentContainer.java).
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
