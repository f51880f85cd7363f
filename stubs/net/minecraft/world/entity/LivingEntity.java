// Stand-in for Minecraft 1.20.1's LivingEntity (SRG names); only what NextLVL calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Imitates Minecraft's living entity: health bounded by the max-health attribute, hurt with
 * Forge's hurt, death and drop events, and a tick that runs physics or counts down death.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Brain brain = new Brain();
    private float health;
    private boolean dead;
    private int deathTime;
    private int invulnerableTime;
    private float lastHurt;
    private LivingEntity lastHurtByMob, lastHurtMob;
    protected ItemStack offHand = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Attribute a : Attributes.ALL) attributes.put(a, new AttributeInstance(a, baseValue(a)));
        health = m_21233_();
    }

    /** The base value of an attribute for this kind of entity. */
    protected double baseValue(Attribute attribute) { return attribute.getDefaultValue(); }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21051_(Attributes.f_22276_).getValue(); }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public int m_21230_() { return (int) Math.floor(m_21051_(Attributes.f_22284_).getValue()); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /** Nothing gives an entity an effect here. */
    public MobEffectInstance m_21124_(MobEffect effect) { return null; }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity mob) { lastHurtByMob = mob; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public void m_21335_(Entity mob) { lastHurtMob = mob instanceof LivingEntity l ? l : null; }
    public Brain m_6274_() { return brain; }
    public RandomSource m_217043_() { return f_19796_; }

    public ItemStack m_21206_() { return offHand; }

    public boolean m_6147_() { return false; }
    public boolean m_21255_() { return false; }

    /** Jumps when standing on the ground. */
    public void jump() {
        if (!m_20096_()) return;
        m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
        setOnGround(false);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || health <= 0 || isInvulnerableTo(source)) return false;
        // Within 10 ticks of the last hurt, only what goes over it is dealt.
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
        }
        lastHurt = amount;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            attacker.m_21335_(this);
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0) return false;
        m_21153_(health - event.getAmount());
        if (health <= 0) die(source);
        return true;
    }

    protected boolean isInvulnerableTo(DamageSource source) { return false; }

    /**
     * Sets health to zero and dies directly, where Minecraft's kill deals a hurt, so no hurt event
     * is posted.
     */
    public void kill() {
        health = 0;
        die(m_269291_().genericKill());
    }

    public void die(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (m_9236_().f_46443_) return;
        List<ItemEntity> drops = new ArrayList<>();
        // Drops come from a fixed list, not a loot table, and no experience drops.
        for (ItemStack stack : deathDrops()) {
            if (!stack.m_41619_()) drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) return;
        for (ItemEntity drop : drops) m_9236_().m_7967_(drop);
    }

    /** What this entity drops when it dies (its loot). */
    protected List<ItemStack> deathDrops() { return List.of(); }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (invulnerableTime > 0) invulnerableTime--;
        if (health <= 0) {
            if (++deathTime >= 20 && !(this instanceof Player)) m_146870_();
            return;
        }
        // Scales all three axes of motion by 0.98, while Minecraft uses ground and air friction
        // for horizontal speed.
        physics(0.08, 0.98);
    }

    @Override
    public void save(CompoundTag tag) {
        super.save(tag);
        tag.m_128347_("Health", health);
        CompoundTag attrs = new CompoundTag();
        // Attributes are saved as a compound keyed by name, not as Minecraft's list.
        attributes.forEach((a, inst) -> attrs.m_128365_(a.getName(), inst.save()));
        tag.m_128365_("Attributes", attrs);
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        CompoundTag attrs = tag.m_128469_("Attributes");
        attributes.forEach((a, inst) -> { if (attrs.m_128441_(a.getName())) inst.load(attrs.m_128469_(a.getName())); });
        if (tag.m_128441_("Health")) m_21153_((float) tag.m_128459_("Health"));
    }

    @Override
    protected void copyFrom(Entity o) {
        super.copyFrom(o);
        LivingEntity l = (LivingEntity) o;
        attributes.forEach((a, inst) -> inst.copyFrom(l.m_21051_(a)));
        health = l.health;
        offHand = l.offHand;
    }
}
