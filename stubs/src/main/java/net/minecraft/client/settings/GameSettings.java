// Stand-in for GameSettings (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.client.settings;

public class GameSettings {
    public KeyBinding field_151445_Q = new KeyBinding("key.inventory", 18, "key.categories.inventory");
    public KeyBinding field_74316_C = new KeyBinding("key.drop", 16, "key.categories.inventory");
    public KeyBinding[] field_74324_K = {field_151445_Q, field_74316_C};
}
