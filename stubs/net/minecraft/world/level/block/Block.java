// Stand-in for Minecraft 1.20.1's Block (SRG names); only what NextLVL calls.
package net.minecraft.world.level.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { }
    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) { }
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) { }
    public Item m_5456_() { return BlockItem.byBlock(this); }

    /**
     * What breaking the block drops: from its loot table (data/NS/loot_tables/blocks/NAME.json on the classpath: item
     * entries, block_state_property and survives_explosion conditions); nothing without one.
     */
    public List<ItemStack> getDrops(BlockState state) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        InputStream in = key == null ? null : Block.class.getClassLoader()
                .getResourceAsStream("data/" + key.getNamespace() + "/loot_tables/blocks/" + key.getPath() + ".json");
        if (in == null) return List.of();
        List<ItemStack> drops = new ArrayList<>();
        JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement pool : table.getAsJsonArray("pools")) {
            if (!holds(pool.getAsJsonObject(), state)) continue;
            for (JsonElement e : pool.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                // Takes the first passing item entry and drops one of it per pool; Minecraft rolls
                // each pool, picks among entries by weight and applies count functions.
                Item item = entry.get("type").getAsString().endsWith("item") && holds(entry, state) ? Items.byName(entry.get("name").getAsString()) : null;
                if (item != null) {
                    drops.add(new ItemStack(item));
                    break;
                }
            }
        }
        return drops;
    }

    private static boolean holds(JsonObject o, BlockState state) {
        if (!o.has("conditions")) return true;
        for (JsonElement c : o.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            String type = cond.get("condition").getAsString();
            if (type.endsWith("block_state_property")) {
                for (Map.Entry<String, JsonElement> p : cond.getAsJsonObject("properties").entrySet()) {
                    if (!p.getValue().getAsString().equals(state.valueName(p.getKey()))) return false;
                }
            } else if (!type.endsWith("survives_explosion")) return false;
        }
        return true;
    }

    /** A box in sixteenths of a block. */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /** Drops the stack as an item entity in the middle of the block. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        // Fixed spot with no random offset and no block-drops game rule check, unlike Minecraft.
        level.m_7967_(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5, stack));
    }

    /**
     * Prints the block's item; Minecraft prints the block's registry name.
     */
    @Override public String toString() { return "Block{" + m_5456_() + "}"; }
}
