/*
 * Turns a parsed buff (name, timer text, signed value, unit suffix) into a timer whose name reads
 * like "+10% Name". The sign is green when the change helps and red when it hurts. The static
 * factory sends names known as potion types to PotionBuffTimer, which is built without the icon.
 */
package io.github.pelrorio.wynninvmanager2.timers.buffs;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Attribute;

public class BonusBuffTimer extends BuffTimer {
    private final int value;
    private final String prefix;
    private final String suffix;
    private final String displayName;

    public BonusBuffTimer(String name, String icon, String time, int value, String suffix) {
        super(name, icon, time);
        this.value = value;
        this.suffix = suffix;
        Attribute attribute = Attribute.getAttribute(name, suffix);
        // Unknown attributes fall back to a gray raw name and count as not inverted.
        boolean inverted = false;
        if (attribute != null) {
            inverted = attribute.isInverted();
            displayName = attribute.getTranslateName();
        }else {
            displayName = ChatFormatting.GRAY + name;
        }
        // Green when the value is positive on a normal attribute or non-positive on an inverted
        // one. For example, -5 on an inverted attribute gives green with no "+", since the minus
        // comes from the number itself.
        prefix = (value > 0 != inverted ? ChatFormatting.GREEN : ChatFormatting.RED) + (value > 0 ? "+" : "");
    }

    @Override
    public String getName() {
        return prefix + value + suffix + " " + displayName;
    }

    public static BonusBuffTimer of(String name, String icon, String time, int value, String suffix) {
        PotionBuffTimer.Type type = PotionBuffTimer.getType(name);
        if (type != null) {
            return new PotionBuffTimer(type, time, value, suffix);
        }
        return new BonusBuffTimer(name, icon, time, value, suffix);
    }
}
