// Stand-in for I18n (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Holds the English names of a few potion effects; any other key is shown as itself.
package net.minecraft.client.resources;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class I18n {
    private static final Map<String, String> LANG = ImmutableMap.<String, String>builder()
            .put("effect.moveSpeed", "Speed").put("effect.moveSlowdown", "Slowness").put("effect.invisibility", "Invisibility")
            .put("effect.damageBoost", "Strength").put("effect.confusion", "Nausea").put("effect.resistance", "Resistance").build();

    public static String func_135052_a(String translateKey, Object... parameters) {
        return String.format(LANG.getOrDefault(translateKey, translateKey), parameters);
    }
}
