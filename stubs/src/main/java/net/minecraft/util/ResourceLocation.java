// Stand-in for ResourceLocation (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util;

import java.util.Locale;

public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String resourceName) {
        this(resourceName.contains(":") ? resourceName.substring(0, resourceName.indexOf(':')) : "minecraft",
                resourceName.substring(resourceName.indexOf(':') + 1));
    }

    public ResourceLocation(String resourceDomainIn, String resourcePathIn) {
        this.domain = (resourceDomainIn.isEmpty() ? "minecraft" : resourceDomainIn).toLowerCase(Locale.ROOT);
        this.path = resourcePathIn.toLowerCase(Locale.ROOT);
    }

    public String func_110623_a() {
        return path;
    }

    @Override
    public String toString() {
        return domain + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the joined domain:path text, so ("a:b", "c") equals ("a", "b:c"), while
        // Minecraft compares domain and path separately.
        return o instanceof ResourceLocation && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
