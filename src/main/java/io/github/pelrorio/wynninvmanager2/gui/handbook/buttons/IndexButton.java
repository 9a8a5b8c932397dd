/*
 * Sort-key buttons held in a Group that keeps an ordered queue of at most size buttons. Each
 * queued button's index equals its queue position, and its label shows that position 1-based,
 * green for descending and red for ascending. A left click toggles a button in or out of the
 * queue. A right click flips the direction of a queued button, or appends an unqueued one as
 * ascending. Changes made by clicks notify the group's listener, while getQueue, setQueue and
 * recover move the ordering by name.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import com.google.common.collect.Maps;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.others.MouseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Tuple;

public class IndexButton extends GameButton implements SlicingComponent, MouseListener {
    private final String name;
    private int posY;
    private Group buttonGroup;
    private int index = -1;
    /**
     * Direction flag shown by label colour. It is reset to true on every left click, so a re-added
     * button always starts descending.
     */
    private boolean desc = true;

    private IndexButton(String name, int x, int y) {
        super(0, x, y, 20, 20, "");
        this.posY = y;
        this.name = name;
    }

    public boolean isDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    @Override
    public void updateRelativeY(int relativeY) {
        field_146129_i = posY + relativeY;
    }

    @Override
    public void draw(Minecraft mc, int mouseX, int mouseY) {
        func_146112_a(mc, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
            if (mouseButton == 0) {
                desc = true;
                // onClick either removes the button if it is already queued, or appends it as
                // descending.
                buttonGroup.onClick(this);
            } else if (mouseButton == 1) {
                // For a queued button, only the direction changes and the position is kept.
                // onClick is bypassed, so the listener is called here directly.
                if (index >= 0) {
                    desc = !desc;
                    updateDisplayString();
                    if (buttonGroup.listener != null) {
                        buttonGroup.listener.accept(buttonGroup);
                    }
                } else {
                    // An unqueued button added by right click starts ascending.
                    desc = false;
                    buttonGroup.onClick(this);
                }
            }
            // Any click inside a focused button is consumed with func_146113_a, including mouse
            // buttons other than 0 and 1.
            func_146113_a(mc.func_147118_V());
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(Minecraft mc, int mouseX, int mouseY, int state) {
        return false;
    }

    @Override
    public boolean mouseDrugged(Minecraft mc, int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        return false;
    }

    public int getIndex() {
        return index;
    }

    private void updateDisplayString() {
        // Index 0 with desc gives GREEN followed by "1". Index -1 leaves only the colour code, so
        // the button shows no visible text.
        field_146126_j = index >= 0 ? String.valueOf(index + 1) : "";
        field_146126_j = (desc ? ChatFormatting.GREEN : ChatFormatting.RED) + field_146126_j;
    }

    private void setIndex(int index) {
        this.index = index;
        updateDisplayString();
    }

    public static class Group {
        private final Map<String, IndexButton> buttons = Maps.newHashMap();
        private Consumer<Group> listener;
        /**
         * Queued buttons occupy slots 0 to index-1 in order, and every later slot is null.
         * Capacity is fixed by the constructor's size.
         */
        private final IndexButton[] queue;
        /**
         * Number of queued buttons, which is also the next free slot.
         */
        private int index = 0;

        public Group(int size) {
            this.queue = new IndexButton[size];
        }

        public void addListener(Consumer<Group> listener) {
            this.listener = listener;
        }

        /**
         * Empties every slot and resets the queued buttons' indices.
         */
        private void clear() {
            // Only the first index slots are touched. This relies on the invariant that every slot
            // past them is already null.
            for (int i = 0; i < index; i++) {
                queue[i].setIndex(-1);
                queue[i] = null;
            }
            index = 0;
        }

        /**
         * Copies the order and directions from another group by name. Every queued name in other
         * must exist here, or the lookup yields null and this throws.
         */
        public void recover(Group other) {
            clear();
            // Walks other's queue up to its first null slot. The new order is not reported to the
            // listener.
            for (int i = 0; i < other.queue.length && other.queue[i] != null; i++) {
                String name = other.queue[i].name;
                IndexButton button = buttons.get(name);
                button.desc = other.queue[i].desc;
                button.setIndex(index);
                queue[index] = button;
                index++;
            }
        }

        /**
         * Stops at the first null, so it returns exactly the queued buttons in order, each paired
         * with its desc flag.
         */
        public List<Tuple<String, Boolean>> getQueue() {
            List<Tuple<String, Boolean>> values = new ArrayList<>();
            for (IndexButton indexButton : queue) {
                if (indexButton == null) break;
                String name = indexButton.name;
                boolean desc = indexButton.desc;
                values.add(new Tuple<>(name, desc));
            }
            return values;
        }

        /**
         * Rebuilds the queue from name and direction pairs, in list order. An unknown name yields
         * a null button, which throws at the desc assignment. The listener is not called.
         */
        public void setQueue(List<Tuple<String, Boolean>> values) {
            clear();
            for (Tuple<String, Boolean> tuple : values) {
                String name = tuple.func_76341_a();
                IndexButton button = buttons.get(name);
                button.desc = tuple.func_76340_b();
                button.setIndex(index);
                queue[index++] = button;
            }
        }

        private void onClick(IndexButton button) {
            if (button.index >= 0) {
                // Shifts every later entry down one slot and renumbers it. The bounds check stops
                // the loop from reading past the array when the last slot was filled. For example,
                // with [A,B,C] and B removed, C moves to slot 1 and slot 2 becomes null.
                for (int i = button.index; i < index; i++) {
                    queue[i] = i + 1 < queue.length ? queue[i + 1] : null;
                    if (queue[i] == null) break;
                    queue[i].setIndex(i);
                }
                button.setIndex(-1);
                index--;
                if (listener != null) {
                    listener.accept(this);
                }
                return;
            }
            // When the queue is full, the click is ignored silently, with no listener call.
            if (index < queue.length) {
                button.setIndex(index);
                queue[index] = button;
                index++;
                if (listener != null) {
                    listener.accept(this);
                }
            }
        }

        public IndexButton getButtonByName(String name) {
            return buttons.get(name);
        }

        public IndexButton add(String name, int x, int y) {
            IndexButton button = new IndexButton(name, x, y);
            button.buttonGroup = this;
            // A duplicate name replaces the earlier map entry. The older button keeps its group
            // reference but can no longer be found by name.
            buttons.put(name, button);
            return button;
        }
    }
}
