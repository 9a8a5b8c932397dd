package io.github.pelrorio.wynninvmanager2.inject;

import net.minecraft.inventory.Container;

/**
 * Wraps the weapon and armour shops: the goods a shop shows go through the same smart update as
 * any searched container.
 */
public class MerchantContainer extends SearchContainer {
    public MerchantContainer(Container instance) {
        super(instance);
    }
}
