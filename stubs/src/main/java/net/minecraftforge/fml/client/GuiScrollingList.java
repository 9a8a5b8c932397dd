// Stand-in for Forge's GuiScrollingList (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Input as in Forge: drawScreen polls the left button (click an entry or the header, drag to scroll), the wheel scrolls.
package net.minecraftforge.fml.client;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.input.Mouse;

public abstract class GuiScrollingList {
    protected final int listWidth;
    protected final int listHeight;
    protected final int top;
    protected final int bottom;
    protected final int left;
    protected final int slotHeight;
    protected int mouseX;
    protected int mouseY;
    private float initialMouseClickY = -2.0F;
    private float scrollFactor;
    private float scrollDistance;
    protected int selectedIndex = -1;
    private long lastClickTime = 0L;
    private boolean hasHeader;
    private int headerHeight;

    /**
     * The client and screen size are ignored here, while Forge keeps them for drawing the list.
     */
    public GuiScrollingList(Minecraft client, int width, int height, int top, int bottom, int left, int entryHeight, int screenWidth, int screenHeight) {
        this.listWidth = width;
        this.listHeight = height;
        this.top = top;
        this.bottom = bottom;
        this.slotHeight = entryHeight;
        this.left = left;
    }

    protected abstract int getSize();

    protected abstract void elementClicked(int index, boolean doubleClick);

    /**
     * Never called in this stub, while Forge calls it to outline the selected entry.
     */
    protected abstract boolean isSelected(int index);

    protected int getContentHeight() {
        return this.getSize() * this.slotHeight + this.headerHeight;
    }

    protected abstract void drawBackground();

    protected abstract void drawSlot(int slotIdx, int entryRight, int slotTop, int slotBuffer, Tessellator tess);

    protected void drawHeader(int entryRight, int relativeY, Tessellator tess) {
    }

    protected void clickHeader(int x, int y) {
    }

    private void applyScrollLimits() {
        int max = this.getContentHeight() - (this.bottom - this.top - 4);
        if (max < 0) {
            max /= 2;
        }
        if (this.scrollDistance < 0.0F) {
            this.scrollDistance = 0.0F;
        }
        if (this.scrollDistance > (float) max) {
            this.scrollDistance = (float) max;
        }
    }

    public void handleMouseInput(int mouseX, int mouseY) throws IOException {
        boolean isHovering = mouseX >= this.left && mouseX <= this.left + this.listWidth && mouseY >= this.top && mouseY <= this.bottom;
        if (!isHovering) {
            return;
        }
        int scroll = Mouse.getEventDWheel();
        if (scroll != 0) {
            this.scrollDistance += (float) ((-1 * scroll / 120.0F) * this.slotHeight / 2);
        }
    }

    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.drawBackground();
        boolean isHovering = mouseX >= this.left && mouseX <= this.left + this.listWidth && mouseY >= this.top && mouseY <= this.bottom;
        int listLength = this.getSize();
        int scrollBarRight = this.left + this.listWidth;
        int scrollBarLeft = scrollBarRight - 6;
        int entryRight = scrollBarLeft - 1;
        int viewHeight = this.bottom - this.top;
        int border = 4;
        if (Mouse.isButtonDown(0)) {
            if (this.initialMouseClickY == -1.0F) {
                if (isHovering) {
                    int mouseListY = mouseY - this.top - this.headerHeight + (int) this.scrollDistance - border;
                    int slotIndex = mouseListY / this.slotHeight;
                    if (mouseX >= this.left && mouseX <= entryRight && slotIndex >= 0 && mouseListY >= 0 && slotIndex < listLength) {
                        this.elementClicked(slotIndex, slotIndex == this.selectedIndex && System.currentTimeMillis() - this.lastClickTime < 250L);
                        this.selectedIndex = slotIndex;
                        this.lastClickTime = System.currentTimeMillis();
                    } else if (mouseX >= this.left && mouseX <= entryRight && mouseListY < 0) {
                        this.clickHeader(mouseX - this.left, mouseY - this.top + (int) this.scrollDistance - border);
                    }
                    if (mouseX >= scrollBarLeft && mouseX <= scrollBarRight) {
                        this.scrollFactor = -1.0F;
                        int scrollHeight = Math.max(this.getContentHeight() - viewHeight - border, 1);
                        int barHeight = Math.min(Math.max((int) ((float) (viewHeight * viewHeight) / (float) this.getContentHeight()), 32), viewHeight - border * 2);
                        this.scrollFactor /= (float) (viewHeight - barHeight) / (float) scrollHeight;
                    } else {
                        this.scrollFactor = 1.0F;
                    }
                    this.initialMouseClickY = (float) mouseY;
                } else {
                    this.initialMouseClickY = -2.0F;
                }
            } else if (this.initialMouseClickY >= 0.0F) {
                this.scrollDistance -= ((float) mouseY - this.initialMouseClickY) * this.scrollFactor;
                this.initialMouseClickY = (float) mouseY;
            }
        } else {
            this.initialMouseClickY = -1.0F;
        }
        this.applyScrollLimits();
        // Past the input handling, only the drawHeader and drawSlot callbacks run here, while
        // Forge also clips the list with a scissor and draws the selection box and the scroll bar.
        Tessellator tess = Tessellator.func_178181_a();
        int baseY = this.top + border - (int) this.scrollDistance;
        if (this.hasHeader) {
            this.drawHeader(entryRight, baseY, tess);
        }
        for (int slotIdx = 0; slotIdx < listLength; ++slotIdx) {
            int slotTop = baseY + slotIdx * this.slotHeight + this.headerHeight;
            int slotBuffer = this.slotHeight - border;
            if (slotTop <= this.bottom && slotTop + slotBuffer >= this.top) {
                this.drawSlot(slotIdx, entryRight, slotTop, slotBuffer, tess);
            }
        }
    }

    protected void setHeaderInfo(boolean hasHeader, int headerHeight) {
        this.hasHeader = hasHeader;
        this.headerHeight = hasHeader ? headerHeight : 0;
    }
}
