/*
 * Extends the player inventory screen with a second page that lists five stats and lets the player
 * spend free points through '+' buttons, plus two tabs above the frame to switch between the
 * pages. A static event handler swaps each plain inventory screen being opened for this one. The
 * statsTabActive flag drives the rest: rendering either defers to the inherited drawing or draws
 * the frame, page and buttons itself, and clicks go to the tabs first, then to visible buttons,
 * then to the inherited handler. Button visibility, enabled state and position are refreshed from
 * ClientPlayerStats and the f_97735_/f_97736_ origin. A button press only sends an
 * UpgradeStatPacket to the server.
 */
package com.drameno.nextlvl.attributes.screen;

import com.drameno.nextlvl.NextLVLMod;
import com.drameno.nextlvl.attributes.api.StatType;
import com.drameno.nextlvl.attributes.client.ClientPlayerStats;
import com.drameno.nextlvl.network.packet.UpgradeStatPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Vanilla inventory with two creative-style tabs above it: Inventory and Stats. The stats tab
 * replaces the inventory interior with a page listing the player's stats and "+" buttons to spend
 * free points.
 *
 * <p>Tabs are drawn from {@code nextlvl/textures/gui/stats_inventory_creative_tabs.png} (56×32):
 * the active tab uses the left half (u=0), inactive tabs the right half (u=28).
 *
 * <p>The stats page background is 166×155 and is placed 5px inside the inventory's top-left corner.
 * Stat names are drawn from the row's left edge, values right-aligned left of the buttons.
 */
public class StatsInventoryScreen extends InventoryScreen {
    private static final ResourceLocation VANILLA_INVENTORY_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/inventory.png");
    private static final ResourceLocation TABS_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/stats_inventory_creative_tabs.png");
    private static final ResourceLocation STATS_PAGE_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/stats_page_background.png");

    /**
     * Each tab is 28×32, so the two cells side by side fill the 56×32 sheet; the tabs sit edge to
     * edge on screen, the stats tab starting 28px right of the inventory tab.
     */
    private static final int TAB_WIDTH = 28;
    private static final int TAB_HEIGHT = 32;
    private static final int TAB_ACTIVE_SHIFT_Y = 4;
    private static final int TAB_INACTIVE_SHIFT_Y = 2;
    private static final int TAB_TEXTURE_WIDTH = 56;
    private static final int TAB_TEXTURE_HEIGHT = 32;

    /**
     * Shared static stacks, only ever passed to the icon drawing call in drawTab.
     */
    private static final ItemStack INVENTORY_TAB_ICON = new ItemStack(Items.f_42009_);
    private static final ItemStack STATS_TAB_ICON = new ItemStack(Items.f_42680_);

    private static final int PAGE_MARGIN_X = 5;
    private static final int PAGE_MARGIN_TOP = 5;
    private static final int PAGE_WIDTH = 166;
    /** Matches {@code stats_page_background.png} height. */
    private static final int PAGE_HEIGHT = 155;
    private static final int HEADER_TEXT_Y = 15;
    private static final float HEADER_TEXT_SCALE = 0.82F;
    private static final int FREE_POINTS_TEXT_Y = 34;
    private static final float FREE_POINTS_TEXT_SCALE = 0.76F;

    /**
     * Row r's button top is pageY + 52 + 18r - 1 and its text top is pageY + 52 + 18r + 4; for row
     * 2 that is pageY + 87 and pageY + 92, so the text sits 5px below the top of its 18px button.
     */
    private static final int CONTENT_FIRST_ROW_Y = 52;
    private static final int CONTENT_ROW_STEP = 18;
    private static final int ROW_TEXT_Y_OFFSET = 4;
    /** Stat names: smaller than the numeric value. */
    private static final float ROW_NAME_TEXT_SCALE = 0.82F;
    /** Stat values: slightly larger than the name. */
    private static final float ROW_VALUE_TEXT_SCALE = 0.90F;
    /** Left edge of the stat names. */
    private static final int STAT_NAME_X = 13;
    /** Value column: right edge (unscaled px). */
    private static final int STAT_VALUE_RIGHT_X = 120;
    /**
     * Buttons span x 130 to 147 of the 166px page, leaving 10px between the value column's right
     * edge at 120 and the button.
     */
    private static final int STAT_BUTTON_X = 130;
    private static final int STAT_BUTTON_SIZE = 18;

    private static final int COLOR_TITLE = 0xFF7A5228;
    private static final int COLOR_FREE_POINTS = 0xFF8C6239;
    private static final int COLOR_STAT_NAME = 0xFF5A3D1F;
    private static final int COLOR_STAT_VALUE = 0xFF3F2A14;

    /**
     * Decides which page is drawn, whether the buttons are visible and how clicks are routed; set
     * only by the constructor and setStatsTabActive.
     */
    private boolean statsTabActive;
    /**
     * Row indices here must match those passed to drawStatRow, or a '+' button would line up with
     * the wrong stat.
     */
    private final List<StatButtonEntry> statButtons = new ArrayList<>();
    /**
     * Origin used by the last layout; starting at Integer.MIN_VALUE makes any real origin differ
     * from it until updateLayout has run.
     */
    private int lastLeftPos = Integer.MIN_VALUE;
    private int lastTopPos = Integer.MIN_VALUE;

    public StatsInventoryScreen(Player player) {
        this(player, false);
    }

    /**
     * openStatsTab true starts on the stats page; the one-argument constructor, used by
     * InventoryReplacement, starts on the inventory.
     */
    public StatsInventoryScreen(Player player, boolean openStatsTab) {
        super(player);
        this.statsTabActive = openStatsTab;
    }

    @Override
    protected void m_7856_() {
        // Runs the inherited setup first, then clears statButtons so only this call's five buttons
        // are tracked, adds them in the same 0–4 order drawStatRow uses, and positions and enables
        // them at once.
        super.m_7856_();
        statButtons.clear();
        addStatButton(StatType.STRENGTH, 0);
        addStatButton(StatType.AGILITY, 1);
        addStatButton(StatType.INTELLECT, 2);
        addStatButton(StatType.LUCK, 3);
        addStatButton(StatType.ENDURANCE, 4);
        updateLayout();
        updateStatButtonsState();
    }

    private void addStatButton(StatType statType, int row) {
        // Built at 0,0 as an 18px square and moved by updateLayout; the handler captures statType,
        // so each button upgrades only its own stat.
        Button button = this.m_142416_(Button.m_253074_(Component.m_237113_("+"), ignored -> upgradeStat(statType))
                .m_252987_(0, 0, STAT_BUTTON_SIZE, STAT_BUTTON_SIZE)
                .m_253136_());
        statButtons.add(new StatButtonEntry(row, button));
    }

    private void upgradeStat(StatType statType) {
        // Only asks the server to spend a point; nothing local changes, so the page keeps showing
        // ClientPlayerStats until those values change.
        NextLVLMod.CHANNEL.send(PacketDistributor.SERVER.noArg(), new UpgradeStatPacket(statType.getId()));
    }

    private void setStatsTabActive(boolean active) {
        this.statsTabActive = active;
        // Passing null to m_7522_ drops any focus a '+' button got from the click handler, so it
        // does not stay focused after a tab switch.
        this.m_7522_(null);
        updateStatButtonsState();
    }

    private void updateStatButtonsState() {
        // f_93624_, which gates drawing and clicks in this class, follows the tab; f_93623_ is
        // true only on the stats tab with at least one free point, so zero or a negative count
        // leaves the buttons shown but not active.
        boolean hasFreePoints = statsTabActive && ClientPlayerStats.freePoints > 0;
        for (StatButtonEntry entry : statButtons) {
            entry.button().f_93624_ = statsTabActive;
            entry.button().f_93623_ = hasFreePoints;
        }
    }

    private void updateLayout() {
        int pageX = getStatsPageX();
        int pageY = getStatsPageY();
        for (StatButtonEntry entry : statButtons) {
            // The -1 lifts each button 1px above its row; row 4 lands at pageY + 52 + 72 - 1 =
            // pageY + 123.
            int y = pageY + CONTENT_FIRST_ROW_Y + entry.row() * CONTENT_ROW_STEP - 1;
            entry.button().m_264152_(pageX + STAT_BUTTON_X, y);
        }
        // Recording the origin lets m_181908_ and the render method skip re-layout until the
        // origin moves.
        lastLeftPos = this.f_97735_;
        lastTopPos = this.f_97736_;
    }

    private int getStatsPageX() {
        return this.f_97735_ + PAGE_MARGIN_X;
    }

    private int getStatsPageY() {
        return this.f_97736_ + PAGE_MARGIN_TOP;
    }

    private TabBounds getInventoryTabBounds() {
        // The 32px box ends just above f_97736_: with f_97736_ = 100 it covers y 68 to 99.
        return new TabBounds(this.f_97735_, this.f_97736_ - TAB_HEIGHT, TAB_WIDTH, TAB_HEIGHT);
    }

    private TabBounds getStatsTabBounds() {
        return new TabBounds(this.f_97735_ + TAB_WIDTH, this.f_97736_ - TAB_HEIGHT, TAB_WIDTH, TAB_HEIGHT);
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        // Moves the buttons again whenever the origin has changed since the last layout, so they
        // keep following the frame.
        if (this.f_97735_ != lastLeftPos || this.f_97736_ != lastTopPos) {
            updateLayout();
        }
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Tabs and stats page are custom; do not draw vanilla inventory title lines.
    }

    @Override
    protected boolean m_6774_(int mouseX, int mouseY, int imageWidth, int imageHeight, double pointX, double pointY) {
        // While the stats tab is shown this returns false for every region checked, so nothing
        // under the page counts as under the cursor; otherwise the inherited check applies.
        if (statsTabActive) {
            return false;
        }
        return super.m_6774_(mouseX, mouseY, imageWidth, imageHeight, pointX, pointY);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Same origin check as m_181908_, so buttons are in place even on a frame drawn before the
        // next tick.
        if (this.f_97735_ != lastLeftPos || this.f_97736_ != lastTopPos) {
            updateLayout();
        }
        // Refreshed every frame so a change in ClientPlayerStats.freePoints enables or disables
        // the buttons without reopening the screen.
        updateStatButtonsState();
        // This branch returns before the inherited render, so nothing from it is drawn; the
        // buttons are drawn by renderStatsPage instead.
        if (statsTabActive) {
            // Dim the world behind the screen.
            this.m_280273_(guiGraphics);
            renderStatsTabBackground(guiGraphics);
            renderStatsPage(guiGraphics, mouseX, mouseY, partialTick);
            renderTabs(guiGraphics, mouseX, mouseY);
            renderTabTooltips(guiGraphics, mouseX, mouseY);
            return;
        }

        // On the inventory tab the inherited render draws the screen and the tabs are drawn over
        // it.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        renderTabs(guiGraphics, mouseX, mouseY);
        renderTabTooltips(guiGraphics, mouseX, mouseY);
    }

    /** Vanilla inventory frame with {@link #STATS_PAGE_TEXTURE} drawn over its interior. */
    private void renderStatsTabBackground(GuiGraphics guiGraphics) {
        // Draws the f_97726_ by f_97727_ region from the top-left of a 256×256 sheet at the
        // origin; the page texture is then drawn over its interior.
        guiGraphics.m_280163_(VANILLA_INVENTORY_TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_, 256, 256);

        int pageX = getStatsPageX();
        int pageY = getStatsPageY();
        // Draw size equals the texture size passed in, so the whole 166×155 image is drawn once at
        // 1:1.
        guiGraphics.m_280163_(STATS_PAGE_TEXTURE, pageX, pageY, 0, 0, PAGE_WIDTH, PAGE_HEIGHT, PAGE_WIDTH, PAGE_HEIGHT);
    }

    /** Draws the page text and the visible upgrade buttons. */
    private void renderStatsPage(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int pageX = getStatsPageX();
        int pageY = getStatsPageY();
        renderStatsPageContents(guiGraphics, pageX, pageY, PAGE_WIDTH);
        for (StatButtonEntry entry : statButtons) {
            // updateStatButtonsState runs just before this in the render method, so on the stats
            // tab every button passes this check.
            if (entry.button().f_93624_) {
                entry.button().m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            }
        }
    }

    private void renderTabs(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        TabBounds inventoryTab = getInventoryTabBounds();
        TabBounds statsTab = getStatsTabBounds();
        boolean inventoryActive = !statsTabActive;
        // The inactive tab is drawn first and the active one last, so where they overlap the
        // active tab covers the other.
        if (inventoryActive) {
            drawTab(guiGraphics, statsTab, false, statsTab.contains(mouseX, mouseY), STATS_TAB_ICON);
            drawTab(guiGraphics, inventoryTab, true, inventoryTab.contains(mouseX, mouseY), INVENTORY_TAB_ICON);
        } else {
            drawTab(guiGraphics, inventoryTab, false, inventoryTab.contains(mouseX, mouseY), INVENTORY_TAB_ICON);
            drawTab(guiGraphics, statsTab, true, statsTab.contains(mouseX, mouseY), STATS_TAB_ICON);
        }
    }

    /**
     * Draws one tab above the inventory. Active tabs use the left half of the tab sheet and are
     * shifted down by {@link #TAB_ACTIVE_SHIFT_Y}; inactive tabs use the right half, are shifted by
     * {@link #TAB_INACTIVE_SHIFT_Y} and move 1px further down while hovered. The tab and its icon
     * are drawn at a raised z so they sit above the screen contents.
     */
    private void drawTab(GuiGraphics guiGraphics, TabBounds bounds, boolean active, boolean hovered, ItemStack icon) {
        int sourceU = active ? 0 : TAB_WIDTH;
        // With f_97736_ = 100, bounds.y is 68: an active tab is drawn at 72 with its icon at 82,
        // an inactive one at 70 (71 when hovered) with its icon at 77 (78).
        int renderY = bounds.y() + (active ? TAB_ACTIVE_SHIFT_Y : TAB_INACTIVE_SHIFT_Y);
        if (hovered && !active) {
            renderY += 1;
        }
        var pose = guiGraphics.m_280168_();
        pose.m_85836_();
        // The translate sits between the push and the pop, so the raised z applies only to this
        // tab and its icon.
        pose.m_252880_(0.0F, 0.0F, 250.0F);
        guiGraphics.m_280163_(
                TABS_TEXTURE,
                bounds.x(),
                renderY,
                sourceU,
                0,
                bounds.width(),
                bounds.height(),
                TAB_TEXTURE_WIDTH,
                TAB_TEXTURE_HEIGHT
        );

        int iconX = bounds.x() + 6;
        int iconY = renderY + (active ? 10 : 7);
        guiGraphics.m_280480_(icon, iconX, iconY);
        pose.m_85849_();
    }

    private void renderTabTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        TabBounds inventoryTab = getInventoryTabBounds();
        TabBounds statsTab = getStatsTabBounds();
        // The two boxes are half-open and adjacent, so a point hits at most one; the early return
        // just ends the method once a tooltip is drawn.
        if (inventoryTab.contains(mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("container.inventory"), mouseX, mouseY);
            return;
        }
        if (statsTab.contains(mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("screen.nextlvl.stats.title"), mouseX, mouseY);
        }
    }

    /**
     * Title and free points are centered on {@code renderWidth/2}; stat rows follow below via
     * {@link #drawStatRow}.
     */
    private void renderStatsPageContents(GuiGraphics guiGraphics, int pageX, int pageY, int renderWidth) {
        // renderWidth is PAGE_WIDTH here, so both header lines center on pageX + 83.
        drawCenteredScaledString(guiGraphics, Component.m_237115_("screen.nextlvl.stats.title"),
                pageX + renderWidth / 2, pageY + HEADER_TEXT_Y, HEADER_TEXT_SCALE, COLOR_TITLE);
        drawCenteredScaledString(guiGraphics, Component.m_237110_("screen.nextlvl.free_points", ClientPlayerStats.freePoints),
                pageX + renderWidth / 2, pageY + FREE_POINTS_TEXT_Y, FREE_POINTS_TEXT_SCALE, COLOR_FREE_POINTS);
        drawStatRow(guiGraphics, Component.m_237115_("stat.nextlvl.strength"), ClientPlayerStats.strength, 0, pageX, pageY);
        drawStatRow(guiGraphics, Component.m_237115_("stat.nextlvl.agility"), ClientPlayerStats.agility, 1, pageX, pageY);
        drawStatRow(guiGraphics, Component.m_237115_("stat.nextlvl.intellect"), ClientPlayerStats.intellect, 2, pageX, pageY);
        drawStatRow(guiGraphics, Component.m_237115_("stat.nextlvl.luck"), ClientPlayerStats.luck, 3, pageX, pageY);
        drawStatRow(guiGraphics, Component.m_237115_("stat.nextlvl.endurance"), ClientPlayerStats.endurance, 4, pageX, pageY);
    }

    private void drawStatRow(GuiGraphics guiGraphics, Component name, int value, int row, int pageX, int pageY) {
        // Names start at pageX + 13 and values end at pageX + 120, both ROW_TEXT_Y_OFFSET below
        // the row top.
        int y = pageY + CONTENT_FIRST_ROW_Y + row * CONTENT_ROW_STEP + ROW_TEXT_Y_OFFSET;
        drawScaledString(guiGraphics, name, pageX + STAT_NAME_X, y, ROW_NAME_TEXT_SCALE, COLOR_STAT_NAME);
        drawRightAlignedScaledString(guiGraphics, Component.m_237113_(String.valueOf(value)),
                pageX + STAT_VALUE_RIGHT_X, y, ROW_VALUE_TEXT_SCALE, COLOR_STAT_VALUE);
    }

    private void drawScaledString(GuiGraphics guiGraphics, Component text, int x, int y, float scale, int color) {
        var pose = guiGraphics.m_280168_();
        pose.m_85836_();
        // Scaling the pose multiplies drawn coordinates by scale, so they are divided by it first:
        // x = 100 at 0.82 becomes round(121.95) = 122, drawn at about 100.04; rounding can shift
        // text by under one scaled pixel.
        pose.m_85841_(scale, scale, 1.0F);
        guiGraphics.m_280614_(this.f_96547_, text, Math.round(x / scale), Math.round(y / scale), color, false);
        pose.m_85849_();
    }

    private void drawCenteredScaledString(GuiGraphics guiGraphics, Component text, int centerX, int y, float scale, int color) {
        var pose = guiGraphics.m_280168_();
        pose.m_85836_();
        pose.m_85841_(scale, scale, 1.0F);
        // Halving the measured length in scaled space centers the text on centerX: with centerX
        // 200, scale 0.82 and 50 from m_92852_, drawX = round(243.90 - 25) = 219, and 219 to 269
        // maps to about 179.6 to 220.6 on screen.
        float scaledCenter = centerX / scale;
        int drawX = Math.round(scaledCenter - this.f_96547_.m_92852_(text) / 2.0F);
        guiGraphics.m_280614_(this.f_96547_, text, drawX, Math.round(y / scale), color, false);
        pose.m_85849_();
    }

    /** Right edge in logical (pre-scale) pixels, like {@link #drawCenteredScaledString} centering. */
    private void drawRightAlignedScaledString(GuiGraphics guiGraphics, Component text, int rightX, int y, float scale, int color) {
        var pose = guiGraphics.m_280168_();
        pose.m_85836_();
        pose.m_85841_(scale, scale, 1.0F);
        float scaledRight = rightX / scale;
        // Subtracting the full measured length makes the text end at rightX: with rightX 120 at
        // scale 0.90 and a length of 12, drawX = round(133.33 - 12) = 121, ending near 119.7 on
        // screen.
        int drawX = Math.round(scaledRight - this.f_96547_.m_92852_(text));
        guiGraphics.m_280614_(this.f_96547_, text, drawX, Math.round(y / scale), color, false);
        pose.m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 switches tabs, and a click on a tab is consumed even when that tab is
        // already active.
        if (button == 0) {
            if (getInventoryTabBounds().contains(mouseX, mouseY)) {
                setStatsTabActive(false);
                return true;
            }
            if (getStatsTabBounds().contains(mouseX, mouseY)) {
                setStatsTabActive(true);
                return true;
            }
        }

        // On the stats tab a visible button that accepts the click gets focus and ends handling;
        // any other click inside the frame is consumed before the inherited handler, while clicks
        // outside the frame still reach it.
        if (statsTabActive) {
            for (StatButtonEntry entry : statButtons) {
                if (entry.button().f_93624_ && entry.button().m_6375_(mouseX, mouseY, button)) {
                    this.m_7522_(entry.button());
                    return true;
                }
            }
            if (isInsideStatsArea(mouseX, mouseY)) {
                return true;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    private boolean isInsideStatsArea(double mouseX, double mouseY) {
        // Covers the whole frame, f_97726_ by f_97727_ from the origin, not just the 166×155 page;
        // the right and bottom edges are excluded.
        return mouseX >= this.f_97735_ && mouseX < this.f_97735_ + this.f_97726_
                && mouseY >= this.f_97736_ && mouseY < this.f_97736_ + this.f_97727_;
    }

    /**
     * row (0–4) ties a button to its stat row for layout.
     */
    private record StatButtonEntry(int row, Button button) {}

    private record TabBounds(int x, int y, int width, int height) {
        private boolean contains(double mouseX, double mouseY) {
            // Half-open on both axes: x itself is inside, x + width is not.
            return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
        }
    }

    @Mod.EventBusSubscriber(modid = "nextlvl", value = Dist.CLIENT)
    public static class InventoryReplacement {

        @SubscribeEvent
        public static void onScreenOpening(ScreenEvent.Opening event) {
            // Screens that already are StatsInventoryScreen pass through unchanged, so one opened
            // on the stats tab is not swapped for a new one starting on the inventory tab.
            if (event.getNewScreen() instanceof InventoryScreen && !(event.getNewScreen() instanceof StatsInventoryScreen)) {
                event.setNewScreen(new StatsInventoryScreen(Minecraft.m_91087_().f_91074_));
            }
        }
    }
}
