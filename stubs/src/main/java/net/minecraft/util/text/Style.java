// Stand-in for Style (Minecraft 1.11.2 / Forge host): click and hover events only.
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

public class Style {
    private ClickEvent clickEvent;
    private HoverEvent hoverEvent;

    public ClickEvent func_150235_h() {
        return clickEvent;
    }

    public HoverEvent func_150210_i() {
        return hoverEvent;
    }

    public Style func_150241_a(ClickEvent event) {
        this.clickEvent = event;
        return this;
    }

    public Style func_150209_a(HoverEvent event) {
        this.hoverEvent = event;
        return this;
    }
}
