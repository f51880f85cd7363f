package com.drameno.nextlvl.client.hud;

/**
 * GUI vizuális beállítások: méretek, eltolások, színek, árnyékok.
 */
public class GuiLayoutConfig {

    // ────────────────────────────────────────────────────────────
    //  EGYÉNI XP SÁV (az ikon mellett)
    // ────────────────────────────────────────────────────────────

    /** Az XP sáv szélessége pixelben (az ikon mellett) */
    public static final int CLASS_XP_BAR_WIDTH = 90;

    /** Az XP sáv magassága pixelben */
    public static final int CLASS_XP_BAR_HEIGHT = 6;

    /**
     * Távolság az ikontól a sávig (pixelben).
     */
    public static final int CLASS_XP_BAR_GAP_FROM_ICON = 8;

    /**
     * Az XP szöveg y-eltolása a sávhoz képest.
     * Pozitív = lefelé, negatív = felfelé.
     */
    public static final int CLASS_XP_BAR_TEXT_OFFSET_Y = 10;

    /**
     * Jelenítsd-e az XP szintet szöveges formában a sáv alatt?
     */
    public static final boolean CLASS_XP_SHOW_TEXT = true;

    // ────────────────────────────────────────────────────────────
    //  OSZTÁLY IKON
    // ────────────────────────────────────────────────────────────

    /**
     * Az ikon mérete pixelben.
     */
    public static final int CLASS_ICON_SIZE = 26;

    /**
     * Vízszintes margó az ikon és a képernyő jobb széle között.
     * Pixelben, pozitív szám.
     */
    public static final int CLASS_ICON_MARGIN_RIGHT = 10;

    /**
     * Függőleges margó az ikon és a képernyő alja között.
     * Pixelben, pozitív szám.
     */
    public static final int CLASS_ICON_MARGIN_BOTTOM = 10;

    /** Jelenít-e meg tooltip szöveget az ikon fölé egeret húzva? */
    public static final boolean CLASS_ICON_SHOW_TOOLTIP = true;

    // ────────────────────────────────────────────────────────────
    //  CÍM ÉS ÁRNYÉKOK
    // ────────────────────────────────────────────────────────────

    /** Rajzoljon-e árnyékot a cím alá? */
    public static boolean TITLE_SHADOW = false;

    /** Rajzoljon-e árnyékot az alcím alá? */
    public static boolean SUBTITLE_SHADOW = false;

    /** Shadow elcsúsztatás X irányban – címe */
    public static int TITLE_SHADOW_OFFSET_X = 1;

    /** Shadow elcsúsztatás Y irányban – címe */
    public static int TITLE_SHADOW_OFFSET_Y = 1;

    /** Shadow elcsúsztatás X irányban – alcíme */
    public static int SUBTITLE_SHADOW_OFFSET_X = 1;

    /** Shadow elcsúsztatás Y irányban – alcíme */
    public static int SUBTITLE_SHADOW_OFFSET_Y = 1;

    /**
     * A cím függőleges eltolása.
     * +8 = 8 pixel lefelé, -8 = 8 pixel felfelé
     */
    public static int TITLE_Y_OFFSET = 8;

    /**
     * Az alcím függőleges eltolása.
     * Pozitív = lefelé, negatív = felfelé.
     */
    public static int SUBTITLE_Y_OFFSET = 12;

    /** Cím mérete – szorzó */
    public static float TITLE_SCALE = 0.72F;

    /** Alcím mérete – szorzó */
    public static float SUBTITLE_SCALE = 0.42F;

    // ────────────────────────────────────────────────────────────
    //  HEX SZÍNEK
    // ────────────────────────────────────────────────────────────

    /** Felső cím szövegének színe */
    public static int TITLE_COLOR = 0xEED8AA;

    /** Felső cím árnyékának színe */
    public static int TITLE_SHADOW_COLOR = 0x3A2A18;

    /** Alcím szövegének színe */
    public static int SUBTITLE_COLOR = 0x6A5038;

    /** Alcím árnyékának színe */
    public static int SUBTITLE_SHADOW_COLOR = 0x2E2418;

    // ────────────────────────────────────────────────────────────
    //  TARTALOM BEÁLLÍTÁSOK
    // ────────────────────────────────────────────────────────────

    /**
     * A tartalmi terület oldalsó margója pixelben.
     */
    public static int CONTENT_SIDE_MARGIN = 160;

    /**
     * A tartalmi terület függőleges margója pixelben.
     */
    public static int CONTENT_HEIGHT_MARGIN = 70;

    /**
     * A tartalmi terület maximális szélessége pixelben.
     */
    public static int CONTENT_MAX_WIDTH = 1120;

    /**
     * A tartalmi terület maximális magassága pixelben.
     */
    public static int CONTENT_MAX_HEIGHT = 620;

    /**
     * A cím (cím + alcím) területének magassága pixelben.
     */
    public static int TITLE_BLOCK_HEIGHT = 60;

    /**
     * Az alsó részre fenntartott magasság pixelben.
     */
    public static int FOOTER_RESERVED = 170;

    /**
     * Térköz a kártyák fölött és alatt pixelben.
     */
    public static int CARDS_TOP_GAP = 8;

    public static int CARDS_BOTTOM_GAP = 12;

    /**
     * Minimális távolság kártyak között pixelben.
     */
    public static int CARD_GAP_MIN = 18;

    /**
     * Maximális távolság kártyak között pixelben.
     */
    public static int CARD_GAP_MAX = 28;

    /** Kártya szélesség szorzó. */
    public static float CARD_WIDTH_SCALE = 0.27F;

    /** Kártya magasság szorzó. */
    public static float CARD_HEIGHT_SCALE = 0.33F;

    /**
     * A kártyasor függőleges eltolása pixelben.
     */
    public static int CARD_ROW_Y_OFFSET = -35;

    /**
     * A kártyák minimális szélessége és magassága pixelben.
     */
    public static int CARD_MIN_WIDTH = 90;
    public static int CARD_MIN_HEIGHT = 132;

    /**
     * Hány pixellel emelkedik meg a kártya, ha fölé visszük az egeret.
     */
    public static int CARD_HOVER_LIFT = 5;

    /**
     * A kártya feliratának függőleges eltolása.
     */
    public static int CARD_LABEL_Y_OFFSET = 6;

    // ────────────────────────────────────────────────────────────
    //  ALSÓ PANEL BEÁLLÍTÁSOK
    // ────────────────────────────────────────────────────────────

    /**
     * Az alsó panel függőleges eltolása.
     */
    public static int BOTTOM_PANEL_Y_OFFSET = 65;

    /**
     * Az alsó panel magassága pixelben.
     */
    public static int BOTTOM_PANEL_HEIGHT = 35;

    /**
     * A panel szövegének belső margója (jobb/bal).
     */
    public static int BOTTOM_PANEL_TEXT_PADDING = 30;

    /**
     * Az alsó panel minimális és maximális szélessége.
     */
    public static int BOTTOM_PANEL_MIN_WIDTH = 290;
    public static int BOTTOM_PANEL_MAX_WIDTH = 370;

    /**
     * Margó a panel bal/jobb oldalán.
     */
    public static int BOTTOM_PANEL_SIDE_MARGIN = 80;

    // ────────────────────────────────────────────────────────────
    //  MEGERŐSÍTÉS GOMB BEÁLLÍTÁS
    // ────────────────────────────────────────────────────────────

    /**
     * A megerősítés gomb mérete és alsó eltolása pixelben.
     */
    public static int CONFIRM_BUTTON_WIDTH = 104;
    public static int CONFIRM_BUTTON_HEIGHT = 18;
    public static int CONFIRM_BUTTON_BOTTOM_OFFSET = 29;
}
