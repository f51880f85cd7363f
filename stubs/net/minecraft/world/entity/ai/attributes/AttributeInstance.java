// Stand-in for Minecraft 1.20.1's AttributeInstance (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

/**
 * Imitates Minecraft's attribute instance: a base value and modifiers keyed by UUID, combined on
 * every read in getValue, with only permanent modifiers saved and loaded.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();

    public AttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.getId(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void m_22125_(AttributeModifier m) {
        m_22118_(m);
        permanent.add(m.getId());
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    public void m_22130_(AttributeModifier m) { m_22120_(m.getId()); }

    /** base + additions, then times (1 + sum of base multipliers), then times each (1 + total multiplier). */
    public double getValue() {
        double add = base, multBase = 0, total = 1;
        for (AttributeModifier m : modifiers.values()) {
            switch (m.getOperation()) {
                case ADDITION -> add += m.getAmount();
                case MULTIPLY_BASE -> multBase += m.getAmount();
                case MULTIPLY_TOTAL -> total *= 1 + m.getAmount();
            }
        }
        return attribute.sanitizeValue(add * (1 + multBase) * total);
    }

    /** Base and permanent modifiers, as a player's save keeps them. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag(), mods = new CompoundTag();
        tag.m_128347_("Base", base);
        for (UUID id : permanent) {
            AttributeModifier m = modifiers.get(id);
            CompoundTag t = new CompoundTag();
            t.m_128359_("Name", m.getName());
            t.m_128347_("Amount", m.getAmount());
            t.m_128405_("Operation", m.getOperation().ordinal());
            // Modifiers are keyed here by their UUID string, not kept in Minecraft's list.
            mods.m_128365_(id.toString(), t);
        }
        tag.m_128365_("Modifiers", mods);
        return tag;
    }

    public void load(CompoundTag tag) {
        base = tag.m_128459_("Base");
        CompoundTag mods = tag.m_128469_("Modifiers");
        for (String key : mods.m_128431_()) {
            CompoundTag t = mods.m_128469_(key);
            UUID id = UUID.fromString(key);
            m_22120_(id);
            m_22125_(new AttributeModifier(id, t.m_128461_("Name"), t.m_128459_("Amount"),
                    AttributeModifier.Operation.values()[t.m_128451_("Operation")]));
        }
    }

    public void copyFrom(AttributeInstance o) {
        base = o.base;
        modifiers.clear();
        modifiers.putAll(o.modifiers);
        permanent.clear();
        permanent.addAll(o.permanent);
    }
}
