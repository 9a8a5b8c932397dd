/*
 * Stores and returns a list of tooltip lines that components set.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import java.util.List;

public interface TooltipContainer {
    void setTooltip(List<String> tooltip);
    List<String> getTooltip();
}
