/*
 * Declares the skill tree key and nine skill keys, all sharing one category, and registers all ten
 * when the mod bus fires the key mapping registration event. SKILL_KEYS fixes the slot order that
 * getSkillKey exposes, while ClientKeyHandler reads the nine fields directly.
 */
package com.drameno.nextlvl.client.key;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "nextlvl", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModKeybinds {
    private ModKeybinds() {}

    /**
     * Translation key under which all ten mappings are grouped in the controls list.
     */
    public static final String CATEGORY = "key.categories.nextlvl";

    /**
     * The third argument is the default key code players start with before rebinding.
     */
    public static final KeyMapping OPEN_SKILL_TREE = new KeyMapping(
            "key.nextlvl.open_skill_tree",
            InputConstants.Type.KEYSYM,
            75,
            CATEGORY
    );

    public static final KeyMapping USE_SKILL_1 = new KeyMapping("key.nextlvl.use_skill_1", InputConstants.Type.KEYSYM, 90, CATEGORY);
    public static final KeyMapping USE_SKILL_2 = new KeyMapping("key.nextlvl.use_skill_2", InputConstants.Type.KEYSYM, 88, CATEGORY);
    public static final KeyMapping USE_SKILL_3 = new KeyMapping("key.nextlvl.use_skill_3", InputConstants.Type.KEYSYM, 67, CATEGORY);
    public static final KeyMapping USE_SKILL_4 = new KeyMapping("key.nextlvl.use_skill_4", InputConstants.Type.KEYSYM, 86, CATEGORY);
    public static final KeyMapping USE_SKILL_5 = new KeyMapping("key.nextlvl.use_skill_5", InputConstants.Type.KEYSYM, 66, CATEGORY);
    public static final KeyMapping USE_SKILL_6 = new KeyMapping("key.nextlvl.use_skill_6", InputConstants.Type.KEYSYM, 78, CATEGORY);
    public static final KeyMapping USE_SKILL_7 = new KeyMapping("key.nextlvl.use_skill_7", InputConstants.Type.KEYSYM, 71, CATEGORY);
    public static final KeyMapping USE_SKILL_8 = new KeyMapping("key.nextlvl.use_skill_8", InputConstants.Type.KEYSYM, 72, CATEGORY);
    public static final KeyMapping USE_SKILL_9 = new KeyMapping("key.nextlvl.use_skill_9", InputConstants.Type.KEYSYM, 74, CATEGORY);

    /**
     * Array position is the slot index, so USE_SKILL_1 is slot 0; only keys listed here get
     * registered, since register loops over this array.
     */
    private static final KeyMapping[] SKILL_KEYS = new KeyMapping[]{
            USE_SKILL_1, USE_SKILL_2, USE_SKILL_3,
            USE_SKILL_4, USE_SKILL_5, USE_SKILL_6,
            USE_SKILL_7, USE_SKILL_8, USE_SKILL_9
    };

    /**
     * Returns null for any slot outside 0 to 8, for example slot 9 or -1, so callers must check
     * before use.
     */
    public static KeyMapping getSkillKey(int slot) {
        if (slot < 0 || slot >= SKILL_KEYS.length) {
            return null;
        }
        return SKILL_KEYS[slot];
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        // The tree key is not in SKILL_KEYS, so it needs its own register call.
        event.register(OPEN_SKILL_TREE);
        for (KeyMapping keyMapping : SKILL_KEYS) {
            event.register(keyMapping);
        }
    }
}
