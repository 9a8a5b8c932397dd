/*
 * Scroll whose content is a list of SlicingComponents laid out once by the subclass's init, which
 * also sets h, the total height used as the header height. Each frame, drawScreen updates focus
 * from the pointer, then the base list draws the header. There every component is moved to the
 * current relative y, told the focus state if it listens for focus, and drawn. Clicks, releases,
 * drags, keys and ticks go to the components that implement the matching listener interface.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls;

import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.FocusListener;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.KeyListener;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.MouseListener;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.UpdateListener;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public abstract class SimpleScroll extends ScrollingHeaderList {
    private static final Minecraft mc = Minecraft.func_71410_x();
    /**
     * Filled by init. List order is both drawing order and event dispatch order.
     */
    protected List<SlicingComponent> components = new ArrayList<>();
    protected int h = 0;

    public SimpleScroll(Minecraft client, int width, int height, int top, int bottom, int left, int screenWidth, int screenHeight) {
        super(client, width, height, top, bottom, left, screenWidth, screenHeight);
        // The superclass constructor already set the header height from h while it was still 0, so
        // setHeaderInfo is called again with the height init produced.
        init(left, width);
        setHeaderInfo(true, getHeaderHeight());
    }

    protected abstract void init(int left, int width);

    public List<SlicingComponent> getComponents(){
        return components;
    }

    @Override
    protected int getHeaderHeight() {
        return h;
    }

    @Override
    protected void clickHeader(int x, int y) {

    }

    @Override
    protected void drawScreen(int relativeY) {
        for(SlicingComponent component: components){
            component.updateRelativeY(relativeY);
            if(component instanceof FocusListener){
                ((FocusListener)component).setFocus(isFocus());
            }
            // mouseX and mouseY here are inherited fields of the base list, not parameters.
            component.draw(mc, mouseX, mouseY);
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        // Focus is computed before the base draw so header components receive this frame's focus
        // state.
        updateFocus(mouseX, mouseY);
        super.drawScreen(mouseX, mouseY, partialTicks);
    }

    public void onTickUpdate(){
        for(SlicingComponent component: components){
            if(component instanceof UpdateListener){
                ((UpdateListener)component).onTickUpdate();
            }
        }
    }

    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        // Outside the list, no component sees the real position, and the click is reported as not
        // handled.
        if(!isFocus()){
            // Click far outside every component so they can drop their focus
            for(SlicingComponent component: components){
                if(component instanceof MouseListener){
                    ((MouseListener)component).mouseClicked(mc, -999999, -999999, mouseButton);
                }
            }
            return false;
        }
        boolean flag = false;
        // Every listener gets the event even after one has handled it, and the result is true if
        // any returned true. mouseReleased, mouseDrugged and keyTyped follow the same pattern.
        for(SlicingComponent component: components){
            if(component instanceof MouseListener){
                if(((MouseListener)component).mouseClicked(mc, mouseX, mouseY, mouseButton)){
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * This method, mouseDrugged and keyTyped have no focus check, so releases, drags and keys
     * reach components even when the pointer is outside the list.
     */
    public boolean mouseReleased(Minecraft mc, int mouseX, int mouseY, int state) {
        boolean flag = false;
        for(SlicingComponent component: components){
            if(component instanceof MouseListener){
                if(((MouseListener)component).mouseReleased(mc, mouseX, mouseY, state)){
                    flag = true;
                }
            }
        }
        return flag;
    }

    public boolean mouseDrugged(Minecraft mc, int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        boolean flag = false;
        for(SlicingComponent component: components){
            if(component instanceof MouseListener){
                if(((MouseListener)component).mouseDrugged(mc, mouseX, mouseY, clickedMouseButton, timeSinceLastClick)){
                    flag = true;
                }
            }
        }
        return flag;
    }

    public boolean keyTyped(char c, int keyCode) {
        boolean flag = false;
        for(SlicingComponent component: components){
            if(component instanceof KeyListener){
                if(((KeyListener)component).keyTyped(c, keyCode)){
                    flag = true;
                }
            }
        }
        return flag;
    }
}
