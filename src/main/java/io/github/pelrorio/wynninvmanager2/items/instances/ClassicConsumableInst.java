/*
 * One owned copy of a classic consumable. It wraps the shared ClassicConsumable definition and
 * hands almost every stat query straight to it. The only data of its own is the number of charges
 * left, read from saved JSON. The tooltip is also produced by the definition, which is given this
 * instance rather than itself.
 */
package io.github.pelrorio.wynninvmanager2.items.instances;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.items.InstanceItem;
import io.github.pelrorio.wynninvmanager2.items.consumrable.ClassicConsumable;
import io.github.pelrorio.wynninvmanager2.items.consumrable.Consumable;
import io.github.pelrorio.wynninvmanager2.timers.ConsumableTimer;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ClassicConsumableInst extends Consumable implements InstanceItem<ClassicConsumable> {
    private final ClassicConsumable instance;
    /**
     * Stays -1 when no remaining count was loaded; getRemainCharges then falls back to the
     * definition's full charge count.
     */
    private int charge = -1;

    public ClassicConsumableInst(ClassicConsumable instance) {
        this.instance = instance;
    }

    /**
     * Loads the optional "remaining" integer from saved data. Without that key, charge keeps its
     * -1 marker.
     */
    public ClassicConsumableInst(ClassicConsumable instance, JsonObject data) {
        this(instance);
        if (data.has("remaining")) {
            charge = data.get("remaining").getAsInt();
        }
    }

    /**
     * Any negative stored value means "full". For example, a definition with 3 charges gives 3
     * when nothing was loaded and 1 when "remaining" was 1.
     */
    public int getRemainCharges(){
        return charge < 0 ? instance.getCharges() : charge;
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
     * This is the definition's total charge count, not what this copy has left; use
     * getRemainCharges for that.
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
