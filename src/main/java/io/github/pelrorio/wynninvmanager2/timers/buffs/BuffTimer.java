/*
 * Base timer for buffs: it parses the remaining time from "mm:ss" text into milliseconds and shows
 * the buff icon and a gray name.
 */
package io.github.pelrorio.wynninvmanager2.timers.buffs;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.timers.Timer;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.UUID;

public class BuffTimer extends Timer {
    private static final long FOREVER = 1209600000L; //2 weeks
    protected final String icon;
    protected final String name;

    public BuffTimer(String name, String icon, String time) {
        // The random UUID makes each timer's key unique, so two buffs with the same name and icon
        // never share one key.
        super(name + "_" + icon + "@" + UUID.randomUUID().toString(),
                toDuration(time));
        this.icon = icon;
        this.name = name;
    }

    @Override
    public int render(int x, int y) {
        Utils.getFontRenderer().func_78276_b(icon, x, y, 0xFFFFFF);
        return Utils.getFontRenderer().func_78256_a(icon);
    }

    @Override
    public String getName() {
        return ChatFormatting.GRAY + name;
    }

    @Override
    public boolean onClearEvent(ClearEvent event) {
        return true;
    }

    private static long toDuration(String time) {
        // Only exactly two digits on each side match. "05:30" gives 1000 * (5 * 60 + 30) = 330000
        // ms, while any other text falls back to FOREVER.
        if (time.matches("\\d\\d:\\d\\d")) {
            final String[] values = time.split(":");
            final int minutes = Integer.parseInt(values[0]);
            final int seconds = Integer.parseInt(values[1]);
            return 1000L * (minutes * 60 + seconds);
        }
        return FOREVER;
    }
}
