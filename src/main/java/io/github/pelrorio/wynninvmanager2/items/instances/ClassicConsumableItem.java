/*
 * One owned consumable wrapping a shared ClassicConsumable definition. It adds only a remaining
 * charge count, which is read from and written to the "remaining" JSON key. Every other property
 * and the tooltip come from the definition.
 */
package io.github.pelrorio.wynninvmanager2.items.instances;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.items.consumrable.ClassicConsumable;
import io.github.pelrorio.wynninvmanager2.items.consumrable.Consumable;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.timers.ConsumableTimer;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ClassicConsumableItem extends Consumable implements InstanceItem<ClassicConsumable> {
    private final ClassicConsumable instance;
    /**
     * -1 means no stored count. The count then falls back to the definition's full charge count.
     */
    private int charge = -1;

    public ClassicConsumableItem(ClassicConsumable instance) {
        this.instance = instance;
    }

    /**
     * Data must not be null here, since has is called on it directly.
     */
    public ClassicConsumableItem(ClassicConsumable instance, JsonObject data) {
        this(instance);
        if (data.has("remaining")) {
            this.charge = data.get("remaining").getAsInt();
        }
    }

    /**
     * Stored remaining charges, or the definition's full count when nothing was stored. For
     * example, -1 with a definition of 3 gives 3.
     */
    public int getRemainCharges() {
        return charge < 0? instance.getCharges() : charge;
    }

    @Override
    public String getDisplayName() {
        return getInstance().getDisplayName();
    }

    @Override
    protected List<String> createTooltip() {
        return instance.getInstanceTooltip(this);
    }

    @Override
    public ClassicConsumable getInstance() {
        return instance;
    }

    /**
     * Returns null while no count is stored. Otherwise the object holds the same "remaining" key
     * that the constructor reads, so a saved item loads back with its count.
     */
    @Override
    public JsonObject getItemData() {
        if (charge < 0) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("remaining", charge);
        return data;
    }

    /**
     * This is the definition's full count, not what is left; use getRemainCharges for the current
     * value.
     */
    @Override
    public int getCharges() {
        return instance.getCharges();
    }

    @Override
    public int getLevel() {
        return instance.getLevel();
    }

    @Override
    public int getDuration() {
        return instance.getDuration();
    }

    @Override
    public Type getType() {
        return instance.getType();
    }

    @Override
    public ConsumableTimer getEffect() {
        return instance.getEffect();
    }

    @Override
    public Range getRange(Attribute attribute) {
        return instance.getRange(attribute);
    }

    @Override
    public Map<Attribute, ? extends Range> getAttributes() {
        return instance.getAttributes();
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return instance.getSortedAttributes();
    }

    @Override
    public String getName() {
        return instance.getName();
    }
}
