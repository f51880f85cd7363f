/*
 * Holds the editable layout of the skill tree screen: a position and size for each node, a GUI
 * text size, and a node-level text size kept separately for each GUI scale from 1 to 8. All state
 * lives in static maps that start from hard-coded defaults. Class initialization then calls load,
 * which resets to those defaults and overlays JSON read from the source resources folder when one
 * is found near the game or working directory, or otherwise from the copy bundled on the
 * classpath. saveToDisk writes the current state back only to that source folder, so in a packaged
 * build edits last only until the next load.
 */
package com.drameno.nextlvl.skilltree.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.loading.FMLPaths;

public final class SkillTreePos {

    /**
     * This size is used for a node with no stored position and by the three-argument set, which
     * discards any larger size the node had.
     */
    public static final int DEFAULT_SIZE = 24;
    public static final int DEFAULT_GUI_TEXT_SIZE = 9;
    public static final int DEFAULT_NODE_LEVEL_TEXT_SIZE = 8;

    private SkillTreePos() {
    }

    /**
     * GUI scale keys run from 1 to 8, and every scale passed in or read from the game is clamped
     * into this range before use.
     */
    private static final int MIN_GUI_SCALE_KEY = 1;
    private static final int MAX_GUI_SCALE_KEY = 8;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final String RESOURCE_CLASSPATH =
            "/assets/nextlvl/skilltree/skilltree_positions.json";

    /**
     * This path is resolved against each candidate root in findDevResourceFile, so it matches only
     * when a root is the project folder that holds src/main/resources.
     */
    private static final String RESOURCE_RELATIVE_FILE =
            "src/main/resources/assets/nextlvl/skilltree/skilltree_positions.json";

    public record Pos(int x, int y, int size) {
    }

    /**
     * This map is filled only in the static block below. resetToDefaults copies it into POSITIONS,
     * which is the map that all reads and edits use. Three nodes share the default 185, 360, 80.
     */
    private static final Map<SkillTreeNodeId, Pos> DEFAULT_POSITIONS =
            new EnumMap<>(SkillTreeNodeId.class);

    private static final Map<SkillTreeNodeId, Pos> POSITIONS =
            new EnumMap<>(SkillTreeNodeId.class);

    private static int guiTextSize = DEFAULT_GUI_TEXT_SIZE;
    /**
     * Used as the fallback for scale keys that are absent from the map below, and written to JSON
     * as nodeLevelTextSize; it follows whichever per-scale size was set last.
     */
    private static int nodeLevelTextSize = DEFAULT_NODE_LEVEL_TEXT_SIZE;
    private static final Map<Integer, Integer> NODE_LEVEL_TEXT_SIZES_BY_GUI_SCALE = new HashMap<>();

    static {
        // This block comes after every field declaration because static initializers run in
        // textual order; placed earlier, the maps it fills and those that load touches would not
        // exist yet.
        DEFAULT_POSITIONS.put(SkillTreeNodeId.WARRIOR_BERSERK, new Pos(185, 360, 80));
        DEFAULT_POSITIONS.put(SkillTreeNodeId.MAGICIAN_ARCANE_FIREBALL, new Pos(185, 360, 80));
        DEFAULT_POSITIONS.put(SkillTreeNodeId.ROBBER_SHADOW_STEP, new Pos(185, 360, 80));
        DEFAULT_POSITIONS.put(SkillTreeNodeId.ROBBER_DAGGER_THROW, new Pos(334, 360, 80));
        DEFAULT_POSITIONS.put(SkillTreeNodeId.ROBBER_SHADOW_DASH, new Pos(483, 360, 80));
        DEFAULT_POSITIONS.put(SkillTreeNodeId.ROBBER_SHADOW_STEP_MASTERY, new Pos(334, 560, 72));
        DEFAULT_POSITIONS.put(SkillTreeNodeId.ROBBER_BLEEDING, new Pos(483, 560, 72));
        DEFAULT_POSITIONS.put(SkillTreeNodeId.ROBBER_EXPERIENCED_ARCHER, new Pos(700, 460, 80));
        DEFAULT_POSITIONS.put(SkillTreeNodeId.ROBBER_DOUBLE_SHOT, new Pos(700, 660, 80));
        DEFAULT_POSITIONS.put(SkillTreeNodeId.ROBBER_DOUBLE_JUMP, new Pos(700, 860, 80));

        resetToDefaults();
        // load resets again by itself and then overlays whatever JSON it finds; if no file or
        // resource can be read, the defaults set here remain.
        load();
    }

    public static Pos get(SkillTreeNodeId nodeId) {
        // A node with no entry gets a new Pos(0, 0, 24) that is not stored.
        return POSITIONS.getOrDefault(nodeId, new Pos(0, 0, DEFAULT_SIZE));
    }

    public static int getX(SkillTreeNodeId nodeId) {
        return get(nodeId).x();
    }

    public static int getY(SkillTreeNodeId nodeId) {
        return get(nodeId).y();
    }

    public static int getSize(SkillTreeNodeId nodeId) {
        return get(nodeId).size();
    }

    public static void set(SkillTreeNodeId nodeId, int x, int y) {
        // Size is reset to DEFAULT_SIZE, so moving a node drawn at 80 with this overload shrinks
        // it to 24.
        POSITIONS.put(nodeId, new Pos(x, y, DEFAULT_SIZE));
    }

    public static void set(SkillTreeNodeId nodeId, int x, int y, int size) {
        // Sizes below 8 are raised to 8, so 3 becomes 8; coordinates are not checked.
        POSITIONS.put(nodeId, new Pos(x, y, Math.max(8, size)));
    }

    public static int getGuiTextSize() {
        return guiTextSize;
    }

    public static void setGuiTextSize(int value) {
        // The value is clamped to 6..48, so 60 becomes 48 and 2 becomes 6.
        guiTextSize = Math.max(6, Math.min(48, value));
    }

    public static int getNodeLevelTextSize() {
        // The current scale is read on each call, so the same call can return a different size
        // after the player changes the GUI scale.
        return getNodeLevelTextSizeForGuiScale(getCurrentGuiScaleKey());
    }

    public static int getNodeLevelTextSizeForGuiScale(int guiScaleKey) {
        int safeKey = clampGuiScaleKey(guiScaleKey);
        return NODE_LEVEL_TEXT_SIZES_BY_GUI_SCALE.getOrDefault(safeKey, nodeLevelTextSize);
    }

    public static void setNodeLevelTextSize(int value) {
        setNodeLevelTextSizeForGuiScale(getCurrentGuiScaleKey(), value);
    }

    public static void setNodeLevelTextSizeForGuiScale(int guiScaleKey, int value) {
        int safeKey = clampGuiScaleKey(guiScaleKey);
        // The value is clamped to 6..32 and also becomes nodeLevelTextSize. For example, setting
        // key 3 to 40 stores 32 for key 3 and makes 32 the fallback.
        int safeValue = Math.max(6, Math.min(32, value));
        NODE_LEVEL_TEXT_SIZES_BY_GUI_SCALE.put(safeKey, safeValue);
        nodeLevelTextSize = safeValue;
    }

    public static int getCurrentGuiScaleKey() {
        Minecraft mc = Minecraft.m_91087_();

        // When Minecraft.m_91087_() or its m_91268_() is null, key 1 is used.
        if (mc == null || mc.m_91268_() == null) {
            return MIN_GUI_SCALE_KEY;
        }

        double currentGuiScale = mc.m_91268_().m_85449_();

        if (currentGuiScale <= 0.0D) {
            return MIN_GUI_SCALE_KEY;
        }

        // The reported scale is rounded and then clamped, so 2.6 gives 3 and 12 gives 8; a zero or
        // negative scale falls back to 1 above.
        return clampGuiScaleKey((int) Math.round(currentGuiScale));
    }

    public static void resetToDefaults() {
        // Clearing first drops any positions set through set. The loop below then stores 8 under
        // every key from 1 to 8, so after a reset each scale key has an entry.
        POSITIONS.clear();
        POSITIONS.putAll(DEFAULT_POSITIONS);
        guiTextSize = DEFAULT_GUI_TEXT_SIZE;
        nodeLevelTextSize = DEFAULT_NODE_LEVEL_TEXT_SIZE;
        NODE_LEVEL_TEXT_SIZES_BY_GUI_SCALE.clear();

        for (int guiScale = MIN_GUI_SCALE_KEY; guiScale <= MAX_GUI_SCALE_KEY; guiScale++) {
            NODE_LEVEL_TEXT_SIZES_BY_GUI_SCALE.put(guiScale, DEFAULT_NODE_LEVEL_TEXT_SIZE);
        }
    }

    public static void saveToDisk() {
        // A null target means no source resources folder was found, so nothing is written and only
        // a message is printed.
        Path target = findDevResourceFile();

        if (target == null) {
            System.out.println("[NextLVL] SkillTreePos: packaged build detected, editor changes are read-only without source resources");
            return;
        }

        try {
            // Write failures are caught and printed rather than thrown, so the in-memory layout is
            // kept either way.
            Files.createDirectories(target.getParent());

            JsonObject root = toJson();

            try (Writer writer = Files.newBufferedWriter(target, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }

            System.out.println("[NextLVL] SkillTreePos saved into mod resources: " + target.toAbsolutePath());
        } catch (IOException e) {
            System.out.println("[NextLVL] Failed to save skill tree positions: " + e.getMessage());
        }
    }

    public static void load() {
        // Resetting first means values missing from the JSON come back as defaults instead of
        // keeping earlier edits. The source file takes priority over the bundled resource when it
        // exists and parses.
        resetToDefaults();

        Path devFile = findDevResourceFile();
        if (devFile != null && loadFromPath(devFile, "mod resource file")) {
            return;
        }

        if (loadFromBundledResource()) {
            return;
        }

        System.out.println("[NextLVL] SkillTreePos: no internal resource found, using defaults");
    }

    private static JsonObject toJson() {
        JsonObject root = new JsonObject();

        // The output has a _meta object holding guiTextSize, nodeLevelTextSize and
        // nodeLevelTextSizesByGuiScale keyed "1" to "8", followed by one object per node name with
        // x, y and size.
        JsonObject meta = new JsonObject();
        meta.addProperty("guiTextSize", guiTextSize);
        meta.addProperty("nodeLevelTextSize", nodeLevelTextSize);

        JsonObject nodeLevelTextSizesByGuiScale = new JsonObject();
        for (int guiScale = MIN_GUI_SCALE_KEY; guiScale <= MAX_GUI_SCALE_KEY; guiScale++) {
            nodeLevelTextSizesByGuiScale.addProperty(
                    Integer.toString(guiScale),
                    getNodeLevelTextSizeForGuiScale(guiScale)
            );
        }
        meta.add("nodeLevelTextSizesByGuiScale", nodeLevelTextSizesByGuiScale);

        root.add("_meta", meta);

        // Every enum value is written, including any node without a stored position, which is then
        // saved as 0, 0, 24 from get.
        for (SkillTreeNodeId nodeId : SkillTreeNodeId.values()) {
            Pos pos = get(nodeId);
            JsonObject posJson = new JsonObject();
            posJson.addProperty("x", pos.x());
            posJson.addProperty("y", pos.y());
            posJson.addProperty("size", pos.size());
            root.add(nodeId.name(), posJson);
        }

        return root;
    }

    private static boolean loadFromPath(Path path, String label) {
        // Returns false for a missing file, a file that Gson reads as null (such as an empty one),
        // or any exception while reading or applying; a false result lets load try the bundled
        // copy.
        if (path == null || !Files.exists(path)) {
            return false;
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) {
                return false;
            }

            applyJson(root);
            System.out.println("[NextLVL] SkillTreePos loaded from " + label + ": " + path.toAbsolutePath());
            return true;
        } catch (Exception e) {
            System.out.println("[NextLVL] Failed to load " + label + ": " + e.getMessage());
            return false;
        }
    }

    private static boolean loadFromBundledResource() {
        // The leading slash makes the path absolute on the classpath rather than relative to this
        // class's package.
        try (InputStream stream = SkillTreePos.class.getResourceAsStream(RESOURCE_CLASSPATH)) {
            if (stream == null) {
                return false;
            }

            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root == null) {
                    return false;
                }

                applyJson(root);
                System.out.println("[NextLVL] SkillTreePos loaded from bundled resource: " + RESOURCE_CLASSPATH);
                return true;
            }
        } catch (Exception e) {
            System.out.println("[NextLVL] Failed to load bundled resource: " + e.getMessage());
            return false;
        }
    }

    private static void applyJson(JsonObject root) {
        if (root.has("_meta")) {
            JsonObject meta = root.getAsJsonObject("_meta");

            if (meta != null) {
                if (meta.has("guiTextSize")) {
                    setGuiTextSize(meta.get("guiTextSize").getAsInt());
                }

                // The per-scale map takes precedence over a single value. A lone nodeLevelTextSize
                // is applied to all eight keys only when the map is absent, and keys missing from
                // the map keep their current size.
                if (meta.has("nodeLevelTextSizesByGuiScale")) {
                    JsonObject sizes = meta.getAsJsonObject("nodeLevelTextSizesByGuiScale");

                    if (sizes != null) {
                        for (int guiScale = MIN_GUI_SCALE_KEY; guiScale <= MAX_GUI_SCALE_KEY; guiScale++) {
                            String key = Integer.toString(guiScale);
                            if (sizes.has(key)) {
                                setNodeLevelTextSizeForGuiScale(guiScale, sizes.get(key).getAsInt());
                            }
                        }
                    }
                } else if (meta.has("nodeLevelTextSize")) {
                    int legacyValue = meta.get("nodeLevelTextSize").getAsInt();
                    for (int guiScale = MIN_GUI_SCALE_KEY; guiScale <= MAX_GUI_SCALE_KEY; guiScale++) {
                        setNodeLevelTextSizeForGuiScale(guiScale, legacyValue);
                    }
                }
            }
        }

        for (SkillTreeNodeId nodeId : SkillTreeNodeId.values()) {
            // Iterating over the enum rather than the JSON means that unknown node names and the
            // _meta entry are ignored.
            if (!root.has(nodeId.name())) {
                continue;
            }

            // An entry that is not a JSON object makes getAsJsonObject throw, and the calling
            // loader catches this and reports a failed load.
            JsonObject posJson = root.getAsJsonObject(nodeId.name());
            if (posJson == null) {
                continue;
            }

            // Missing fields keep the node's current value. For example, {"x": 200} for
            // ROBBER_DAGGER_THROW after a reset gives 200, 360, 80; size is again raised to at
            // least 8.
            int x = posJson.has("x") ? posJson.get("x").getAsInt() : getX(nodeId);
            int y = posJson.has("y") ? posJson.get("y").getAsInt() : getY(nodeId);
            int size = posJson.has("size") ? posJson.get("size").getAsInt() : getSize(nodeId);
            POSITIONS.put(nodeId, new Pos(x, y, Math.max(8, size)));
        }
    }

    private static int clampGuiScaleKey(int guiScaleKey) {
        return Math.max(MIN_GUI_SCALE_KEY, Math.min(MAX_GUI_SCALE_KEY, guiScaleKey));
    }

    // Looks for the source resources folder near the game or working directory (development setup only).
    private static Path findDevResourceFile() {
        Path gameDir = FMLPaths.GAMEDIR.get().toAbsolutePath().normalize();
        Path cwd = Path.of("").toAbsolutePath().normalize();

        // Roots are tried in this order and the first match wins; getParent can return null at a
        // filesystem root, which is why nulls are skipped. For example, a game dir of project/run
        // resolves through its parent to
        // project/src/main/resources/assets/nextlvl/skilltree/skilltree_positions.json.
        Path[] roots = new Path[]{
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
            Path parent = candidate.getParent();

            // Only the folder has to exist, not the file itself. This lets saveToDisk create the
            // file on the first save, while load finds nothing to read and falls back to the
            // bundled copy.
            if (parent != null && Files.exists(parent)) {
                return candidate;
            }
        }

        return null;
    }
}
