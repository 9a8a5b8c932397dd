// Stand-in for Style (Minecraft 1.11.2 / Forge host): the click event only.
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;

public class Style {
    private ClickEvent clickEvent;

    public ClickEvent func_150235_h() {
        return clickEvent;
    }

    public Style func_150241_a(ClickEvent event) {
        this.clickEvent = event;
        return this;
    }
}
