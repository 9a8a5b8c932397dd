/*
 * Named, orderable items that supply a potential-list text line and a reveal tooltip.
 */
package io.github.pelrorio.wynninvmanager2.items.interfaces;

import java.util.List;

public interface PotentialItem extends NamedItem, Comparable<PotentialItem> {

    String getPotentialText();
    List<String> getRevealTooltip();

}
