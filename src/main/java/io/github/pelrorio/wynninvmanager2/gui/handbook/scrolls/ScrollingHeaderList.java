/*
 * Scrolling list whose whole content is drawn as one header: there are no slots, the entry height
 * is a placeholder, and the header height comes from getHeaderHeight. drawHeader passes the
 * header's relative y to the abstract drawScreen(int), where subclasses draw. The wheel moves
 * scrollDistance in sliceDistance steps, but only while updateFocus has the pointer inside the
 * list and the list is not locked. Locking also rewrites initialMouseClickY before every draw.
 * Both private fields are reached through reflection.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.fml.client.GuiScrollingList;

import org.lwjgl.input.Mouse;

public abstract class ScrollingHeaderList extends GuiScrollingList {
    private final Field distance;
    private final Field initial;
    protected float sliceDistance = 20F;
    private boolean focus = false;
    private boolean locked = false;
    public ScrollingHeaderList(Minecraft client, int width, int height, int top, int bottom, int left, int screenWidth, int screenHeight) {
        super(client, width, height, top, bottom, left, 9999, screenWidth, screenHeight);
        // Runs during construction, before any subclass has built its content, so a subclass may
        // need to call setHeaderInfo again once its height is known.
        setHeaderInfo(true, getHeaderHeight());
        try {
            distance = GuiScrollingList.class.getDeclaredField("scrollDistance");
            distance.setAccessible(true);

            initial = GuiScrollingList.class.getDeclaredField("initialMouseClickY");
            initial.setAccessible(true);
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    public void setLocked(boolean locked){
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Prints the stack trace and returns 0 if the reflective read fails.
     */
    public float getDistance(){
        try {
            return distance.getFloat(this);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected abstract void clickHeader(int x, int y);

    @Override
    protected void drawHeader(int entryRight, int relativeY, Tessellator tess) {
        drawScreen(relativeY);
    }

    @Override
    public void handleMouseInput(int x, int y) {
        // Super is not called here, so nothing happens unless updateFocus last placed the pointer
        // inside the list.
        if(!isFocus()) return;
        if(isLocked()) return;
        int i = Integer.signum(Mouse.getEventDWheel());
        if(i != 0) {
            try {
                float value = distance.getFloat(this);
                if(i > 0){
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
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        // Runs before super.drawScreen so the base draw already sees the overwritten
        // initialMouseClickY.
        if(isLocked()) setInitialY();
        super.drawScreen(mouseX, mouseY, partialTicks);
    }

    private void setInitialY(){
        try {
            initial.set(this, -0.5F);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setDistance(float value){
        try {
            // Clamps to 0 through content height minus list height plus 5. max is applied last, so
            // with content 100 and list 200 the upper bound is -95 and the result is 0.
            distance.set(this, Math.max(0, Math.min(getContentHeight() - this.listHeight + 5.0F, value)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void drawSlot(int slotIdx, int entryRight, int slotTop, int slotBuffer, Tessellator tess) {
    }

    @Override
    protected void elementClicked(int index, boolean doubleClick) {
    }

    @Override
    protected int getSize() {
        return 0;
    }

    protected abstract int getHeaderHeight();

    @Override
    protected boolean isSelected(int index) {
        return false;
    }

    @Override
    protected void drawBackground() {
    }

    protected abstract void drawScreen(int relativeY);

    public boolean isFocus() {
        return focus;
    }

    public void updateFocus(int mouseX, int mouseY) {
        // Bounds are inclusive, so the edge pixels count as inside.
        focus = mouseX >= this.left
                && mouseX <= this.left + this.listWidth
                && mouseY >= this.top
                && mouseY <= this.bottom;
    }
}
