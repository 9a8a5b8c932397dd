// Stand-in for RegistryNamespaced (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced<K, V> {
    private final Map<K, V> byName = new HashMap<>();
    private final Map<V, K> names = new IdentityHashMap<>();
    private final Map<Integer, V> byId = new HashMap<>();
    private final Map<V, Integer> ids = new IdentityHashMap<>();

    /**
     * Null keys and values are stored here, while Minecraft's registry rejects them with an
     * exception.
     */
    public void func_177775_a(int id, K key, V value) {
        byName.put(key, value);
        names.put(value, key);
        byId.put(id, value);
        ids.put(value, id);
    }

    public V func_82594_a(K name) {
        return byName.get(name);
    }

    public V func_148754_a(int id) {
        return byId.get(id);
    }

    public int func_148757_b(V value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    public K func_177774_c(V value) {
        return names.get(value);
    }
}
