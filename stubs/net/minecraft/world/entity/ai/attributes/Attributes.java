// Stand-in for Minecraft 1.20.1's Attributes (SRG names); only what NextLVL calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20, 1, 1024);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7, 0, 1024);
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 2, 0, 2048);
    public static final Attribute f_22284_ = new Attribute("generic.armor", 0, 0, 30);
    public static final Attribute f_22285_ = new Attribute("generic.armor_toughness", 0, 0, 20);
    /**
     * Not in Minecraft's class, which holds many more attributes than these five.
     */
    public static final List<Attribute> ALL = List.of(f_22276_, f_22279_, f_22281_, f_22284_, f_22285_);
}
