/*
 * Base for Forge scrolling lists that, after the normal input handling, moves the scroll offset by
 * sliceDistance per mouse-wheel notch. It reads and writes the parent's private scrollDistance
 * field through reflection. Entries are never selected, and no background is drawn.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls;

import java.io.IOException;
import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.client.GuiScrollingList;

import org.lwjgl.input.Mouse;

public abstract class ScrollingEntryList extends GuiScrollingList {
    private Field distance;
    protected float sliceDistance = 20F;
    public ScrollingEntryList(int width, int height, int top, int bottom, int left, int entryHeight, int screenWidth, int screenHeight) {
        super(Minecraft.func_71410_x(), width, height, top, bottom, left, entryHeight, screenWidth, screenHeight);
        try {
            // Looked up once, so a lookup failure throws from the constructor rather than on every
            // scroll.
            distance = GuiScrollingList.class.getDeclaredField("scrollDistance");
            distance.setAccessible(true);
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    @Override
    public void handleMouseInput(int x, int y) throws IOException {
        super.handleMouseInput(x, y);
        int i = Integer.signum(Mouse.getEventDWheel());
        if(i != 0) {
            try {
                float value = distance.getFloat(this);
                if(i > 0){
                    // With sliceDistance 20, scrolling up from 15 snaps to 0 and from 50 goes to
                    // 30. Scrolling down with content 300 and list height 200 gives max 105, so 90
                    // jumps to 105 and 40 goes to 60.
                    value = (value < sliceDistance) ? 0 : value - sliceDistance;
                }else {
                    float max = getContentHeight() - this.listHeight + 5.0F;
                    value = (value > max - sliceDistance) ? max : value + sliceDistance;
                }
                distance.set(this, value);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void elementClicked(int index, boolean doubleClick) {
    }

    @Override
    protected boolean isSelected(int index) {
        return false;
    }

    @Override
    protected void drawBackground() {
    }
}
