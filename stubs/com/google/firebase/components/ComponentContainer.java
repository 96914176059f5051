// Stand-in for Firebase's component runtime (not served; the host that loads components gives
// these): a container that hands out instances and sets of instances by type.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> Set<T> setOf(Class<T> type);
}
