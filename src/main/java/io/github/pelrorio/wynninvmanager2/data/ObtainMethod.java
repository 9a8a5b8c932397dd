/*
 * Holds a private static name-to-instance map and no other members.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Maps;

import java.util.Map;

public class ObtainMethod {
    private static final Map<String, ObtainMethod> REGISTRY = Maps.newHashMap();
}
