/*
 * Client screen that lets the player pick one class from ModPlayerClasses.ALL and sends the choice
 * to the server. On its first setup pass it sets the GUI scale option to 0 and remembers the
 * earlier value, which m_7861_ writes back. recalcLayout fills the bg and content fields and the
 * card list, and both drawing and click handling read them. A left click on a card stores its id
 * in selectedClassId and updateConfirmButton relabels the button. Confirming sends
 * SelectPlayerClassPacket with that id's network id.
 */
package com.drameno.nextlvl.classselection.screen;

import com.drameno.nextlvl.NextLVLMod;
import com.drameno.nextlvl.client.hud.GuiLayoutConfig;
import com.drameno.nextlvl.network.packet.SelectPlayerClassPacket;
import com.drameno.nextlvl.playerclass.api.IPlayerClassDefinition;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.registry.ModPlayerClasses;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.PacketDistributor;

/**
 * Holds at most one selected id at a time. Clicks that arrive before the first layout find an
 * empty card list and go to the parent handler.
 */
public class ClassSelectionScreen extends Screen {
    private static final ResourceLocation BACKGROUND =
        ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/class_background.png");

    private static final ResourceLocation FANTASY_FONT =
        ResourceLocation.fromNamespaceAndPath("nextlvl", "fantasy");

    /**
     * Pixel sizes of the two textures. They drive the cover scale and the card aspect, and they
     * also serve as both the source region and the texture size when blitting, so each image is
     * drawn whole.
     */
    private static final int BG_TEX_WIDTH = 1536;
    private static final int BG_TEX_HEIGHT = 1024;
    private static final int CARD_TEX_WIDTH = 1024;
    private static final int CARD_TEX_HEIGHT = 1536;
    /**
     * Width over height of a card texture, 1024/1536 ≈ 0.667. A card 100 wide therefore gets
     * round(100 / 0.667) = 150 high.
     */
    private static final float CARD_ASPECT = CARD_TEX_WIDTH / (float) CARD_TEX_HEIGHT;

    /**
     * Where the background is drawn. The offsets go negative when the cover-scaled image is larger
     * than the screen, so the overflow is cropped evenly on both sides.
     */
    private int bgX;
    private int bgY;
    private int bgRenderWidth;
    private int bgRenderHeight;
    /**
     * Centered box that the title block, card row and footer are measured from.
     */
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    /**
     * Rebuilt from scratch by every recalcLayout, so hit tests and drawing always use the latest
     * size. Its order follows ModPlayerClasses.ALL.
     */
    private final List<Card> cards = new ArrayList<>();
    private PlayerClassId selectedClassId;
    private Button confirmButton;
    /**
     * Non-null only while this screen has changed the scale option and still owes a restore.
     */
    private Integer previousGuiScale = null;
    /**
     * Set on the first setup pass that has a client, even when no change is made. This means the
     * switch is tried once per screen instance.
     */
    private boolean autoGuiScaleApplied = false;

    public ClassSelectionScreen() {
        super(Component.m_237115_("screen.nextlvl.class_selection.title"));
    }

    @Override
    protected void m_7856_() {
        // When the option was just changed, setup stops here. On the following pass the flag is
        // already set, so the method returns false and the layout is built.
        if (applyAutoGuiScaleIfNeeded()) {
            return;
        }

        recalcLayout();

        // The button is centered horizontally and placed a fixed offset above the bottom edge.
        // m_6574_ repeats the same numbers.
        confirmButton = Button.m_253074_(
                Component.m_237115_("screen.nextlvl.class_selection.select"),
                button -> confirmSelection()
            )
            .m_252987_(
                f_96543_ / 2 - GuiLayoutConfig.CONFIRM_BUTTON_WIDTH / 2,
                f_96544_ - GuiLayoutConfig.CONFIRM_BUTTON_BOTTOM_OFFSET,
                GuiLayoutConfig.CONFIRM_BUTTON_WIDTH,
                GuiLayoutConfig.CONFIRM_BUTTON_HEIGHT
            )
            .m_253136_();

        m_142416_(confirmButton);
        // The button starts with the select label and the inactive flag until a card is clicked.
        updateConfirmButton();
    }

    // Switches to automatic GUI scale once; the display resize re-runs init with the new size.
    private boolean applyAutoGuiScaleIfNeeded() {
        // With no client, nothing happens and the flag stays false, so a later pass can still try.
        if (f_96541_ == null) {
            return false;
        }
        if (autoGuiScaleApplied) {
            return false;
        }
        autoGuiScaleApplied = true;

        int currentGuiScale = f_96541_.f_91066_.m_231928_().m_231551_();
        // A value of 0 needs no change. previousGuiScale stays null, so there is nothing to
        // restore later.
        if (currentGuiScale == 0) {
            return false;
        }

        // The old value is stored before 0 is written, and m_5741_ then applies the new setting.
        previousGuiScale = currentGuiScale;
        f_96541_.f_91066_.m_231928_().m_231514_(0);
        f_96541_.m_5741_();
        return true;
    }

    /**
     * Undoes applyAutoGuiScaleIfNeeded. Clearing previousGuiScale makes a second call do nothing.
     */
    private void restorePreviousGuiScale() {
        if (f_96541_ == null) {
            return;
        }
        if (previousGuiScale == null) {
            return;
        }

        f_96541_.f_91066_.m_231928_().m_231514_(previousGuiScale);
        f_96541_.m_5741_();
        previousGuiScale = null;
    }

    private void recalcLayout() {
        // The larger ratio covers the screen. For example, 480x270 gives max(0.3125, 0.264) =
        // 0.3125, so the image is drawn at 480x320 with bgX 0 and bgY -25, cropping 25 pixels top
        // and bottom.
        float bgScale = Math.max(f_96543_ / (float) BG_TEX_WIDTH, f_96544_ / (float) BG_TEX_HEIGHT);
        bgRenderWidth = Math.round(BG_TEX_WIDTH * bgScale);
        bgRenderHeight = Math.round(BG_TEX_HEIGHT * bgScale);
        bgX = (f_96543_ - bgRenderWidth) / 2;
        bgY = (f_96544_ - bgRenderHeight) / 2;

        // The size is the screen minus its margins, capped at the configured maximum but never
        // below 320x240. On very small screens contentX and contentY therefore go negative.
        contentWidth = Math.max(
            320,
            Math.min(f_96543_ - GuiLayoutConfig.CONTENT_SIDE_MARGIN, GuiLayoutConfig.CONTENT_MAX_WIDTH)
        );
        contentHeight = Math.max(
            240,
            Math.min(f_96544_ - GuiLayoutConfig.CONTENT_HEIGHT_MARGIN, GuiLayoutConfig.CONTENT_MAX_HEIGHT)
        );
        contentX = (f_96543_ - contentWidth) / 2;
        contentY = (f_96544_ - contentHeight) / 2;

        int cardsAreaY = contentY + GuiLayoutConfig.TITLE_BLOCK_HEIGHT + GuiLayoutConfig.CARDS_TOP_GAP;
        // The card row gets what is left after the title block, the footer and both gaps.
        int cardsAreaHeight = contentHeight - GuiLayoutConfig.TITLE_BLOCK_HEIGHT - GuiLayoutConfig.FOOTER_RESERVED - GuiLayoutConfig.CARDS_TOP_GAP - GuiLayoutConfig.CARDS_BOTTOM_GAP;

        // The gap scales with the content width, e.g. 480 / 30 = 16, before it is clamped to the
        // configured range.
        int gap = clamp(contentWidth / 30, GuiLayoutConfig.CARD_GAP_MIN, GuiLayoutConfig.CARD_GAP_MAX);
        // Two width limits are computed: one from three columns sharing the width, and one from
        // the height the row allows converted through the aspect. The smaller one wins, so the
        // card fits both ways.
        int maxCardWidthByWidth = (contentWidth - gap * 2) / 3;
        maxCardWidthByWidth = (int) (maxCardWidthByWidth * GuiLayoutConfig.CARD_WIDTH_SCALE);
        int maxCardHeightByHeight = (int) (cardsAreaHeight * GuiLayoutConfig.CARD_HEIGHT_SCALE);
        int maxCardWidthByHeight = Math.round(maxCardHeightByHeight * CARD_ASPECT);

        int cardWidth = Math.min(maxCardWidthByWidth, maxCardWidthByHeight);
        int cardHeight = Math.round(cardWidth / CARD_ASPECT);
        // The minimums are applied separately after the aspect math, so a card can leave the 2:3
        // shape when a minimum wins.
        cardWidth = Math.max(GuiLayoutConfig.CARD_MIN_WIDTH, cardWidth);
        cardHeight = Math.max(GuiLayoutConfig.CARD_MIN_HEIGHT, cardHeight);
        int totalCardsWidth = cardWidth * 3 + gap * 2;
        int startX = (f_96543_ - totalCardsWidth) / 2;
        // The card is centered vertically when it fits. A taller card is top-aligned through
        // max(0, …). Either way it is then shifted by the row offset.
        int cardsY = cardsAreaY + Math.max(0, (cardsAreaHeight - cardHeight) / 2) + GuiLayoutConfig.CARD_ROW_Y_OFFSET;

        cards.clear();
        // Each definition takes the next slot to the right in list order. The total width used for
        // centering is computed for three cards.
        for (int i = 0; i < ModPlayerClasses.ALL.size(); i++) {
            IPlayerClassDefinition definition = ModPlayerClasses.ALL.get(i);
            int x = startX + (cardWidth + gap) * i;
            cards.add(new Card(definition, x, cardsY, cardWidth, cardHeight));
        }
    }

    private void updateConfirmButton() {
        if (confirmButton == null) {
            return;
        }

        // NONE is treated the same as no choice.
        if (selectedClassId == null || selectedClassId == PlayerClassId.NONE) {
            confirmButton.f_93623_ = false;
            confirmButton.m_93666_(Component.m_237115_("screen.nextlvl.class_selection.select"));
        } else {
            confirmButton.f_93623_ = true;
            confirmButton.m_93666_(Component.m_237115_("screen.nextlvl.class_selection.confirm"));
        }
    }

    private void confirmSelection() {
        // The callback checks again, so no packet is ever sent without a real class.
        if (selectedClassId == null || selectedClassId == PlayerClassId.NONE) {
            return;
        }

        // Only the numeric network id travels to the server.
        NextLVLMod.CHANNEL.send(
            PacketDistributor.SERVER.noArg(),
            new SelectPlayerClassPacket(selectedClassId.getNetworkId())
        );
        if (f_96541_ != null) {
            f_96541_.m_91152_(null);
        }
    }

    /**
     * After the parent handles the new size, the layout and button bounds are recomputed from the
     * current size fields. This is skipped until the auto-scale pass has run.
     */
    @Override
    public void m_6574_(Minecraft minecraft, int width, int height) {
        super.m_6574_(minecraft, width, height);
        if (!autoGuiScaleApplied) {
            return;
        }
        recalcLayout();

        if (confirmButton != null) {
            confirmButton.m_252865_(f_96543_ / 2 - GuiLayoutConfig.CONFIRM_BUTTON_WIDTH / 2);
            confirmButton.m_253211_(f_96544_ - GuiLayoutConfig.CONFIRM_BUTTON_BOTTOM_OFFSET);
            confirmButton.m_93674_(GuiLayoutConfig.CONFIRM_BUTTON_WIDTH);
            confirmButton.setHeight(GuiLayoutConfig.CONFIRM_BUTTON_HEIGHT);
        }
    }

    /**
     * Puts the scale option back when this screen is taken down.
     */
    @Override
    public void m_7861_() {
        super.m_7861_();
        restorePreviousGuiScale();
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    /**
     * Only button 0 selects. The first card under the cursor in list order wins and the click is
     * consumed. Any other click goes to the parent, which lets the confirm button receive it.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            for (Card card : cards) {
                if (card.isMouseOver(mouseX, mouseY)) {
                    selectedClassId = card.definition.getId();
                    updateConfirmButton();
                    return true;
                }
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order sets layering: backdrop, background image, title, cards, panel, then the
        // parent's pass last.
        m_280273_(guiGraphics);
        guiGraphics.m_280411_(
            BACKGROUND,
            bgX,
            bgY,
            bgRenderWidth,
            bgRenderHeight,
            0,
            0,
            BG_TEX_WIDTH,
            BG_TEX_HEIGHT,
            BG_TEX_WIDTH,
            BG_TEX_HEIGHT
        );

        drawTitle(guiGraphics);
        drawCards(guiGraphics, mouseX, mouseY);
        drawBottomPanel(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void drawTitle(GuiGraphics guiGraphics) {
        // The title stays at least 8 pixels from the top even when cropping makes bgY negative.
        int titleBaseY = Math.max(8, bgY + GuiLayoutConfig.TITLE_Y_OFFSET);
        int subtitleBaseY = titleBaseY + GuiLayoutConfig.SUBTITLE_Y_OFFSET;

        Component title = Component.m_237115_("screen.nextlvl.class_selection.title")
            .m_130938_(style -> style.m_131150_(FANTASY_FONT));
        Component subtitle = Component.m_237115_("screen.nextlvl.class_selection.subtitle")
            .m_130938_(style -> style.m_131150_(FANTASY_FONT));

        float titleScale = GuiLayoutConfig.TITLE_SCALE;
        float subtitleScale = GuiLayoutConfig.SUBTITLE_SCALE;

        // The pose is scaled, so the positions are divided by the scale to land at the unscaled
        // center. With scale 2 and width 480, x = 120 in scaled space, which is 240 on screen.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(titleScale, titleScale, 1.0F);
        float scaledTitleX = f_96543_ / 2.0F / titleScale;
        float scaledTitleY = titleBaseY / titleScale;
        // The shadow is drawn first at an offset so the main text sits over it.
        if (GuiLayoutConfig.TITLE_SHADOW) {
            guiGraphics.m_280653_(
                f_96547_,
                title,
                (int) scaledTitleX + GuiLayoutConfig.TITLE_SHADOW_OFFSET_X,
                (int) scaledTitleY + GuiLayoutConfig.TITLE_SHADOW_OFFSET_Y,
                GuiLayoutConfig.TITLE_SHADOW_COLOR
            );
        }
        guiGraphics.m_280653_(f_96547_, title, (int) scaledTitleX, (int) scaledTitleY, GuiLayoutConfig.TITLE_COLOR);
        guiGraphics.m_280168_().m_85849_();

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(subtitleScale, subtitleScale, 1.0F);
        float scaledSubtitleX = f_96543_ / 2.0F / subtitleScale;
        float scaledSubtitleY = subtitleBaseY / subtitleScale;
        if (GuiLayoutConfig.SUBTITLE_SHADOW) {
            guiGraphics.m_280653_(
                f_96547_,
                subtitle,
                (int) scaledSubtitleX + GuiLayoutConfig.SUBTITLE_SHADOW_OFFSET_X,
                (int) scaledSubtitleY + GuiLayoutConfig.SUBTITLE_SHADOW_OFFSET_Y,
                GuiLayoutConfig.SUBTITLE_SHADOW_COLOR
            );
        }
        guiGraphics.m_280653_(f_96547_, subtitle, (int) scaledSubtitleX, (int) scaledSubtitleY, GuiLayoutConfig.SUBTITLE_COLOR);
        guiGraphics.m_280168_().m_85849_();
    }

    private void drawCards(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (Card card : cards) {
            drawCard(guiGraphics, card, mouseX, mouseY, card.definition.getId() == selectedClassId);
        }
    }

    private void drawCard(GuiGraphics guiGraphics, Card card, int mouseX, int mouseY, boolean selected) {
        // The hover test uses the resting rectangle, while the card is drawn raised by the lift.
        boolean hovered = card.isMouseOver(mouseX, mouseY);
        int lift = hovered ? GuiLayoutConfig.CARD_HOVER_LIFT : 0;
        int x = card.x;
        int y = card.y - lift;
        int w = card.width;
        int h = card.height;

        // A translucent drop shadow is offset 4 right and 5 down behind the card.
        guiGraphics.m_280509_(x + 4, y + 5, x + w + 4, y + h + 5, 0x44000000);

        if (hovered) {
            guiGraphics.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, 0x22FFF0C0);
        }
        // The selection glow is larger than the hover glow and is drawn after it, so it frames
        // both.
        if (selected) {
            guiGraphics.m_280509_(x - 4, y - 4, x + w + 4, y + h + 4, 0x33FFE5A0);
        }

        guiGraphics.m_280411_(
            card.definition.getCardTexture(),
            x,
            y,
            w,
            h,
            0,
            0,
            CARD_TEX_WIDTH,
            CARD_TEX_HEIGHT,
            CARD_TEX_WIDTH,
            CARD_TEX_HEIGHT
        );

        // Selected cards get a brighter border three pixels thick. Hovered and idle cards get two
        // pixels.
        int borderColor = selected ? 0xFFFFE1A3 : hovered ? 0xFFD8C28E : 0xAA7A6243;
        drawBorder(guiGraphics, x, y, w, h, borderColor, selected ? 3 : 2);

        String stateText;
        if (selected) {
            stateText = Component.m_237115_("screen.nextlvl.class_selection.selected").getString();
        } else if (hovered) {
            stateText = Component.m_237115_("screen.nextlvl.class_selection.click_to_select").getString();
        } else {
            stateText = "";
        }

        if (!stateText.isEmpty()) {
            // The label is the text width plus 10 and is 12 tall. It sits centered under the card
            // with the text 2 pixels down, and its border uses the class's accent color.
            int labelWidth = f_96547_.m_92895_(stateText) + 10;
            int labelX = x + (w - labelWidth) / 2;
            int labelY = y + h + GuiLayoutConfig.CARD_LABEL_Y_OFFSET;
            guiGraphics.m_280509_(labelX, labelY, labelX + labelWidth, labelY + 12, 0xAA2D2116);
            drawBorder(guiGraphics, labelX, labelY, labelWidth, 12, card.definition.getAccentColor(), 1);
            guiGraphics.m_280137_(f_96547_, stateText, x + w / 2, labelY + 2, 0xFFF6E7C6);
        }
    }

    /**
     * Shows the selected class's title and description, or the default texts when nothing valid is
     * selected.
     */
    private void drawBottomPanel(GuiGraphics guiGraphics) {
        Component title;
        Component body;

        if (selectedClassId != null && selectedClassId != PlayerClassId.NONE) {
            IPlayerClassDefinition selected = ModPlayerClasses.get(selectedClassId);
            title = selected.getTitle();
            body = selected.getDescription();
        } else {
            title = Component.m_237115_("screen.nextlvl.class_selection.bottom.default_title");
            body = Component.m_237115_("screen.nextlvl.class_selection.bottom.default_body");
        }

        String titleText = title.getString();
        String bodyText = body.getString();
        int textPadding = GuiLayoutConfig.BOTTOM_PANEL_TEXT_PADDING;
        int titleWidth = f_96547_.m_92895_(titleText);
        int bodyWidth = f_96547_.m_92895_(bodyText);
        // The panel fits the longer of the two lines plus padding on both sides. A 150 title and a
        // 210 body with padding 10 give 230 before the clamp.
        int panelWidth = Math.max(titleWidth, bodyWidth) + textPadding * 2;
        panelWidth = clamp(panelWidth, GuiLayoutConfig.BOTTOM_PANEL_MIN_WIDTH, Math.min(GuiLayoutConfig.BOTTOM_PANEL_MAX_WIDTH, f_96543_ - GuiLayoutConfig.BOTTOM_PANEL_SIDE_MARGIN));
        int panelHeight = GuiLayoutConfig.BOTTOM_PANEL_HEIGHT;
        int x = (f_96543_ - panelWidth) / 2;
        int y = f_96544_ - GuiLayoutConfig.BOTTOM_PANEL_Y_OFFSET;

        guiGraphics.m_280509_(x, y, x + panelWidth, y + panelHeight, 0x8A241A12);
        drawBorder(guiGraphics, x, y, panelWidth, panelHeight, 0xAA7C6246, 2);

        guiGraphics.m_280653_(f_96547_, title, f_96543_ / 2, y + 6, 0xFFF1E0BC);
        guiGraphics.m_280653_(f_96547_, body, f_96543_ / 2, y + 22, 0xFFD8C29D);
    }

    /**
     * Four filled strips, top, bottom, left and right, each `thickness` deep. The corners are
     * painted twice.
     */
    private void drawBorder(GuiGraphics guiGraphics, int x, int y, int width, int height, int color, int thickness) {
        guiGraphics.m_280509_(x, y, x + width, y + thickness, color);
        guiGraphics.m_280509_(x, y + height - thickness, x + width, y + height, color);
        guiGraphics.m_280509_(x, y, x + thickness, y + height, color);
        guiGraphics.m_280509_(x + width - thickness, y, x + width, y + height, color);
    }

    /**
     * When min exceeds max, the outer Math.max returns min.
     */
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * One card's resting rectangle, computed by recalcLayout, paired with its class definition.
     */
    private static class Card {
        private final IPlayerClassDefinition definition;
        private final int x;
        private final int y;
        private final int width;
        private final int height;

        private Card(IPlayerClassDefinition definition, int x, int y, int width, int height) {
            this.definition = definition;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        /**
         * Both edges are inclusive, so a point exactly on the right or bottom edge counts as over
         * the card.
         */
        private boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseX <= x + width
                && mouseY >= y && mouseY <= y + height;
        }
    }
}
