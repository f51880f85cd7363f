/*
 * Holds tuning values for each skill as a static tree of plain objects, filled lazily from JSON
 * the first time any getter runs. load resets to defaults, then tries skill_effects.json in a
 * source resources folder near the game or working directory, then the same file on the classpath,
 * and keeps the defaults if neither parses. Every loaded tree passes through sanitize, which
 * replaces null sections and clamps numbers into range. saveToDisk writes the current tree back to
 * the source file, and reload discards it and loads again.
 */
package com.drameno.nextlvl.skill.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class SkillEffectSettings {

    /**
     * Pretty printing keeps the file written by saveToDisk readable; the same instance parses on
     * load, matching JSON keys to field names.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String RESOURCE_CLASSPATH = "/assets/nextlvl/skill/skill_effects.json";
    private static final String RESOURCE_RELATIVE_FILE = "src/main/resources/assets/nextlvl/skill/skill_effects.json";

    /**
     * Swapped for a new tree by resetToDefaults and applyJson, so objects handed out by the
     * getters before a reload no longer belong to the current settings.
     */
    private static Data data = new Data();
    /**
     * Set before loading starts, so a failed load is not retried until reload clears it, and
     * nested load calls return at once.
     */
    private static boolean loaded = false;

    private SkillEffectSettings() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;

        // Defaults come first so a file that fails to parse leaves default values rather than
        // whatever tree was there before.
        resetToDefaults();

        Path devFile = findDevResourceFile();
        // The source file is tried first, so when both exist it wins over the bundled copy; a
        // folder that exists without the file falls through, because loadFromPath checks the file
        // itself.
        if (devFile != null && loadFromPath(devFile, "mod resource file")) {
            return;
        }

        if (loadFromBundledResource()) {
            return;
        }

        System.out.println("[NextLVL] SkillEffectSettings: no internal resource found, using defaults");
    }

    public static synchronized void reload() {
        loaded = false;
        load();
    }

    public static synchronized void saveToDisk() {
        // Only a source resources folder can be written; the classpath copy is never touched.
        Path target = findDevResourceFile();
        if (target == null) {
            System.out.println("[NextLVL] SkillEffectSettings: packaged build detected, internal skill config is read-only without source resources");
            return;
        }
        try {
            Files.createDirectories(target.getParent());
            try (Writer writer = Files.newBufferedWriter(target, StandardCharsets.UTF_8)) {
                // Overwrites the whole file with the current tree, including values changed
                // through getter-returned objects since the last load.
                GSON.toJson(toJson(), writer);
            }
            System.out.println("[NextLVL] SkillEffectSettings saved into mod resources: " + target.toAbsolutePath());
        } catch (IOException e) {
            System.out.println("[NextLVL] Failed to save internal skill effect settings: " + e.getMessage());
        }
    }

    /**
     * Each getter loads on first use and returns the live object held in data, so changes made to
     * its fields are seen by later callers and written by saveToDisk.
     */
    public static BerserkSettings getBerserk() {
        load();
        return data.berserk;
    }

    public static ArcaneFireballSettings getArcaneFireball() {
        load();
        return data.arcaneFireball;
    }

    public static ShadowStepSettings getShadowStep() {
        load();
        return data.shadowStep;
    }

    public static DaggerThrowSettings getDaggerThrow() {
        load();
        return data.daggerThrow;
    }

    public static ShadowDashSettings getShadowDash() {
        load();
        return data.shadowDash;
    }

    public static BleedingSettings getBleeding() {
        load();
        return data.bleeding;
    }

    public static ExperiencedArcherSettings getExperiencedArcher() {
        load();
        return data.experiencedArcher;
    }

    public static DoubleShotSettings getDoubleShot() {
        load();
        return data.doubleShot;
    }

    public static void resetToDefaults() {
        // Sanitize also runs on the fresh tree, which leaves it unchanged since every default
        // already lies in range.
        data = sanitize(new Data());
    }

    private static JsonObject toJson() {
        // Serializes the whole tree with field names as keys, the same shape applyJson reads back.
        return GSON.toJsonTree(data).getAsJsonObject();
    }

    private static boolean loadFromPath(Path path, String label) {
        // The path may name a file that does not exist yet, since findDevResourceFile only checks
        // its folder.
        if (path == null || !Files.exists(path)) {
            return false;
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            // Empty input parses to null and counts as not loaded, so the caller moves on to the
            // next source.
            if (root == null) {
                return false;
            }
            applyJson(root);
            System.out.println("[NextLVL] SkillEffectSettings loaded from " + label + ": " + path.toAbsolutePath());
            return true;
        } catch (Exception e) {
            System.out.println("[NextLVL] Failed to load " + label + ": " + e.getMessage());
            return false;
        }
    }

    private static boolean loadFromBundledResource() {
        try (InputStream stream = SkillEffectSettings.class.getResourceAsStream(RESOURCE_CLASSPATH)) {
            // A null stream means the resource is not on the classpath.
            if (stream == null) {
                return false;
            }
            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root == null) {
                    return false;
                }
                applyJson(root);
                System.out.println("[NextLVL] SkillEffectSettings loaded from bundled resource: " + RESOURCE_CLASSPATH);
                return true;
            }
        } catch (Exception e) {
            System.out.println("[NextLVL] Failed to load bundled resource: " + e.getMessage());
            return false;
        }
    }

    private static void applyJson(JsonObject root) {
        // Fields missing from the JSON keep their initializer values, because the tree is built
        // through the no-argument constructors, e.g. {"shadowDash":{"cooldownTicks":100}} changes
        // only that one value.
        Data loadedData = GSON.fromJson(root, Data.class);
        data = sanitize(loadedData == null ? new Data() : loadedData);
    }

    private static Data sanitize(Data source) {
        // Works on the given tree in place and returns it; the fresh Data covers a null argument.
        Data safe = source == null ? new Data() : source;

        // A null section, such as one from an explicit null in the JSON, is replaced with a
        // default one, so the getters and the clamps below never meet null.
        if (safe.berserk == null) {
            safe.berserk = new BerserkSettings();
        }
        if (safe.berserk.bonuses == null) {
            safe.berserk.bonuses = new BerserkBonuses();
        }
        if (safe.berserk.debuffs == null) {
            safe.berserk.debuffs = new BerserkDebuffs();
        }
        if (safe.arcaneFireball == null) {
            safe.arcaneFireball = new ArcaneFireballSettings();
        }
        if (safe.shadowStep == null) {
            safe.shadowStep = new ShadowStepSettings();
        }
        if (safe.daggerThrow == null) {
            safe.daggerThrow = new DaggerThrowSettings();
        }
        if (safe.shadowDash == null) {
            safe.shadowDash = new ShadowDashSettings();
        }
        if (safe.bleeding == null) {
            safe.bleeding = new BleedingSettings();
        }
        if (safe.experiencedArcher == null) {
            safe.experiencedArcher = new ExperiencedArcherSettings();
        }
        if (safe.doubleShot == null) {
            safe.doubleShot = new DoubleShotSettings();
        }

        // Durations have a floor of 20 ticks, e.g. 5 becomes 20, while cooldowns only lose
        // negative values.
        safe.berserk.durationTicks = Math.max(20, safe.berserk.durationTicks);
        safe.berserk.cooldownTicks = Math.max(0, safe.berserk.cooldownTicks);
        // Capped at 0.95, e.g. 1.2 becomes 0.95, so the value never reaches 1.
        safe.berserk.healthCostPercent = clamp(safe.berserk.healthCostPercent, 0.0D, 0.95D);
        // Kept between 1 and 40, e.g. 0 becomes 1.
        safe.berserk.minimumHealthAfterUse = clamp(safe.berserk.minimumHealthAfterUse, 1.0D, 40.0D);
        safe.berserk.bonuses.attackDamageFlat = Math.max(0.0D, safe.berserk.bonuses.attackDamageFlat);
        safe.berserk.bonuses.moveSpeedPercent = clamp(safe.berserk.bonuses.moveSpeedPercent, 0.0D, 3.0D);
        safe.berserk.bonuses.healPerSecond = Math.max(0.0D, safe.berserk.bonuses.healPerSecond);
        safe.berserk.debuffs.armorFlatPenalty = Math.max(0.0D, safe.berserk.debuffs.armorFlatPenalty);
        safe.berserk.debuffs.armorToughnessFlatPenalty = Math.max(0.0D, safe.berserk.debuffs.armorToughnessFlatPenalty);

        safe.arcaneFireball.cooldownTicks = Math.max(0, safe.arcaneFireball.cooldownTicks);
        safe.arcaneFireball.directDamage = Math.max(0.0D, safe.arcaneFireball.directDamage);
        safe.arcaneFireball.splashDamage = Math.max(0.0D, safe.arcaneFireball.splashDamage);
        safe.arcaneFireball.splashRadius = clamp(safe.arcaneFireball.splashRadius, 0.0D, 16.0D);
        safe.arcaneFireball.directFireSeconds = Math.max(0, safe.arcaneFireball.directFireSeconds);
        safe.arcaneFireball.splashFireSeconds = Math.max(0, safe.arcaneFireball.splashFireSeconds);
        // Speeds lie in 0.1 to 5.0, so a zero or negative speed becomes 0.1; lifetimes have a
        // floor of 5 ticks.
        safe.arcaneFireball.projectileSpeed = clamp(safe.arcaneFireball.projectileSpeed, 0.1D, 5.0D);
        safe.arcaneFireball.maxLifetimeTicks = Math.max(5, safe.arcaneFireball.maxLifetimeTicks);

        safe.shadowStep.durationTicks = Math.max(20, safe.shadowStep.durationTicks);
        safe.shadowStep.cooldownTicks = Math.max(0, safe.shadowStep.cooldownTicks);
        // Held between 0 and 1, e.g. 1.5 becomes 1.0.
        safe.shadowStep.moveSpeedMultiplier = clamp(safe.shadowStep.moveSpeedMultiplier, 0.0D, 1.0D);

        safe.daggerThrow.cooldownTicks = Math.max(0, safe.daggerThrow.cooldownTicks);
        safe.daggerThrow.baseDamage = Math.max(0.0D, safe.daggerThrow.baseDamage);
        // Level multipliers and distances here only lose negative values; nothing requires them to
        // rise with level.
        safe.daggerThrow.level1AgilityMultiplier = Math.max(0.0D, safe.daggerThrow.level1AgilityMultiplier);
        safe.daggerThrow.level2AgilityMultiplier = Math.max(0.0D, safe.daggerThrow.level2AgilityMultiplier);
        safe.daggerThrow.level3AgilityMultiplier = Math.max(0.0D, safe.daggerThrow.level3AgilityMultiplier);
        safe.daggerThrow.projectileSpeed = clamp(safe.daggerThrow.projectileSpeed, 0.1D, 5.0D);
        safe.daggerThrow.maxLifetimeTicks = Math.max(5, safe.daggerThrow.maxLifetimeTicks);
        safe.daggerThrow.gravity = clamp(safe.daggerThrow.gravity, 0.0D, 1.0D);

        safe.shadowDash.cooldownTicks = Math.max(0, safe.shadowDash.cooldownTicks);
        safe.shadowDash.level1Distance = Math.max(0.0D, safe.shadowDash.level1Distance);
        safe.shadowDash.level2Distance = Math.max(0.0D, safe.shadowDash.level2Distance);
        safe.shadowDash.level3Distance = Math.max(0.0D, safe.shadowDash.level3Distance);

        // Bleeding duration has the same 20-tick floor as the timed skills above.
        safe.bleeding.durationTicks = Math.max(20, safe.bleeding.durationTicks);
        safe.bleeding.level1DamagePerSecond = Math.max(0.0D, safe.bleeding.level1DamagePerSecond);
        safe.bleeding.level2DamagePerSecond = Math.max(0.0D, safe.bleeding.level2DamagePerSecond);
        safe.bleeding.level3DamagePerSecond = Math.max(0.0D, safe.bleeding.level3DamagePerSecond);
        safe.bleeding.level4DamagePerSecond = Math.max(0.0D, safe.bleeding.level4DamagePerSecond);
        safe.bleeding.level5DamagePerSecond = Math.max(0.0D, safe.bleeding.level5DamagePerSecond);

        // Chances are floats, so the float overload of clamp keeps them in 0 to 1.
        safe.experiencedArcher.level1SaveChance = clamp(safe.experiencedArcher.level1SaveChance, 0.0F, 1.0F);
        safe.experiencedArcher.level2SaveChance = clamp(safe.experiencedArcher.level2SaveChance, 0.0F, 1.0F);
        safe.experiencedArcher.level3SaveChance = clamp(safe.experiencedArcher.level3SaveChance, 0.0F, 1.0F);
        safe.experiencedArcher.level4SaveChance = clamp(safe.experiencedArcher.level4SaveChance, 0.0F, 1.0F);
        safe.experiencedArcher.level5SaveChance = clamp(safe.experiencedArcher.level5SaveChance, 0.0F, 1.0F);

        safe.doubleShot.cooldownTicks = Math.max(0, safe.doubleShot.cooldownTicks);
        safe.doubleShot.secondShotDelayTicks = Math.max(0, safe.doubleShot.secondShotDelayTicks);

        return safe;
    }

    private static double clamp(double value, double min, double max) {
        // Upper bound first, then lower: clamp(20, 0, 16) gives min(16, 20) = 16, then max(0, 16)
        // = 16.
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        // Float twin of the method above, used for the chance fields so no double-to-float cast is
        // needed.
        return Math.max(min, Math.min(max, value));
    }

    // The source resources folder only exists in a development checkout, so a packaged build yields null.
    private static Path findDevResourceFile() {
        // Candidates are tried in this order, so a folder under the game directory wins over one
        // under the working directory.
        Path gameDir = FMLPaths.GAMEDIR.get().toAbsolutePath().normalize();
        Path cwd = Path.of("").toAbsolutePath().normalize();
        Path[] roots = {
                gameDir,
                gameDir.getParent(),
                cwd,
                cwd.getParent()
        };

        for (Path root : roots) {
            if (root == null) {
                continue;
            }
            Path candidate = root.resolve(RESOURCE_RELATIVE_FILE);
            // Only the folder has to exist, which lets saveToDisk create the file there the first
            // time.
            if (candidate.getParent() != null && Files.exists(candidate.getParent())) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Field names here are the top-level JSON keys, e.g. "arcaneFireball"; defaults come from the
     * initializers of each section class.
     */
    public static class Data {
        public BerserkSettings berserk = new BerserkSettings();
        public ArcaneFireballSettings arcaneFireball = new ArcaneFireballSettings();
        public ShadowStepSettings shadowStep = new ShadowStepSettings();
        public DaggerThrowSettings daggerThrow = new DaggerThrowSettings();
        public ShadowDashSettings shadowDash = new ShadowDashSettings();
        public BleedingSettings bleeding = new BleedingSettings();
        public ExperiencedArcherSettings experiencedArcher = new ExperiencedArcherSettings();
        public DoubleShotSettings doubleShot = new DoubleShotSettings();
    }

    public static class BerserkSettings {
        /**
         * Tick values, where 600 ticks are 30 seconds at the game's 20 ticks per second.
         */
        public int durationTicks = 600;
        public int cooldownTicks = 600;
        public double healthCostPercent = 0.50D;
        public double minimumHealthAfterUse = 1.0D;
        public BerserkBonuses bonuses = new BerserkBonuses();
        public BerserkDebuffs debuffs = new BerserkDebuffs();
    }

    public static class BerserkBonuses {
        public double attackDamageFlat = 18.0D;
        public double moveSpeedPercent = 0.20D;
        public double healPerSecond = 1.0D;
    }

    public static class BerserkDebuffs {
        public double armorFlatPenalty = 6.0D;
        public double armorToughnessFlatPenalty = 2.0D;
    }

    public static class ArcaneFireballSettings {
        public int cooldownTicks = 160;
        public double directDamage = 8.0D;
        public double splashDamage = 4.0D;
        public double splashRadius = 2.25D;
        /**
         * These two are in seconds, unlike the tick counts around them.
         */
        public int directFireSeconds = 4;
        public int splashFireSeconds = 2;
        public double projectileSpeed = 1.65D;
        public int maxLifetimeTicks = 80;
    }

    public static class ShadowStepSettings {
        public int durationTicks = 600;
        public int cooldownTicks = 1200;
        public double moveSpeedMultiplier = 0.80D;
    }

    public static class DaggerThrowSettings {
        public int cooldownTicks = 100;
        public double baseDamage = 2.0D;
        public double level1AgilityMultiplier = 1.0D;
        public double level2AgilityMultiplier = 1.5D;
        public double level3AgilityMultiplier = 2.0D;
        public double projectileSpeed = 2.1D;
        public int maxLifetimeTicks = 40;
        public double gravity = 0.015D;
    }

    public static class ShadowDashSettings {
        public int cooldownTicks = 200;
        public double level1Distance = 5.0D;
        public double level2Distance = 7.0D;
        public double level3Distance = 10.0D;
    }

    public static class BleedingSettings {
        /**
         * 60 ticks, 3 seconds, with a floor of 20 in sanitize.
         */
        public int durationTicks = 60;
        public double level1DamagePerSecond = 2.0D;
        public double level2DamagePerSecond = 4.0D;
        public double level3DamagePerSecond = 6.0D;
        public double level4DamagePerSecond = 8.0D;
        public double level5DamagePerSecond = 10.0D;
    }

    public static class ExperiencedArcherSettings {
        /**
         * Probabilities from 0 to 1, rising by 0.10 per level by default.
         */
        public float level1SaveChance = 0.10F;
        public float level2SaveChance = 0.20F;
        public float level3SaveChance = 0.30F;
        public float level4SaveChance = 0.40F;
        public float level5SaveChance = 0.50F;
    }

    public static class DoubleShotSettings {
        public int cooldownTicks = 240;
        public int secondShotDelayTicks = 2;
    }
}
