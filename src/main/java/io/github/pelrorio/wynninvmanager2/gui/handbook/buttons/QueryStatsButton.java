/*
 * A "Query" button that stays enabled only while its query string is valid and no
 * QueryStatsRequest is running. setQuery revalidates the text, and each draw recomputes
 * field_146124_l from that validity and the request state. A click starts a QueryStatsRequest with
 * the stored callback and current query.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import com.google.gson.JsonArray;

import io.github.pelrorio.wynninvmanager2.gui.handbook.others.MouseListener;
import io.github.pelrorio.wynninvmanager2.net.NetRespond;
import io.github.pelrorio.wynninvmanager2.net.QueryStatsRequest;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

public class QueryStatsButton extends HoverButton implements MouseListener {
    private Consumer<NetRespond<JsonArray>> callback;
    private String query = "";
    private boolean valid = false;

    public QueryStatsButton(int buttonId, int x, int y, int widthIn, int heightIn, Consumer<NetRespond<JsonArray>> callback) {
        super(buttonId, x, y, widthIn, heightIn, "Query");
        // valid is still false at this point, so the button always starts disabled until setQuery
        // is given a valid string and the next draw runs.
        field_146124_l = !QueryStatsRequest.isRunning() && valid;
        this.callback = callback;
    }

    public void setQuery(String s) {
        query = s;
        // Requires 1 to 16 letters, digits or underscores. For example, "Steve_01" is valid, while
        // "", "a-b" or a 17-character name is not. A null argument throws.
        valid = s.length() >= 1 && s.length() <= 16 && s.matches("^[0-9a-zA-Z_]*$");
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        // Recomputed on every draw, so the button re-enables once a running request finishes.
        field_146124_l = !QueryStatsRequest.isRunning() && valid;
        super.func_146112_a(mc, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        // No focus check is made and any mouse button is accepted. Whether the click counts is
        // left entirely to func_146116_c.
        if (func_146116_c(mc, mouseX, mouseY)) {
            func_146113_a(mc.func_147118_V());
            QueryStatsRequest.query(callback, query);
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
}
