/*
 * Base for consumable timers that draw a fixed icon string and are removed on any clear event.
 * Because it implements Shadow, TimerManager lists it only while no buffs are tracked and the
 * VANILLA_TIME setting is on.
 */
package io.github.pelrorio.wynninvmanager2.timers;

import io.github.pelrorio.wynninvmanager2.utils.Utils;

public abstract class ConsumableTimer extends Timer implements Timer.Shadow {
    private final String icon;
    public ConsumableTimer(String id, String icon, long duration) {
        // Duration arrives in seconds and Timer counts milliseconds, so 30 becomes 30000.
        super(id, duration * 1000);
        this.icon = icon;
    }

    @Override
    public int render(int x, int y) {
        Utils.getFontRenderer().func_78276_b(icon, x, y, 0xFFFFFF);
        return Utils.getFontRenderer().func_78256_a(icon);
    }

    @Override
    public boolean onClearEvent(ClearEvent event) {
        return true;
    }
}
