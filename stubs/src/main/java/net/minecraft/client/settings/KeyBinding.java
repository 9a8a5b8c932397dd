// Stand-in for KeyBinding (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Every binding is active in every context (Forge's UNIVERSAL) and has no modifier key.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    private static final List<KeyBinding> KEYBIND_ARRAY = new ArrayList<>();
    private final String keyDescription;
    private final int keyCode;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyDescription = description;
        this.keyCode = keyCode;
        KEYBIND_ARRAY.add(this);
    }

    public static void func_74507_a(int keyCode) {
        for (KeyBinding binding : KEYBIND_ARRAY) {
            if (binding.keyCode == keyCode && keyCode != 0) {
                ++binding.pressTime;
            }
        }
    }

    public boolean func_151468_f() {
        if (this.pressTime == 0) {
            return false;
        }
        --this.pressTime;
        return true;
    }

    public String func_151464_g() {
        return this.keyDescription;
    }

    public int func_151463_i() {
        return this.keyCode;
    }

    public boolean isActiveAndMatches(int keyCode) {
        return keyCode != 0 && keyCode == this.keyCode;
    }
}
