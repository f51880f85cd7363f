/*
 * Draws the current class's skill tree and turns clicks on it into server packets. It draws a
 * background texture scaled to fit above the skill bar, then requirement arrows, node frames,
 * icons, level labels, a tooltip and any skill being dragged. The layout fields left, top and
 * treeScale convert SkillTreePos texture-space coordinates into screen pixels, and drawing, hit
 * tests and the inverse conversion in the drag handler all share them. Node colours and whether an
 * upgrade packet is sent come from ClientSkillTreeData and the class level. A right-click on an
 * unlocked node starts dragging its skill, and releasing it over a SkillBarOverlay slot assigns it
 * there. Players named in DEV_PLAYER_NAMES can press E for an edit mode that moves and resizes
 * nodes and text and saves the result through SkillTreePos.saveToDisk.
 */
package com.drameno.nextlvl.skilltree.screen;

import com.drameno.nextlvl.NextLVLMod;
import com.drameno.nextlvl.client.key.ModKeybinds;
import com.drameno.nextlvl.network.packet.AssignSkillToSlotPacket;
import com.drameno.nextlvl.network.packet.ClearSkillSlotPacket;
import com.drameno.nextlvl.playerclass.api.PlayerClassId;
import com.drameno.nextlvl.playerclass.overlay.ClassOverlay;
import com.drameno.nextlvl.progression.capability.IClassProgress;
import com.drameno.nextlvl.progression.client.ClientClassProgress;
import com.drameno.nextlvl.skill.api.ISkillDefinition;
import com.drameno.nextlvl.skill.api.SkillId;
import com.drameno.nextlvl.skill.overlay.SkillBarOverlay;
import com.drameno.nextlvl.skill.registry.ModSkills;
import com.drameno.nextlvl.skilltree.api.ISkillTreeNode;
import com.drameno.nextlvl.skilltree.api.SkillTreeNodeId;
import com.drameno.nextlvl.skilltree.client.ClientSkillTreeData;
import com.drameno.nextlvl.skilltree.network.UpgradeSkillNodePacket;
import com.drameno.nextlvl.skilltree.registry.ModSkillTreeNodes;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class SkillTreeScreen extends Screen {
	/**
	 * The static block assigns the three class backgrounds, and getBackgroundForCurrentClass picks
	 * one of them; PlayerClassId.NONE falls back to the warrior tree.
	 */
	private static final ResourceLocation WARRIOR_BG;
	private static final ResourceLocation ROBBER_BG;
	private static final ResourceLocation MAGICIAN_BG;

	/**
	 * Pixel size of every tree background, 1024 by 1536. All SkillTreePos coordinates and all text
	 * placed in renderTreeCanvas use this space, which the layout then scales down evenly.
	 */
	private static final int TREE_TEXTURE_WIDTH = 1024;
	private static final int TREE_TEXTURE_HEIGHT = 1536;
	/**
	 * Icons are always sampled as their full 32 by 32 region and stretched to whatever size the
	 * caller passes, so node size and icon source size are independent.
	 */
	private static final int SKILL_ICON_TEXTURE_SIZE = 32;

	/**
	 * Profile names allowed into edit mode; isDeveloper checks the local player's name against
	 * this set as an exact match.
	 */
	private static final Set<String> DEV_PLAYER_NAMES = Set.of("Dev");

	// Screen Rand oben (UI text + übergang)
	private static final int TOP_MARGIN = 8;

	// tree seitliches padding
	private static final int SIDE_MARGIN = 8;

	// Abstand zur HUD-Oberkante (Hotbar/Skilltbar)
	private static final int BOTTOM_MARGIN_ABOVE_HUD = 10;

	// Linker Bezugspunkt der Hinweistexte
	private static final int INFO_TEXT_X = 12;

	// Oberer Bezugspunkt für Titel und Hinweistexte
	private static final int INFO_TEXT_Y = 12;

	// Abstand zwischen den Zeilen
	private static final int INFO_TEXT_LINE_GAP = 2;

	/**
	 * Offset in texture pixels from INFO_TEXT_Y down to the centred title.
	 */
	private static final int TITLE_TOP_OFFSET = 6;

	/**
	 * Distance in texture pixels from the bottom edge of the texture up to the bottom of the
	 * points line.
	 */
	private static final int POINTS_BOTTOM_OFFSET = 22;

	//Position des ersten Textes
	private static final int HINTS_LEFT_OFFSET = 18;
	/**
	 * Offset in texture pixels from INFO_TEXT_Y down to the first hint line; each later line steps
	 * down by the text line height plus INFO_TEXT_LINE_GAP.
	 */
	private static final int HINTS_TOP_OFFSET = 86;

	/**
	 * Base values in texture units. Each is multiplied by treeScale and rounded, with a floor, so
	 * frame padding and the gap above the level label never vanish at small scales.
	 */
	private static final int NODE_BOX_PADDING_BASE = 2;
	private static final int NODE_LEVEL_TEXT_OFFSET_BASE = 4;
	private static final int NODE_LEVEL_TEXT_MIN_OFFSET = 2;

	/**
	 * Border width before scaling; both frame methods inset the NODE_INNER_FILL_COLOR area by the
	 * scaled value of at least 1.
	 */
	private static final int NODE_BORDER_THICKNESS = 2;
	private static final int NODE_INNER_FILL_COLOR = 0xCC111111;


	// Breite des Baumes auf dem Screen
	private int treeRenderWidth;
	// Höhe des Baumes auf dem Screen
	private int treeRenderHeight;
	/**
	 * Screen position of the texture's top-left corner, set by the layout step together with
	 * treeScale. Every conversion from texture to screen adds these values, and the drag handler
	 * subtracts them.
	 */
	private int left;
	private int top;
	private float treeScale;

	/**
	 * SkillId.NONE means nothing is being dragged. A right-click on an unlocked node sets this
	 * field, and the button-release handler always resets it.
	 */
	private SkillId draggedSkill = SkillId.NONE;

	/**
	 * The node selected in edit mode for moving and resizing, or null when none is selected;
	 * toggling edit mode and pressing escape both clear it.
	 */
	private boolean editMode = false;
	private SkillTreeNodeId editingNode = null;

	static {
		WARRIOR_BG = ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/skilltree/warrior_tree.png");
		ROBBER_BG = ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/skilltree/robber_tree.png");
		MAGICIAN_BG = ResourceLocation.fromNamespaceAndPath("nextlvl", "textures/gui/skilltree/magician_tree.png");
	}

	public SkillTreeScreen() {
		super(Component.m_237115_("screen.nextlvl.skill_tree"));
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();

		// Immer über der  Hotbar bleiben
		int hudTop = SkillBarOverlay.getBarY();

		// Vertikal verfügbarer Raum zwischen Top Margin und einem festen Abstand über der Hotbar
		int availableHeight = Math.max(100, hudTop - TOP_MARGIN - BOTTOM_MARGIN_ABOVE_HUD);

		// Horizontal verfügbarer  Raum inkl. Side Margins
		int availableWidth = Math.max(100, this.f_96543_ - (SIDE_MARGIN * 2));

		// Skalierungsfaktor für Vertikalen, Horizontalen Raum
		float scaleY = (float) availableHeight / (float) TREE_TEXTURE_HEIGHT;
		float scaleX = (float) availableWidth / (float) TREE_TEXTURE_WIDTH;

		// Kleineren Skalierungswert für die Textur verwenden, damit kein Element verzerrt bleibt
		this.treeScale = Math.min(scaleY, scaleX);

		// Example: with hudTop 300 and f_96543_ 480, availableHeight is 282 and availableWidth is
		// 464. scaleY (282 / 1536 = 0.1836) is smaller than scaleX (0.453), so the tree renders at
		// 188 by 282 pixels.
		this.treeRenderWidth = Math.round(TREE_TEXTURE_WIDTH * this.treeScale);
		this.treeRenderHeight = Math.round(TREE_TEXTURE_HEIGHT * this.treeScale);

		// Centres the tree horizontally; with the numbers above, left is (480 - 188) / 2 = 146.
		this.left = (this.f_96543_ - this.treeRenderWidth) / 2;
		this.top = TOP_MARGIN;

		// Lowest top that still leaves BOTTOM_MARGIN_ABOVE_HUD above the HUD; in the example this
		// is 300 - 10 - 282 = 8, so top stays at TOP_MARGIN. When the 100-pixel minimum heights
		// exceed the real space, maxTop falls below TOP_MARGIN and the top margin is kept instead.
		int maxTop = hudTop - BOTTOM_MARGIN_ABOVE_HUD - this.treeRenderHeight;
		if (this.top > maxTop) {
			this.top = Math.max(TOP_MARGIN, maxTop);
		}
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public void m_7861_() {
		super.m_7861_();

		// Wenn Dev Mode aktiviert wurde sollen die Positionsdaten gespeichert werden
		if (this.editMode) {
			// Positions are saved here only if edit mode is still on; turning edit mode off with E
			// has already saved them.
			SkillTreePos.saveToDisk();
		}
	}

	@Override
	public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
		// The order matters: the canvas comes first and arrows come before nodes so they sit under
		// the frames. The tooltip and dragged icon come last so they cover everything, and super's
		// widgets follow.
		this.m_280273_(gg);

		this.renderTreeCanvas(gg);
		this.renderTreeConnections(gg);
		this.renderTreeNodes(gg, mouseX, mouseY);
		this.renderHoveredNodeTooltip(gg, mouseX, mouseY);
		this.renderDraggedSkill(gg, mouseX, mouseY);

		super.m_88315_(gg, mouseX, mouseY, partialTick);
	}

	private void renderTreeCanvas(GuiGraphics gg) {
		// Translating and then scaling makes everything up to the matching pop at the end of this
		// method draw in texture pixel coordinates, so the text offsets below are texture pixels.
		gg.m_280168_().m_85836_();
		gg.m_280168_().m_252880_(this.left, this.top, 0.0F);
		gg.m_280168_().m_85841_(this.treeScale, this.treeScale, 1.0F);

		RenderSystem.enableBlend();
		gg.m_280163_(
				this.getBackgroundForCurrentClass(),
				0,
				0,
				0.0F,
				0.0F,
				TREE_TEXTURE_WIDTH,
				TREE_TEXTURE_HEIGHT,
				TREE_TEXTURE_WIDTH,
				TREE_TEXTURE_HEIGHT
		);
		RenderSystem.disableBlend();

		int infoX = INFO_TEXT_X;
		int infoY = INFO_TEXT_Y;

		int guiTextSize = SkillTreePos.getGuiTextSize();

		// Step between hint lines: with a GUI text size of 8 it is 8 + 2 = 10 texture pixels, and
		// sizes below 6 still step by at least 6 + 2.
		int line = this.getTextLineHeight(guiTextSize) + INFO_TEXT_LINE_GAP;

		{
			// Centred on the texture's middle column, x 512; drawTextScaled shifts the text left
			// by half its width when centred is true.
			int titleCenterX = TREE_TEXTURE_WIDTH / 2;
			int titleY = infoY + TITLE_TOP_OFFSET;
			this.drawTextScaled(gg, this.f_96539_, titleCenterX, titleY, 0xFFFFFF, false, guiTextSize, true);
		}

		{
			int pointsCenterX = TREE_TEXTURE_WIDTH / 2;
			// With text size 8 the points line starts at y 1536 - 22 - 8 = 1506 in texture pixels.
			int pointsY = TREE_TEXTURE_HEIGHT - POINTS_BOTTOM_OFFSET - getTextLineHeight(guiTextSize);
			this.drawTextScaled(
					gg,
					Component.m_237110_("screen.nextlvl.skill_tree.points", ClientSkillTreeData.getAvailablePoints()),
					pointsCenterX,
					pointsY,
					0xFFD966,
					false,
					guiTextSize,
					true
			);
		}

		int hintsX = infoX + HINTS_LEFT_OFFSET;
		int hintsY = infoY + HINTS_TOP_OFFSET;

		this.drawTextScaled(gg, Component.m_237115_("screen.nextlvl.skill_tree.click_to_upgrade"), hintsX, hintsY, 0xCFCFCF, false, guiTextSize, false);
		this.drawTextScaled(gg, Component.m_237115_("screen.nextlvl.skill_tree.drag_hint"), hintsX, hintsY + line, 0xCFCFCF, false, guiTextSize, false);
		this.drawTextScaled(gg, Component.m_237115_("screen.nextlvl.skill_tree.remove_hint"), hintsX, hintsY + line * 2, 0xCFCFCF, false, guiTextSize, false);

		// The developer hints continue directly under the third normal hint line, sharing the same
		// line step.
		if (this.editMode) {
			int devHintsY = hintsY + line * 3;

			this.drawTextScaled(gg, Component.m_237115_("screen.nextlvl.skill_tree.dev_mode_on"), hintsX, devHintsY, 0x55FFFF, false, guiTextSize, false);
			this.drawTextScaled(gg, Component.m_237115_("screen.nextlvl.skill_tree.dev_drag_node"), hintsX, devHintsY + line, 0x55FFFF, false, guiTextSize, false);
			this.drawTextScaled(gg, Component.m_237115_("screen.nextlvl.skill_tree.dev_resize_node"), hintsX, devHintsY + line * 2, 0x55FFFF, false, guiTextSize, false);
			this.drawTextScaled(gg, Component.m_237115_("screen.nextlvl.skill_tree.dev_resize_gui_text"), hintsX, devHintsY + line * 3, 0x55FFFF, false, guiTextSize, false);
			this.drawTextScaled(gg, Component.m_237115_("screen.nextlvl.skill_tree.dev_resize_level_text"), hintsX, devHintsY + line * 4, 0x55FFFF, false, guiTextSize, false);
		}



		gg.m_280168_().m_85849_();
	}

	private void renderTreeNodes(GuiGraphics gg, int mouseX, int mouseY) {
		PlayerClassId classId = this.getCurrentPlayerClass();
		// The node list from ModSkillTreeNodes drives drawing, the tooltip and clicks alike, so
		// where nodes overlap the first one in list order wins hover and click.
		List<ISkillTreeNode> nodes = ModSkillTreeNodes.getForClass(classId);

		for (ISkillTreeNode node : nodes) {
			this.renderNode(gg, node, mouseX, mouseY);
		}
	}

	private void renderTreeConnections(GuiGraphics gg) {
		PlayerClassId classId = this.getCurrentPlayerClass();
		List<ISkillTreeNode> nodes = ModSkillTreeNodes.getForClass(classId);

		for (ISkillTreeNode node : nodes) {
			if (node.getRequirements().isEmpty()) {
				continue;
			}

			for (SkillTreeNodeId requirementId : node.getRequirements()) {
				// Requirement ids that don't resolve to a node are skipped without an arrow; each
				// resolved prerequisite gets one arrow pointing to the node that needs it.
				ISkillTreeNode requirement = ModSkillTreeNodes.get(requirementId);
				if (requirement == null) {
					continue;
				}

				this.drawConnectionArrow(gg, requirement, node);
			}
		}
	}

	private void drawConnectionArrow(GuiGraphics gg, ISkillTreeNode fromNode, ISkillTreeNode toNode) {
		// These are screen pixels from the getNodeRender methods, so the arrow geometry already
		// includes the layout scaling.
		int fromX = this.getNodeRenderX(fromNode.getId());
		int fromY = this.getNodeRenderY(fromNode.getId());
		int fromSize = this.getNodeRenderSize(fromNode.getId());

		int toX = this.getNodeRenderX(toNode.getId());
		int toY = this.getNodeRenderY(toNode.getId());
		int toSize = this.getNodeRenderSize(toNode.getId());

		float fromCenterX = fromX + fromSize / 2.0F;
		float fromCenterY = fromY + fromSize / 2.0F;
		float toCenterX = toX + toSize / 2.0F;
		float toCenterY = toY + toSize / 2.0F;

		float dx = toCenterX - fromCenterX;
		float dy = toCenterY - fromCenterY;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		// Centres less than one pixel apart give no usable direction, so nothing is drawn; this
		// also avoids dividing by a zero length.
		if (length < 1.0F) {
			return;
		}

		float dirX = dx / length;
		float dirY = dy / length;

		// Both ends are pulled back from the centres past the frame. The target side gets the
		// larger extra gap, so the arrowhead doesn't touch the frame. At treeScale 0.18 the extra
		// gaps are their floors, 2 and 3 pixels.
		float fromInset = this.getConnectionInset(fromNode, fromSize) + Math.max(2.0F, this.treeScale * 1.5F);
		float toInset = this.getConnectionInset(toNode, toSize) + Math.max(3.0F, this.treeScale * 2.0F);

		float startX = fromCenterX + dirX * fromInset;
		float startY = fromCenterY + dirY * fromInset;
		float endX = toCenterX - dirX * toInset;
		float endY = toCenterY - dirY * toInset;

		// Thickness and head size grow with treeScale but have floors; at treeScale 0.18 this
		// gives innerRadius 1.1, outlineRadius 1.85, headLength 7 and headWidth 4.5.
		float innerRadius = Math.max(1.1F, this.treeScale * 0.95F);
		float outlineRadius = innerRadius + Math.max(0.75F, this.treeScale * 0.45F);
		float headLength = Math.max(7.0F, this.treeScale * 11.0F);
		float headWidth = Math.max(4.5F, this.treeScale * 6.0F);

		// The shaft stops headLength short of the tip, so the two head strokes start beside the
		// shaft's end and meet at the tip.
		float bodyEndX = endX - dirX * headLength;
		float bodyEndY = endY - dirY * headLength;

		int lineColor = this.getConnectionColor(toNode);
		// Targets that are neither unlocked nor upgradeable get a near-black line, so it is drawn
		// with a white outline to stay visible.
		boolean drawOutline = !this.isConnectionActive(toNode);

		int outlineColor = 0xFFFFFFFF;

		if (drawOutline) {
			this.drawOutlinedSegmentAA(gg, startX, startY, bodyEndX, bodyEndY, outlineRadius, outlineColor, innerRadius, lineColor);
		} else {
			this.drawSegmentAA(gg, startX, startY, bodyEndX, bodyEndY, innerRadius, lineColor);
		}

		// Rotating the direction by 90 degrees gives the unit vector used to place the two barb
		// starts half the head width either side of the shaft end.
		float perpX = -dirY;
		float perpY = dirX;

		float leftX = bodyEndX + perpX * (headWidth * 0.5F);
		float leftY = bodyEndY + perpY * (headWidth * 0.5F);

		float rightX = bodyEndX - perpX * (headWidth * 0.5F);
		float rightY = bodyEndY - perpY * (headWidth * 0.5F);

		if (drawOutline) {
			this.drawOutlinedSegmentAA(gg, leftX, leftY, endX, endY, outlineRadius, outlineColor, innerRadius, lineColor);
			this.drawOutlinedSegmentAA(gg, rightX, rightY, endX, endY, outlineRadius, outlineColor, innerRadius, lineColor);
		} else {
			this.drawSegmentAA(gg, leftX, leftY, endX, endY, innerRadius, lineColor);
			this.drawSegmentAA(gg, rightX, rightY, endX, endY, innerRadius, lineColor);
		}
	}

	private float getConnectionInset(ISkillTreeNode node, int renderSize) {
		// Uses the same scaled padding as the frame methods, so the arrow stops at the frame's
		// outer edge rather than at the icon's edge.
		float padding = Math.max(1.0F, Math.round(NODE_BOX_PADDING_BASE * this.treeScale));

		if (node.isRoundNode()) {
			return renderSize / 2.0F + padding;
		}

		return renderSize / 2.0F + padding;
	}

	private int getConnectionColor(ISkillTreeNode node) {
		// Follows the node's state: a maxed node gets dark green, a level-0 node that can't be
		// upgraded gets near black, and any other node gets bright green.
		int currentLevel = ClientSkillTreeData.getNodeLevel(node.getId());

		if (currentLevel >= node.getMaxLevel()) {
			return 0xFF2F8F45;
		}

		if (currentLevel <= 0 && !this.canUpgradeClient(node)) {
			return 0xFF050505;
		}

		return 0xFF41B95C;
	}

	private boolean isConnectionActive(ISkillTreeNode node) {
		// True for nodes at level 1 or higher or upgradeable now; drawConnectionArrow adds an
		// outline only when this is false.
		return ClientSkillTreeData.getNodeLevel(node.getId()) > 0 || this.canUpgradeClient(node);
	}

	private void drawSegmentAA(GuiGraphics gg, float x1, float y1, float x2, float y2, float radius, int color) {
		// Supersampling: coordinates and radius are multiplied by 4 and the pose is scaled by 1/4,
		// so the circles are built from quarter-pixel rows and get smoother edges than whole-pixel
		// fills.
		int aaScale = 4;

		gg.m_280168_().m_85836_();
		gg.m_280168_().m_85841_(1.0F / aaScale, 1.0F / aaScale, 1.0F);

		this.fillSegmentCircles(
				gg,
				Math.round(x1 * aaScale),
				Math.round(y1 * aaScale),
				Math.round(x2 * aaScale),
				Math.round(y2 * aaScale),
				Math.max(1, Math.round(radius * aaScale)),
				color
		);

		gg.m_280168_().m_85849_();
	}

	private void drawOutlinedSegmentAA(GuiGraphics gg, float x1, float y1, float x2, float y2, float outerRadius, int outerColor, float innerRadius, int innerColor) {
		int aaScale = 4;

		gg.m_280168_().m_85836_();
		gg.m_280168_().m_85841_(1.0F / aaScale, 1.0F / aaScale, 1.0F);

		// The outer circles in the outline colour are drawn first and the inner colour on top, so
		// only a ring of width outerRadius minus innerRadius stays visible.
		this.fillSegmentCircles(
				gg,
				Math.round(x1 * aaScale),
				Math.round(y1 * aaScale),
				Math.round(x2 * aaScale),
				Math.round(y2 * aaScale),
				Math.max(1, Math.round(outerRadius * aaScale)),
				outerColor
		);

		this.fillSegmentCircles(
				gg,
				Math.round(x1 * aaScale),
				Math.round(y1 * aaScale),
				Math.round(x2 * aaScale),
				Math.round(y2 * aaScale),
				Math.max(1, Math.round(innerRadius * aaScale)),
				innerColor
		);

		gg.m_280168_().m_85849_();
	}

	private void fillSegmentCircles(GuiGraphics gg, int x1, int y1, int x2, int y2, int radius, int color) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		double distance = Math.sqrt((double) dx * dx + (double) dy * dy);

		// Circle centres are spaced about 0.55 radius apart so they overlap into a solid stroke.
		// Radius 4 over a distance of 100 gives a spacing of 2.2 and ceil(45.45) = 46 steps.
		int steps = Math.max(1, (int) Math.ceil(distance / Math.max(1.0D, radius * 0.55D)));

		// Because i runs up to steps inclusive, circles land exactly on both endpoints, giving 47
		// circles in the example above.
		for (int i = 0; i <= steps; i++) {
			float progress = (float) i / (float) steps;
			int cx = Math.round(x1 + dx * progress);
			int cy = Math.round(y1 + dy * progress);
			this.fillCircle(gg, cx, cy, radius, color);
		}
	}

	private ResourceLocation getBackgroundForCurrentClass() {
		return switch (this.getCurrentPlayerClass()) {
			case ROBBER -> ROBBER_BG;
			case MAGICIAN -> MAGICIAN_BG;
			case WARRIOR, NONE -> WARRIOR_BG;
		};
	}

	private void renderNode(GuiGraphics gg, ISkillTreeNode node, int mouseX, int mouseY) {
		int screenX = this.getNodeRenderX(node.getId());
		int screenY = this.getNodeRenderY(node.getId());
		int renderSize = this.getNodeRenderSize(node.getId());

		int currentLevel = ClientSkillTreeData.getNodeLevel(node.getId());
		// Unlocked means level 1 or higher; maxed means at or above the node's max level, which
		// the label shows as current/max.
		boolean unlocked = currentLevel > 0;
		boolean maxed = currentLevel >= node.getMaxLevel();
		boolean canUpgrade = this.canUpgradeClient(node);
		boolean hovered = this.isMouseOverNode(node, mouseX, mouseY, screenX, screenY, renderSize);

		int borderColor = 0xFF555555;

		// Priority is maxed gold, then unlocked green, then upgradeable blue, else grey. Hovering
		// lightens whichever colour was chosen, and the edit-mode selection overrides all of them
		// with red.
		if (maxed) {
			borderColor = 0xFFFFC107;
		} else if (unlocked) {
			borderColor = 0xFF4CAF50;
		} else if (canUpgrade) {
			borderColor = 0xFF3FA7FF;
		}

		if (hovered) {
			// For example, hovering a locked grey node turns 0xFF555555 into 0xFF757575.
			borderColor = this.lightenColor(borderColor, 0x202020);
		}
		if (this.editMode && this.editingNode == node.getId()) {
			borderColor = 0xFFFF5555;
		}

		if (node.isRoundNode()) {
			this.drawRoundNodeFrame(gg, screenX, screenY, renderSize, borderColor);
		} else {
			this.drawNodeFrame(gg, screenX, screenY, renderSize, borderColor);
		}

		if (node.getIcon() != null) {
			this.blitSkillIcon(gg, node.getIcon(), screenX, screenY, renderSize);
		}

		Component levelText = Component.m_237113_(currentLevel + "/" + node.getMaxLevel());

		int levelTextPx = SkillTreePos.getNodeLevelTextSize();

		// The level label sits below the node by the scaled base offset, at least 2 pixels, and is
		// centred on the node's middle column.
		int levelTextY = screenY + renderSize + Math.max(NODE_LEVEL_TEXT_MIN_OFFSET, Math.round(NODE_LEVEL_TEXT_OFFSET_BASE * this.treeScale));

		this.drawTextScaled(gg, levelText, screenX + (renderSize / 2), levelTextY, 0xFFFFFF, true, levelTextPx, true);

		if (this.editMode) {
			// In edit mode, the raw texture-space x, y and size from SkillTreePos are shown one
			// GUI text line above the node, so values can be read straight off the screen.
			Component devText = Component.m_237113_(
					node.getId().name() + " [" + SkillTreePos.getX(node.getId()) + ", " + SkillTreePos.getY(node.getId()) + ", " + SkillTreePos.getSize(node.getId()) + "]"
			);

			this.drawTextScaled(gg, devText, screenX, screenY - getTextLineHeight(SkillTreePos.getGuiTextSize()), 0x55FFFF, false, SkillTreePos.getGuiTextSize(), false);
		}
	}

	private void drawNodeFrame(GuiGraphics gg, int x, int y, int size, int borderColor) {
		// The frame extends padding beyond the node on every side; the border is the part of the
		// outer rectangle left around the inset fill.
		int padding = Math.max(1, Math.round(NODE_BOX_PADDING_BASE * this.treeScale));
		int borderThickness = Math.max(1, Math.round(NODE_BORDER_THICKNESS * this.treeScale));

		int outerLeft = x - padding;
		int outerTop = y - padding;
		int outerRight = x + size + padding;
		int outerBottom = y + size + padding;

		gg.m_280509_(outerLeft, outerTop, outerRight, outerBottom, borderColor);

		int innerLeft = outerLeft + borderThickness;
		int innerTop = outerTop + borderThickness;
		int innerRight = outerRight - borderThickness;
		int innerBottom = outerBottom - borderThickness;

		// If the scaled border thickness covers the whole padded box, the fill is skipped rather
		// than drawn with inverted edges.
		if (innerRight > innerLeft && innerBottom > innerTop) {
			gg.m_280509_(innerLeft, innerTop, innerRight, innerBottom, NODE_INNER_FILL_COLOR);
		}
	}

	private void drawRoundNodeFrame(GuiGraphics gg, int x, int y, int size, int borderColor) {
		int padding = Math.max(1, Math.round(NODE_BOX_PADDING_BASE * this.treeScale));
		int borderThickness = Math.max(1, Math.round(NODE_BORDER_THICKNESS * this.treeScale));

		int centerX = x + size / 2;
		int centerY = y + size / 2;
		// Round nodes use the same padding and thickness as square ones, drawn as two concentric
		// circles; the inner radius is kept at 1 or more.
		int outerRadius = size / 2 + padding;
		int innerRadius = Math.max(1, outerRadius - borderThickness);

		this.fillCircle(gg, centerX, centerY, outerRadius, borderColor);
		this.fillCircle(gg, centerX, centerY, innerRadius, NODE_INNER_FILL_COLOR);
	}

	private void fillCircle(GuiGraphics gg, int centerX, int centerY, int radius, int color) {
		// Scanline fill: each row is a 1-pixel-high rectangle with half-width floor(sqrt(r² -
		// y²)). For radius 2 the half-widths are 0, 1, 2, 1, 0, giving widths 1, 3, 5, 3, 1
		// because the right edge adds one pixel.
		for (int offsetY = -radius; offsetY <= radius; offsetY++) {
			int horizontal = (int) Math.floor(Math.sqrt(radius * radius - offsetY * offsetY));
			gg.m_280509_(centerX - horizontal, centerY + offsetY, centerX + horizontal + 1, centerY + offsetY + 1, color);
		}
	}

	private void renderHoveredNodeTooltip(GuiGraphics gg, int mouseX, int mouseY) {
		PlayerClassId classId = this.getCurrentPlayerClass();
		List<ISkillTreeNode> nodes = ModSkillTreeNodes.getForClass(classId);

		for (ISkillTreeNode node : nodes) {
			int x = this.getNodeRenderX(node.getId());
			int y = this.getNodeRenderY(node.getId());
			int renderSize = this.getNodeRenderSize(node.getId());

			if (!this.isMouseOverNode(node, mouseX, mouseY, x, y, renderSize)) {
				continue;
			}

			int currentLevel = ClientSkillTreeData.getNodeLevel(node.getId());
			boolean unlocked = currentLevel > 0;
			boolean maxed = currentLevel >= node.getMaxLevel();
			boolean canUpgrade = this.canUpgradeClient(node);

			List<FormattedCharSequence> tooltip = this.buildNodeTooltip(node, currentLevel, maxed, canUpgrade, unlocked);
			gg.m_280245_(this.f_96547_, tooltip, mouseX, mouseY);
			// Only the first hovered node in list order gets a tooltip; the method returns
			// straight after drawing it.
			return;
		}
	}

	private void renderDraggedSkill(GuiGraphics gg, int mouseX, int mouseY) {
		if (this.draggedSkill == SkillId.NONE) {
			return;
		}

		ISkillDefinition skill = ModSkills.get(this.draggedSkill);
		if (skill == null || skill.getIcon() == null) {
			return;
		}

		// The dragged icon is a fixed 16 pixels with its top-left at the cursor, drawn on a
		// translucent backdrop one pixel larger on each side.
		int dragSize = 16;
		int dragX = mouseX;
		int dragY = mouseY;

		gg.m_280509_(dragX - 1, dragY - 1, dragX + dragSize + 1, dragY + dragSize + 1, 0x88000000);
		this.blitSkillIcon(gg, skill.getIcon(), dragX, dragY, dragSize);

		// Highlights the slot that would receive the drop, using SkillBarOverlay's geometry; a
		// negative result means no slot is under the cursor.
		int hoveredSlot = SkillBarOverlay.getHoveredSlot(mouseX, mouseY);
		if (hoveredSlot >= 0) {
			int iconX = SkillBarOverlay.getIconX(hoveredSlot);
			int iconY = SkillBarOverlay.getIconY();
			gg.m_280509_(iconX, iconY, iconX + SkillBarOverlay.ICON_SIZE, iconY + SkillBarOverlay.ICON_SIZE, 0x66FFFFFF);
		}
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		// The skill-tree keybind is checked first, so it wins over the E and escape handling
		// below.
		if (ModKeybinds.OPEN_SKILL_TREE.m_90832_(keyCode, scanCode)) {
			this.m_7379_();
			return true;
		}

		// E is consumed for every player, so for non-developers it does nothing and never reaches
		// super. For developers it toggles edit mode, drops any selection and saves when edit mode
		// turns off.
		if (keyCode == GLFW.GLFW_KEY_E) {
			if (!this.isDeveloper()) {
				return true;
			}

			this.editMode = !this.editMode;
			this.editingNode = null;

			if (!this.editMode) {
				SkillTreePos.saveToDisk();
			}

			System.out.println("SkillTree editMode=" + this.editMode);
			return true;
		}

		// While editing, escape only clears the selection and saves, and it returns true so super
		// never sees the key.
		if (this.editMode && keyCode == GLFW.GLFW_KEY_ESCAPE) {
			this.editingNode = null;
			SkillTreePos.saveToDisk();
			return true;
		}

		return super.m_7933_(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		PlayerClassId classId = this.getCurrentPlayerClass();
		List<ISkillTreeNode> nodes = ModSkillTreeNodes.getForClass(classId);

		// In edit mode a left-click on a node only selects it for moving and resizing, and it
		// returns before any slot or upgrade handling runs.
		if (this.editMode && this.isDeveloper() && button == 0) {
			for (ISkillTreeNode node : nodes) {
				int x = this.getNodeRenderX(node.getId());
				int y = this.getNodeRenderY(node.getId());
				int renderSize = this.getNodeRenderSize(node.getId());

				if (this.isMouseOverNode(node, mouseX, mouseY, x, y, renderSize)) {
					this.editingNode = node.getId();
					return true;
				}
			}
		}

		// A right or middle click on a skill bar slot sends ClearSkillSlotPacket for it. This runs
		// before the node loop, also in edit mode, and is skipped while a skill is being dragged.
		if (this.draggedSkill == SkillId.NONE) {
			int hoveredSlot = SkillBarOverlay.getHoveredSlot(mouseX, mouseY);

			if (hoveredSlot >= 0 && (button == 1 || button == 2)) {
				NextLVLMod.CHANNEL.send(
						PacketDistributor.SERVER.noArg(),
						new ClearSkillSlotPacket(hoveredSlot)
				);

				return true;
			}
		}

		// Edit mode blocks upgrades and skill dragging; all other clicks go straight to super.
		if (this.editMode) {
			return super.m_6375_(mouseX, mouseY, button);
		}

		for (ISkillTreeNode node : nodes) {
			int x = this.getNodeRenderX(node.getId());
			int y = this.getNodeRenderY(node.getId());
			int renderSize = this.getNodeRenderSize(node.getId());

			// A hovered node whose checks fail doesn't end the loop, so a later overlapping node
			// can still take the click.
			if (!this.isMouseOverNode(node, mouseX, mouseY, x, y, renderSize)) {
				continue;
			}

			int currentLevel = ClientSkillTreeData.getNodeLevel(node.getId());

			// This click changes no local state; the shown level and points update only through
			// ClientSkillTreeData.
			if (button == 0 && this.canUpgradeClient(node)) {
				NextLVLMod.CHANNEL.send(
						PacketDistributor.SERVER.noArg(),
						new UpgradeSkillNodePacket(node.getId())
				);

				return true;
			}

			// A right-click on an unlocked node starts dragging its granted skill; nodes that
			// don't resolve or that grant SkillId.NONE start no drag.
			if (button == 1 && currentLevel > 0) {
				SkillId skillId = this.getSkillForNode(node.getId());
				if (skillId != SkillId.NONE) {
					this.draggedSkill = skillId;
					return true;
				}
			}
		}

		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (this.editMode && this.isDeveloper() && this.editingNode != null && button == 0) {
			// Inverse of getNodeRenderX and getNodeRenderY, truncated toward zero, so the node's
			// top-left corner follows the cursor. With left 146 and treeScale 0.1836, a mouse x of
			// 200 gives (200 - 146) / 0.1836, about 294.
			int newX = (int) ((mouseX - this.left) / this.treeScale);
			int newY = (int) ((mouseY - this.top) / this.treeScale);

			// Dragging keeps the node's size and changes SkillTreePos only in memory; the position
			// is saved when the button is released.
			SkillTreePos.set(this.editingNode, newX, newY, SkillTreePos.getSize(this.editingNode));
			return true;
		}

		return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double scrollY) {
		if (this.editMode && this.isDeveloper()) {

			if (m_96638_()) {
				// Any positive scrollY adds 1 and anything else, including 0, subtracts 1. The
				// first matching case wins: GUI text size, then level text size, then the selected
				// node's size, and each change is saved at once.
				SkillTreePos.setGuiTextSize(SkillTreePos.getGuiTextSize() + (scrollY > 0 ? 1 : -1));
				SkillTreePos.saveToDisk();
				return true;
			}

			if (m_96637_()) {
				SkillTreePos.setNodeLevelTextSize(SkillTreePos.getNodeLevelTextSize() + (scrollY > 0 ? 1 : -1));
				SkillTreePos.saveToDisk();
				return true;
			}

			if (this.editingNode != null) {
				int oldSize = SkillTreePos.getSize(this.editingNode);
				// Node size steps by 2 texture pixels and never goes below 8.
				int newSize = oldSize + (scrollY > 0 ? 2 : -2);

				SkillTreePos.set(
						this.editingNode,
						SkillTreePos.getX(this.editingNode),
						SkillTreePos.getY(this.editingNode),
						Math.max(8, newSize)
				);

				SkillTreePos.saveToDisk();
				return true;
			}
		}

		return super.m_6050_(mouseX, mouseY, scrollY);
	}

	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button) {
		// Releasing any button while a node is selected ends the edit: it logs the final values,
		// saves them and clears the selection.
		if (this.editMode && this.isDeveloper() && this.editingNode != null) {
			int x = SkillTreePos.getX(this.editingNode);
			int y = SkillTreePos.getY(this.editingNode);
			int size = SkillTreePos.getSize(this.editingNode);

			System.out.println(this.editingNode + " -> new Pos(" + x + ", " + y + ", " + size + ")");

			SkillTreePos.saveToDisk();

			this.editingNode = null;
			return true;
		}

		// AssignSkillToSlotPacket is sent only when the drop lands on a slot, but the drag always
		// ends, so releasing anywhere else cancels it.
		if (this.draggedSkill != SkillId.NONE) {
			int slot = SkillBarOverlay.getHoveredSlot(mouseX, mouseY);

			if (slot >= 0) {
				NextLVLMod.CHANNEL.send(
						PacketDistributor.SERVER.noArg(),
						new AssignSkillToSlotPacket(this.draggedSkill.getId(), slot)
				);
			}

			this.draggedSkill = SkillId.NONE;
			return true;
		}

		return super.m_6348_(mouseX, mouseY, button);
	}

	private List<FormattedCharSequence> buildNodeTooltip(ISkillTreeNode node, int currentLevel, boolean maxed, boolean canUpgrade, boolean unlocked) {
		List<FormattedCharSequence> tooltip = new ArrayList<>();
		// The description shows the level the next upgrade would reach, or the current level when
		// maxed, never below 1. With max 3: level 0 shows level 1's text, level 2 shows level 3's,
		// and level 3 shows level 3's.
		int descriptionLevel;
		if (maxed) {
			descriptionLevel = Math.max(1, currentLevel);
		} else {
			descriptionLevel = Math.max(1, currentLevel + 1);
		}

		// Every tooltip line is wrapped at 220 pixels of font width.
		tooltip.addAll(this.f_96547_.m_92923_(node.getTitle(), 220));

		for (Component line : node.getDescriptionLines(descriptionLevel)) {
			tooltip.addAll(this.f_96547_.m_92923_(line, 220));
		}

		tooltip.addAll(this.f_96547_.m_92923_(
				Component.m_237110_(
						"screen.nextlvl.skill_tree.level",
						currentLevel,
						node.getMaxLevel()
				),
				220
		));

		int classLevel = this.getCurrentClassLevel();

		Component classLevelRequirement = Component.m_237110_(
				"screen.nextlvl.skill_tree.class_level_req",
				node.getRequiredClassLevel()
		);

		// The class-level requirement is always listed and turns red when the current class level
		// is below it.
		if (classLevel < node.getRequiredClassLevel()) {
			classLevelRequirement = classLevelRequirement.m_6881_().m_130940_(ChatFormatting.RED);
		}

		tooltip.addAll(this.f_96547_.m_92923_(classLevelRequirement, 220));

		// Only unmet prerequisites (level 0 or below) are listed, in red; ids with no node fall
		// back to their raw name.
		if (!node.getRequirements().isEmpty()) {
			for (SkillTreeNodeId req : node.getRequirements()) {
				if (ClientSkillTreeData.getNodeLevel(req) > 0) {
					continue;
				}

				ISkillTreeNode requiredNode = ModSkillTreeNodes.get(req);

				Component reqName =
						requiredNode != null
								? requiredNode.getTitle()
								: Component.m_237113_(req.name());

				Component requirementText = Component.m_237110_(
						"screen.nextlvl.skill_tree.requires",
						reqName
				).m_130940_(ChatFormatting.RED);

				tooltip.addAll(this.f_96547_.m_92923_(requirementText, 220));
			}
		}

		// These hints use the same conditions as the click handler: an upgradeable, not yet maxed
		// node can be clicked, and an unlocked node with a skill can be dragged.
		if (canUpgrade && !maxed) {
			tooltip.addAll(this.f_96547_.m_92923_(
					Component.m_237115_("screen.nextlvl.skill_tree.click_to_upgrade"),
					220
			));
		}

		if (unlocked && node.getGrantedSkill() != SkillId.NONE) {
			tooltip.addAll(this.f_96547_.m_92923_(
					Component.m_237115_("screen.nextlvl.skill_tree.drag_to_bar"),
					220
			));
		}

		return tooltip;
	}

	private int getNodeRenderX(SkillTreeNodeId nodeId) {
		// The mapping from texture to screen shared by drawing and hit tests. Position and size
		// are rounded separately, so adjacent edges can differ by a pixel.
		return this.left + Math.round(SkillTreePos.getX(nodeId) * this.treeScale);
	}

	private int getNodeRenderY(SkillTreeNodeId nodeId) {
		return this.top + Math.round(SkillTreePos.getY(nodeId) * this.treeScale);
	}

	private int getNodeRenderSize(SkillTreeNodeId nodeId) {
		// At least 8 pixels, so nodes stay visible and clickable even at very small scales.
		return Math.max(8, Math.round(SkillTreePos.getSize(nodeId) * this.treeScale));
	}

	private boolean isMouseOverNode(ISkillTreeNode node, double mouseX, double mouseY, int x, int y, int size) {
		// Square nodes use half-open bounds; round nodes test the circle inscribed in the node
		// square, so a click on the frame padding doesn't count.
		if (!node.isRoundNode()) {
			return mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size;
		}

		double centerX = x + size / 2.0D;
		double centerY = y + size / 2.0D;
		double radius = size / 2.0D;
		double dx = mouseX - centerX;
		double dy = mouseY - centerY;

		return dx * dx + dy * dy <= radius * radius;
	}

	private void drawTextScaled(
			GuiGraphics gg,
			Component text,
			int x,
			int y,
			int color,
			boolean shadow,
			int textPx,
			boolean centered
	) {
		// Scales the font so that one line is about textPx units tall in the current pose,
		// relative to the font's f_92710_ value, never below half size. textPx 18 with a value of
		// 9 gives a scale of 2.
		float textScale = Math.max(0.5f, textPx / (float) this.f_96547_.f_92710_);
		FormattedCharSequence visualText = text.m_7532_();

		int drawX = 0;

		if (centered) {
			// The centring offset is measured in unscaled font units and applied inside the scale,
			// so the text stays centred on x at any textScale.
			drawX = -Math.round(this.f_96547_.m_92724_(visualText) / 2.0f);
		}

		gg.m_280168_().m_85836_();
		gg.m_280168_().m_252880_(x, y, 0.0F);
		gg.m_280168_().m_85841_(textScale, textScale, 1.0f);

		gg.m_280649_(this.f_96547_, visualText, drawX, 0, color, shadow);

		gg.m_280168_().m_85849_();
	}

	private void blitSkillIcon(GuiGraphics gg, ResourceLocation icon, int x, int y, int size) {
		gg.m_280411_(
				icon,
				x,
				y,
				size,
				size,
				0.0F,
				0.0F,
				SKILL_ICON_TEXTURE_SIZE,
				SKILL_ICON_TEXTURE_SIZE,
				SKILL_ICON_TEXTURE_SIZE,
				SKILL_ICON_TEXTURE_SIZE
		);
	}

	private int getTextLineHeight(int textPx) {
		// Line height is the requested text size, with a floor of 6.
		return Math.max(6, Math.round(textPx));
	}

	private int lightenColor(int color, int amount) {
		// Adds each colour channel separately, clamped at 255, and keeps alpha; 0xFFFFC107 plus
		// 0x202020 gives 0xFFFFE127.
		int a = (color >>> 24) & 0xFF;
		int r = Math.min(255, ((color >>> 16) & 0xFF) + ((amount >>> 16) & 0xFF));
		int g = Math.min(255, ((color >>> 8) & 0xFF) + ((amount >>> 8) & 0xFF));
		int b = Math.min(255, (color & 0xFF) + (amount & 0xFF));
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	private boolean isDeveloper() {
		Minecraft mc = Minecraft.m_91087_();

		// Without a local player nobody counts as a developer, so all edit-mode input is ignored.
		if (mc.f_91074_ == null) {
			return false;
		}

		String name = mc.f_91074_.m_36316_().getName();
		return name != null && DEV_PLAYER_NAMES.contains(name);
	}

	private SkillId getSkillForNode(SkillTreeNodeId nodeId) {
		ISkillTreeNode node = ModSkillTreeNodes.get(nodeId);

		if (node == null) {
			return SkillId.NONE;
		}

		SkillId skillId = node.getGrantedSkill();
		// A null granted skill is treated as SkillId.NONE, so callers only ever compare against
		// NONE.
		return skillId == null ? SkillId.NONE : skillId;
	}

	private boolean canUpgradeClient(ISkillTreeNode node) {
		// Predicts on the client whether an upgrade can be bought: below max level, at least one
		// point left, every prerequisite at level 1 or higher, and a high enough class level.
		int currentLevel = ClientSkillTreeData.getNodeLevel(node.getId());

		if (currentLevel >= node.getMaxLevel()) {
			return false;
		}

		if (ClientSkillTreeData.getAvailablePoints() <= 0) {
			return false;
		}

		for (SkillTreeNodeId req : node.getRequirements()) {
			if (ClientSkillTreeData.getNodeLevel(req) <= 0) {
				return false;
			}
		}

		return this.getCurrentClassLevel() >= node.getRequiredClassLevel();
	}

	private int getCurrentClassLevel() {
		// Prefers ClientClassProgress.level; if that is 0 or negative it reads the player's
		// capability instead, and gives 0 when neither is available.
		int classLevel = Math.max(0, ClientClassProgress.level);

		if (classLevel <= 0) {
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91074_ != null) {
				classLevel = mc.f_91074_
						.getCapability(IClassProgress.CLASS_PROGRESS_CAP)
						.map(progress -> progress.getLevel())
						.orElse(0);
			}
		}

		return classLevel;
	}

	private PlayerClassId getCurrentPlayerClass() {
		// A null or NONE class from the overlay both give NONE, which the background lookup maps
		// to the warrior art.
		PlayerClassId overlayClass = ClassOverlay.getPlayerClass();
		if (overlayClass != null && overlayClass != PlayerClassId.NONE) {
			return overlayClass;
		}

		return PlayerClassId.NONE;
	}
}
