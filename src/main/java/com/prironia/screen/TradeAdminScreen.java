/*
 * Lets an operator edit the trade range, three button labels and twenty chat and error messages on
 * three tabbed pages of text boxes, then sends all 24 values to the server. The constructors fill
 * the init fields and use defaults for null or empty arguments. m_7856_ builds the tab buttons,
 * creates every box from those fields through buildFields, and positions them with refreshLayout.
 * Only the current tab's boxes are visible; refreshLayout lays them out in one or two columns and
 * puts Save and Cancel below them, leaving room for a help block on the Chat tab. On save, each
 * value is cleaned by safeStr or clampRange, sent as C2S_SaveTradeConfig, and the four General
 * values are also applied locally.
 */
package com.prironia.screen;

import com.prironia.Network;
import com.prironia.client.ClientTradeConfig;
import com.prironia.config.C2S_SaveTradeConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Screen state comes in two layers. The init fields hold the values to show, and the EditBox
 * fields hold what is being typed. buildFields copies the first into the second, and onSave and
 * m_6574_ read the second back.
 */
public class TradeAdminScreen extends Screen {

    // ---------------------------
    // Tabs
    // ---------------------------
    private enum Tab { GENERAL, CHAT, SYSTEM }
    /**
     * Kept across m_7856_ and m_6574_, so rebuilding the widgets keeps the selected page.
     */
    private Tab currentTab = Tab.GENERAL;

    // Tab controls
    private Button tabGeneralBtn;
    private Button tabChatBtn;
    private Button tabSystemBtn;

    // General / UI
    private EditBox rangeBox;
    private EditBox readyBox;
    private EditBox unlockBox;
    private EditBox lockedBox;

    // Chat Messages
    private EditBox txtCompletedBox;
    private EditBox txtCanceledBox;
    private EditBox txtCanceledByBox;
    private EditBox txtTooFarBox;
    private EditBox txtReqSentBox;
    private EditBox txtWantsBox;
    private EditBox txtDeclinedSelfBox;
    private EditBox txtDeclinedByOtherBox;
    private EditBox txtAcceptedSelfBox;
    private EditBox txtAcceptedByOtherBox;
    private EditBox txtBusyBox;
    private EditBox txtInviteLimitBox;
    private EditBox txtInviteTimeoutBox;

    // System / Errors
    private EditBox txtSelfTradeBox;
    private EditBox txtOtherDimBox;
    private EditBox txtAlreadyTradingSelfBox;
    private EditBox txtNoPendingBox;
    private EditBox txtNoInviteFromBox;
    private EditBox txtUnableAcceptBox;
    private EditBox txtSenderOfflineBox;

    // Buttons
    private Button saveBtn;
    private Button cancelBtn;

    // Initial values
    private int initRange;
    /**
     * The init values are the starting text of each box. They are also the fallback used when a
     * box is left blank or, for the range, cannot be parsed.
     */
    private String initReady;
    private String initUnlock;
    private String initLocked;

    private String initCompleted;
    private String initCanceled;
    private String initCanceledBy;
    private String initTooFar;
    private String initReqSent;
    private String initWants;
    private String initDeclinedSelf;
    private String initDeclinedByOther;
    private String initAcceptedSelf;
    private String initAcceptedByOther;
    private String initBusy;
    private String initInviteLimit;
    private String initInviteTimeout;

    private String initSelfTrade;
    private String initOtherDim;
    private String initAlreadyTradingSelf;
    private String initNoPending;
    private String initNoInviteFrom;
    private String initUnableAccept;
    private String initSenderOffline;

    // Limits
    private static final int TEXT_MAX = 75;
    /**
     * Upper bound applied by clampRange. The range box accepts five digits, so a typed 99999 is
     * saved as 1000.
     */
    private static final int NUM_MAX = 1000;

    // Layout metrics
    private static final int LINE_H = 20;
    private static final int MARG = 12;
    private static final int LABEL_GAP = 10;
    private static final int ROW_GAP = 12;
    private static final int SEC_GAP = 16;
    private static final int TAB_H = 20;

    // Responsive columns
    private static final int MIN_TWO_COL_WIDTH = 700;

    // Field specs
    private static class FieldRef {
        final String label;
        final EditBox box;
        int x, y, w; // where the box is drawn
        FieldRef(String label, EditBox box) { this.label = label; this.box = box; }
    }

    // Sections
    private final List<FieldRef> sectionGeneral = new ArrayList<>();
    private final List<FieldRef> sectionMsgs    = new ArrayList<>();
    private final List<FieldRef> sectionSystem  = new ArrayList<>();

    // For content height & help placement
    private int contentBottomY = 0;

    // Local layout controls for Chat tab help
    private static final int HELP_TOP_GAP = 14;
    private static final int HELP_BOTTOM_GAP = 14;
    private static final int HELP_LINE_H = 10;
    /**
     * Top of the Chat help block, set by refreshLayout and read by m_88315_. -1 means the block is
     * not drawn, either because another tab is open or because there was no room for it.
     */
    private int helpTopY = -1;

    public TradeAdminScreen(int range, String ready, String unlock, String partnerLocked,
                            String txtCompleted, String txtCanceled, String txtCanceledBy, String txtTooFar,
                            String txtRequestSent, String txtWantsTrade, String txtDeclinedSelf, String txtDeclinedByOther,
                            String txtAcceptedSelf, String txtAcceptedByOther, String txtBusy) {
        // Base constructor that the others chain into. Only the first fifteen values get a dflt
        // fallback here. The invite and error messages are always set to built-in text and may be
        // replaced by the longer constructors afterwards.
        super(Component.m_237113_("PriroNia Admin"));
        this.initRange = range;
        this.initReady = dflt(ready, "Ready");
        this.initUnlock = dflt(unlock, "Unlock");
        this.initLocked = dflt(partnerLocked, "Locked");

        this.initCompleted = dflt(txtCompleted, "%green%Trade completed!/%green");
        this.initCanceled = dflt(txtCanceled, "%red%Trade canceled!/%red");
        this.initCanceledBy = dflt(txtCanceledBy, "%red%Trade canceled by %name./%red");
        this.initTooFar = dflt(txtTooFar, "%yellow%Players are too far to trade (range %range)./%yellow");
        this.initReqSent = dflt(txtRequestSent, "%aqua%Trade request sent to %name./%aqua");
        this.initWants = dflt(txtWantsTrade, "%aqua%%name wants to trade with you./%aqua");
        this.initDeclinedSelf = dflt(txtDeclinedSelf, "%red%You declined the trade request./%red");
        this.initDeclinedByOther = dflt(txtDeclinedByOther, "%red%%name declined your trade./%red");
        this.initAcceptedSelf = dflt(txtAcceptedSelf, "%green%You accepted trade with %name./%green");
        this.initAcceptedByOther = dflt(txtAcceptedByOther, "%green%%name accepted your trade./%green");
        this.initBusy = dflt(txtBusy, "%yellow%%name is currently busy./%yellow");
        this.initInviteLimit = "%yellow%Invite limit hit (%limit/min)./%yellow";
        this.initInviteTimeout = "%yellow%Invite on cooldown (%seconds s)./%yellow";

        this.initSelfTrade = "%red%You cannot trade with yourself./%red";
        this.initOtherDim = "%red%Player is in a different dimension./%red";
        this.initAlreadyTradingSelf = "%red%You are already in a trade./%red";
        this.initNoPending = "%yellow%You have no pending trade requests./%yellow";
        this.initNoInviteFrom = "%yellow%No trade request found from that player./%yellow";
        this.initUnableAccept = "%red%Unable to accept – either you or the player is already trading./%red";
        this.initSenderOffline = "%yellow%%name is no longer online./%yellow";
    }

    public TradeAdminScreen(int range, String ready, String unlock, String partnerLocked,
                            String txtCompleted, String txtCanceled, String txtCanceledBy, String txtTooFar,
                            String txtRequestSent, String txtWantsTrade, String txtDeclinedSelf, String txtDeclinedByOther,
                            String txtAcceptedSelf, String txtAcceptedByOther, String txtBusy,
                            String msgInviteLimit, String msgInviteTimeout) {
        // Runs the fifteen-argument form first, then replaces the two invite messages. A null or
        // empty argument falls back to the same text the base constructor set.
        this(range, ready, unlock, partnerLocked, txtCompleted, txtCanceled, txtCanceledBy, txtTooFar,
                txtRequestSent, txtWantsTrade, txtDeclinedSelf, txtDeclinedByOther, txtAcceptedSelf, txtAcceptedByOther, txtBusy);
        this.initInviteLimit = dflt(msgInviteLimit, "%yellow%Invite limit hit (%limit/min)./%yellow");
        this.initInviteTimeout = dflt(msgInviteTimeout, "%yellow%Invite on cooldown (%seconds s)./%yellow");
    }

    public TradeAdminScreen(int range, String ready, String unlock, String partnerLocked,
                            String txtCompleted, String txtCanceled, String txtCanceledBy, String txtTooFar,
                            String txtRequestSent, String txtWantsTrade, String txtDeclinedSelf, String txtDeclinedByOther,
                            String txtAcceptedSelf, String txtAcceptedByOther, String txtBusy,
                            String msgInviteLimit, String msgInviteTimeout,
                            String msgSelfTrade, String msgOtherDimension, String msgAlreadyTradingSelf,
                            String msgNoPending, String msgNoInviteFrom, String msgUnableToAccept, String msgSenderOffline) {
        // After chaining, each error message falls back to the value already in its field. A null
        // or empty argument therefore keeps the built-in text.
        this(range, ready, unlock, partnerLocked, txtCompleted, txtCanceled, txtCanceledBy, txtTooFar,
                txtRequestSent, txtWantsTrade, txtDeclinedSelf, txtDeclinedByOther, txtAcceptedSelf, txtAcceptedByOther,
                txtBusy, msgInviteLimit, msgInviteTimeout);
        this.initSelfTrade = dflt(msgSelfTrade, this.initSelfTrade);
        this.initOtherDim = dflt(msgOtherDimension, this.initOtherDim);
        this.initAlreadyTradingSelf = dflt(msgAlreadyTradingSelf, this.initAlreadyTradingSelf);
        this.initNoPending = dflt(msgNoPending, this.initNoPending);
        this.initNoInviteFrom = dflt(msgNoInviteFrom, this.initNoInviteFrom);
        this.initUnableAccept = dflt(msgUnableToAccept, this.initUnableAccept);
        this.initSenderOffline = dflt(msgSenderOffline, this.initSenderOffline);
    }

    public TradeAdminScreen(int range, String ready, String unlock, String partnerLocked) {
        // Passes null for every message, so all eleven chat texts take their defaults in the base
        // constructor.
        this(range, ready, unlock, partnerLocked,
                null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Rebuilds the whole screen. The section lists and button references are reset first, because
     * buildFields appends new boxes and refreshLayout creates Save and Cancel only when their
     * fields are null.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();
        // widgets were cleared, so the Save/Cancel buttons must be recreated
        saveBtn = null;
        cancelBtn = null;

        sectionGeneral.clear();
        sectionMsgs.clear();
        sectionSystem.clear();

        // Tab bar
        int cx = this.f_96543_ / 2;
        int tabsY = 26;
        // Three 140-wide tabs with 6-pixel gaps make 432 pixels. With cx = 400 the row starts at
        // 184, and the tabs sit at x 184, 330 and 476.
        int tabW = 140, space = 6, total = tabW * 3 + space * 2;
        int left = cx - total / 2;

        tabGeneralBtn = this.m_142416_(Button.m_253074_(tabText(Tab.GENERAL, "General / UI"), b -> setTab(Tab.GENERAL))
                .m_252987_(left, tabsY, tabW, TAB_H).m_253136_());
        tabChatBtn = this.m_142416_(Button.m_253074_(tabText(Tab.CHAT, "Chat Messages"), b -> setTab(Tab.CHAT))
                .m_252987_(left + tabW + space, tabsY, tabW, TAB_H).m_253136_());
        tabSystemBtn = this.m_142416_(Button.m_253074_(tabText(Tab.SYSTEM, "System / Errors"), b -> setTab(Tab.SYSTEM))
                .m_252987_(left + (tabW + space) * 2, tabsY, tabW, TAB_H).m_253136_());

        // 26 + 20 + 8 gives 54. setTab and m_6574_ use 54 as a fallback so they match this value.
        int contentTop = tabsY + TAB_H + 8;

        // Must come before refreshLayout, which positions and hides the boxes created here, and
        // before the m_264313_ call that receives rangeBox.
        buildFields();
        refreshLayout(contentTop); // applies current tab and builds buttons at the right time
        this.m_264313_(rangeBox);
    }

    /**
     * All three labels are rebuilt because the active-tab markers move from the old tab to the new
     * one. The layout is then recomputed for the newly visible section and the buttons move with
     * it.
     */
    private void setTab(Tab t) {
        this.currentTab = t;
        if (tabGeneralBtn != null) tabGeneralBtn.m_93666_(tabText(Tab.GENERAL, "General / UI"));
        if (tabChatBtn != null)     tabChatBtn .m_93666_(tabText(Tab.CHAT,     "Chat Messages"));
        if (tabSystemBtn != null)   tabSystemBtn.m_93666_(tabText(Tab.SYSTEM,  "System / Errors"));
        refreshLayout(tabGeneralBtn != null ? tabGeneralBtn.m_252907_() + TAB_H + 8 : 54);
    }
    private Component tabText(Tab t, String label) {
        // The active tab is wrapped in » and «, for example "» Chat Messages «". Other tabs show
        // the plain label.
        return Component.m_237113_(this.currentTab == t ? "» " + label + " «" : label);
    }

    /**
     * The width of 100 passed to each box is temporary, since layoutTwoCols resets every width to
     * the column width. Each box is added to the screen once here, whichever tab is active.
     */
    private void buildFields() {
        // General / UI
        rangeBox = numberBox(100, String.valueOf(initRange));
        sectionGeneral.add(new FieldRef("Trade range (blocks):", rangeBox));

        readyBox = textBox(100, initReady);
        sectionGeneral.add(new FieldRef("Ready button text:", readyBox));

        unlockBox = textBox(100, initUnlock);
        sectionGeneral.add(new FieldRef("Unlock button text:", unlockBox));

        lockedBox = textBox(100, initLocked);
        sectionGeneral.add(new FieldRef("Right-side label when partner locked:", lockedBox));

        // Chat Messages
        txtCompletedBox = textBox(100, initCompleted);
        sectionMsgs.add(new FieldRef("Message – trade completed:", txtCompletedBox));

        txtCanceledBox = textBox(100, initCanceled);
        sectionMsgs.add(new FieldRef("Message – trade canceled:", txtCanceledBox));

        txtCanceledByBox = textBox(100, initCanceledBy);
        sectionMsgs.add(new FieldRef("Message – trade canceled by %name:", txtCanceledByBox));

        txtTooFarBox = textBox(100, initTooFar);
        sectionMsgs.add(new FieldRef("Message – players too far (uses %range):", txtTooFarBox));

        txtReqSentBox = textBox(100, initReqSent);
        sectionMsgs.add(new FieldRef("Message – request sent to %name:", txtReqSentBox));

        txtWantsBox = textBox(100, initWants);
        sectionMsgs.add(new FieldRef("Message – %name wants to trade with you:", txtWantsBox));

        txtDeclinedSelfBox = textBox(100, initDeclinedSelf);
        sectionMsgs.add(new FieldRef("Message – you declined the trade:", txtDeclinedSelfBox));

        txtDeclinedByOtherBox = textBox(100, initDeclinedByOther);
        sectionMsgs.add(new FieldRef("Message – %name declined your trade:", txtDeclinedByOtherBox));

        txtAcceptedSelfBox = textBox(100, initAcceptedSelf);
        sectionMsgs.add(new FieldRef("Message – you accepted trade with %name:", txtAcceptedSelfBox));

        txtAcceptedByOtherBox = textBox(100, initAcceptedByOther);
        sectionMsgs.add(new FieldRef("Message – %name accepted your trade:", txtAcceptedByOtherBox));

        txtBusyBox = textBox(100, initBusy);
        sectionMsgs.add(new FieldRef("Message – %name is currently busy:", txtBusyBox));

        txtInviteLimitBox = textBox(100, initInviteLimit);
        sectionMsgs.add(new FieldRef("Message – invite limit reached:", txtInviteLimitBox));

        txtInviteTimeoutBox = textBox(100, initInviteTimeout);
        sectionMsgs.add(new FieldRef("Message – invite on cooldown:", txtInviteTimeoutBox));

        // System / Errors
        txtSelfTradeBox = textBox(100, initSelfTrade);
        sectionSystem.add(new FieldRef("Error – self trade blocked:", txtSelfTradeBox));

        txtOtherDimBox = textBox(100, initOtherDim);
        sectionSystem.add(new FieldRef("Error – different dimension:", txtOtherDimBox));

        txtAlreadyTradingSelfBox = textBox(100, initAlreadyTradingSelf);
        sectionSystem.add(new FieldRef("Error – you are already trading:", txtAlreadyTradingSelfBox));

        txtNoPendingBox = textBox(100, initNoPending);
        sectionSystem.add(new FieldRef("Error – no pending invites:", txtNoPendingBox));

        txtNoInviteFromBox = textBox(100, initNoInviteFrom);
        sectionSystem.add(new FieldRef("Error – no invite from that player:", txtNoInviteFromBox));

        txtUnableAcceptBox = textBox(100, initUnableAccept);
        sectionSystem.add(new FieldRef("Error – unable to accept (busy):", txtUnableAcceptBox));

        txtSenderOfflineBox = textBox(100, initSenderOffline);
        sectionSystem.add(new FieldRef("Error – %name is no longer online:", txtSenderOfflineBox));

        // Register widgets
        sectionGeneral.forEach(f -> this.m_142416_(f.box));
        sectionMsgs   .forEach(f -> this.m_142416_(f.box));
        sectionSystem .forEach(f -> this.m_142416_(f.box));
    }

    /**
     * Computes colW from f_96543_. At 800 that is two columns of (800 - 24 - 12) / 2 = 382, and at
     * 600 it is one column of 576.
     */
    private void refreshLayout(int contentTop) {
        boolean twoCols = f_96543_ >= MIN_TWO_COL_WIDTH;
        int colW = twoCols ? (f_96543_ - (MARG * 2) - ROW_GAP) / 2 : f_96543_ - (MARG * 2);

        // Toggle visibility per tab
        sectionGeneral.forEach(f -> f.box.f_93624_ = (currentTab == Tab.GENERAL));
        sectionMsgs   .forEach(f -> f.box.f_93624_ = (currentTab == Tab.CHAT));
        sectionSystem .forEach(f -> f.box.f_93624_ = (currentTab == Tab.SYSTEM));

        int y = contentTop;

        if (currentTab == Tab.GENERAL) {
            y = layoutTwoCols(sectionGeneral, y, colW, twoCols);
        } else if (currentTab == Tab.CHAT) {
            y = layoutTwoCols(sectionMsgs, y, colW, twoCols);
        } else {
            y = layoutTwoCols(sectionSystem, y, colW, twoCols);
        }

        // On the Chat page with two columns, 13 fields make 7 rows. Starting at 54, y ends at 54 +
        // 7 × 42 = 348, which gives contentBottomY = 336.
        contentBottomY = y - ROW_GAP;

        // Save/Cancel buttons — place with enough gap from the help block on CHAT tab
        int btnW = 90, btnH = 20;
        int yBtnCandidate = y + SEC_GAP;
        // Lowest allowed button y: the button height plus a margin above f_96544_. For f_96544_ =
        // 400 this is 368.
        int yBtnMax = f_96544_ - (btnH + MARG);

        // Consider help block height if on Chat tab
        helpTopY = -1;
        if (currentTab == Tab.CHAT) {
            // This string, the placeholders line and maxW must stay identical to the ones in
            // m_88315_. Otherwise the height reserved here will not match the lines drawn there.
            String colors = "Colors: %red %yellow %pink %blue %black %purple %green %gray %aqua %lightblue %white %orange %darkred %darkgreen %darkblue %darkaqua  (close with /%color)";
            String placeholders = "Placeholders: %name, %range, %limit, %seconds";
            int maxW = Math.min(f_96543_ - MARG * 2, 720);
            List<FormattedCharSequence> lines = new ArrayList<>();
            lines.addAll(f_96547_.m_92923_(Component.m_237113_(colors), maxW));
            lines.addAll(f_96547_.m_92923_(Component.m_237113_(placeholders), maxW));
            // Every wrapped line takes HELP_LINE_H pixels, so text that wraps to two lines needs
            // 20.
            int blockH = lines.size() * HELP_LINE_H;

            // Continuing the Chat example with two help lines: the help top is 350, and the
            // buttons need y ≥ 350 + 20 + 14 = 384. That is more than the default of 348 + 16 =
            // 364.
            int preferredHelpTop = contentBottomY + HELP_TOP_GAP;
            int minBtnYToKeepGaps = preferredHelpTop + blockH + HELP_BOTTOM_GAP;
            int yBtn = Math.max(yBtnCandidate, minBtnYToKeepGaps);

            // If we'd go off-screen, clamp and move help up if there's room
            if (yBtn > yBtnMax) {
                int helpTopIfClamped = yBtnMax - HELP_BOTTOM_GAP - blockH;
                if (helpTopIfClamped >= preferredHelpTop) {
                    helpTopY = helpTopIfClamped;
                    yBtn = yBtnMax;
                } else {
                    // no room for the help block; hide it and push button fully down
                    helpTopY = -1;
                    yBtn = Math.max(yBtnCandidate, yBtnMax);
                }
            } else {
                // good: help fits at its preferred position
                helpTopY = preferredHelpTop;
            }
            // In every Chat-tab branch the buttons end up no lower than yBtnMax. Other tabs skip
            // this block and keep y + SEC_GAP even when that exceeds yBtnMax.
            yBtnCandidate = Math.min(yBtn, yBtnMax);
        }

        // Buttons are created once per m_7856_ rebuild and only moved vertically afterwards. Their
        // x was fixed at creation: Save at the center minus 96 and Cancel at the center plus 6.
        if (saveBtn == null) {
            saveBtn = this.m_142416_(Button.m_253074_(Component.m_237113_("Save"), b -> onSave())
                    .m_252987_(f_96543_ / 2 - (btnW + 6), yBtnCandidate, btnW, btnH).m_253136_());
        } else {
            saveBtn.m_253211_(yBtnCandidate);
        }
        if (cancelBtn == null) {
            cancelBtn = this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> this.m_7379_())
                    .m_252987_(f_96543_ / 2 + 6, yBtnCandidate, btnW, btnH).m_253136_());
        } else {
            cancelBtn.m_253211_(yBtnCandidate);
        }
    }

    /**
     * A null value becomes an empty box. The length limit is set before the text, so an initial
     * value longer than TEXT_MAX is cut to 75 characters.
     */
    private EditBox textBox(int w, String val) {
        EditBox b = new EditBox(this.f_96547_, 0, 0, w, LINE_H, Component.m_237119_());
        b.m_94199_(TEXT_MAX);
        b.m_94144_(val == null ? "" : val);
        b.m_94198_();
        b.m_94208_(0);
        return b;
    }

    private EditBox numberBox(int w, String val) {
        EditBox b = new EditBox(this.f_96547_, 0, 0, w, LINE_H, Component.m_237119_());
        // Accepts only an empty string or all digits, so a minus sign or letters cannot be typed.
        // With five characters at most, the largest possible entry is 99999.
        b.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        b.m_94199_(5);
        b.m_94144_(val == null ? "" : val);
        b.m_94198_();
        b.m_94208_(0);
        return b;
    }

    /** Two-column-aware layout, with labels ABOVE boxes and rows wrapping. Returns next y. */
    private int layoutTwoCols(List<FieldRef> fields, int startY, int colW, boolean twoCols) {
        // Each row places the label at y, the box 10 pixels lower, and the next row 12 pixels
        // below the box, for 42 pixels in total. Four General fields in two columns starting at 54
        // return 138, and in one column they return 222.
        int xLeft = MARG;
        // The right column is aligned to the right margin. At f_96543_ = 800 with colW = 382 it
        // starts at 406, leaving a 12-pixel gutter after the left column, which ends at 394.
        int xRight = f_96543_ - MARG - colW;
        int y = startY;
        // In two-column mode the index advances by two. An odd count such as 13 leaves the last
        // field alone in the left column.
        for (int i = 0; i < fields.size(); i += (twoCols ? 2 : 1)) {
            FieldRef left = fields.get(i);
            FieldRef right = (twoCols && i + 1 < fields.size()) ? fields.get(i + 1) : null;

            int labelY = y;
            int boxY   = labelY + LABEL_GAP;

            left.x = xLeft;
            left.y = boxY;
            left.w = colW;
            left.box.m_252865_(left.x);
            left.box.m_253211_(left.y);
            left.box.m_93674_(colW);
            left.box.setHeight(LINE_H);

            int rowBottom = left.y + LINE_H;

            if (right != null) {
                right.x = xRight;
                right.y = boxY;
                right.w = colW;
                right.box.m_252865_(right.x);
                right.box.m_253211_(right.y);
                right.box.m_93674_(colW);
                right.box.setHeight(LINE_H);
                rowBottom = Math.max(rowBottom, right.y + LINE_H);
            }

            y = rowBottom + ROW_GAP;
        }
        return y;
    }

    private void onSave() {
        // An unparsable or blank range keeps the initial value, and a parsed one is clamped to
        // 1..1000. Each text field is trimmed, and a blank box falls back to its initial text, so
        // an empty message is never sent.
        int range = clampRange(rangeBox.m_94155_(), initRange);
        String ready   = safeStr(readyBox.m_94155_(), initReady);
        String unlock  = safeStr(unlockBox.m_94155_(), initUnlock);
        String locked  = safeStr(lockedBox.m_94155_(), initLocked);

        String tCompleted    = safeStr(txtCompletedBox.m_94155_(), initCompleted);
        String tCanceled     = safeStr(txtCanceledBox.m_94155_(), initCanceled);
        String tCanceledBy   = safeStr(txtCanceledByBox.m_94155_(), initCanceledBy);
        String tTooFar       = safeStr(txtTooFarBox.m_94155_(), initTooFar);
        String tReqSent      = safeStr(txtReqSentBox.m_94155_(), initReqSent);
        String tWants        = safeStr(txtWantsBox.m_94155_(), initWants);
        String tDeclinedSelf  = safeStr(txtDeclinedSelfBox.m_94155_(), initDeclinedSelf);
        String tDeclinedByOther  = safeStr(txtDeclinedByOtherBox.m_94155_(), initDeclinedByOther);
        String tAcceptedSelf  = safeStr(txtAcceptedSelfBox.m_94155_(), initAcceptedSelf);
        String tAcceptedByOther  = safeStr(txtAcceptedByOtherBox.m_94155_(), initAcceptedByOther);
        String tBusy         = safeStr(txtBusyBox.m_94155_(), initBusy);

        String tLimit        = safeStr(txtInviteLimitBox.m_94155_(), initInviteLimit);
        String tTimeout      = safeStr(txtInviteTimeoutBox.m_94155_(), initInviteTimeout);

        String tSelfTrade        = safeStr(txtSelfTradeBox.m_94155_(), initSelfTrade);
        String tOtherDim         = safeStr(txtOtherDimBox.m_94155_(), initOtherDim);
        String tAlreadySelf      = safeStr(txtAlreadyTradingSelfBox.m_94155_(), initAlreadyTradingSelf);
        String tNoPending        = safeStr(txtNoPendingBox.m_94155_(), initNoPending);
        String tNoInvite         = safeStr(txtNoInviteFromBox.m_94155_(), initNoInviteFrom);
        String tUnableAcc        = safeStr(txtUnableAcceptBox.m_94155_(), initUnableAccept);
        String tOffline          = safeStr(txtSenderOfflineBox.m_94155_(), initSenderOffline);

        // The argument order must match the constructor of C2S_SaveTradeConfig: the four General
        // values, the thirteen chat messages, then the seven error messages, which is 24 values in
        // all.
        Network.sendToServer(new C2S_SaveTradeConfig(
                range, ready, unlock, locked,
                tCompleted, tCanceled, tCanceledBy, tTooFar, tReqSent, tWants, tDeclinedSelf, tDeclinedByOther,
                tAcceptedSelf, tAcceptedByOther, tBusy,
                tLimit, tTimeout,
                tSelfTrade, tOtherDim, tAlreadySelf, tNoPending, tNoInvite, tUnableAcc, tOffline
        ));

        // Only range and the three button labels are applied locally. The messages reach the
        // client only through whatever the server does with the packet.
        ClientTradeConfig.apply(range, ready, unlock, locked);
        this.m_7379_();
    }

    /**
     * Draws in layers. First m_280273_ and the title centered at y 12, then the labels of the
     * visible section, then the widgets through super so boxes draw over the labels. The Chat help
     * block comes last.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        g.m_280137_(f_96547_, "PriroNia – Admin", f_96543_ / 2, 12, 0xFFFFFF);

        // Label the active section
        if (currentTab == Tab.GENERAL) {
            drawLabels(g, sectionGeneral);
        } else if (currentTab == Tab.CHAT) {
            drawLabels(g, sectionMsgs);
        } else {
            drawLabels(g, sectionSystem);
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);

        // help text right above the buttons
        if (currentTab == Tab.CHAT && helpTopY >= 0) {
            String colors = "Colors: %red %yellow %pink %blue %black %purple %green %gray %aqua %lightblue %white %orange %darkred %darkgreen %darkblue %darkaqua  (close with /%color)";
            String placeholders = "Placeholders: %name, %range, %limit, %seconds";
            int maxW = Math.min(f_96543_ - (MARG * 2), 720);

            List<FormattedCharSequence> lines = new ArrayList<>();
            lines.addAll(f_96547_.m_92923_(Component.m_237113_(colors), maxW));
            lines.addAll(f_96547_.m_92923_(Component.m_237113_(placeholders), maxW));

            int y = helpTopY;
            for (FormattedCharSequence seq : lines) {
                int w = f_96547_.m_92724_(seq);
                // Each wrapped line is centered on its own. A 300-pixel line on an 800-wide screen
                // starts at x 250.
                int x = (f_96543_ - w) / 2; // centered
                g.m_280649_(f_96547_, seq, x, y, 0xA0A0A0, false);
                y += HELP_LINE_H;
            }
        }
    }

    /**
     * Labels are drawn LABEL_GAP pixels above their box at the x stored by layoutTwoCols, with the
     * column width f.w passed along to m_92834_. Boxes on hidden tabs are skipped.
     */
    private void drawLabels(GuiGraphics g, List<FieldRef> fields) {
        for (FieldRef f : fields) {
            if (!f.box.f_93624_) continue; // hidden tab
            g.m_280056_(f_96547_, f_96547_.m_92834_(f.label, f.w), f.x, f.y - LABEL_GAP, 0xC0C0C0, false);
        }
    }

    /**
     * Unlike safeStr, this does not trim or shorten. A string of only spaces is kept as it is.
     */
    private static String dflt(String s, String def) { return (s == null || s.isEmpty()) ? def : s; }

    /**
     * Trims the value, returns the default for null or blank input, and keeps at most TEXT_MAX
     * characters. An 80-character message becomes its first 75 characters.
     */
    private static String safeStr(String s, String def) {
        if (s == null) return def;
        s = s.trim();
        if (s.isEmpty()) return def;
        return s.length() > TEXT_MAX ? s.substring(0, TEXT_MAX) : s;
    }

    /**
     * Any parse failure returns the fallback, including blank text, a null txt or digits beyond
     * int range. Otherwise "0" becomes 1 and "5000" becomes 1000.
     */
    private static int clampRange(String txt, int fallback) {
        try {
            int v = Integer.parseInt(txt.trim());
            return Math.max(1, Math.min(NUM_MAX, v));
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * Clears the current screen by passing null to m_91152_. Both the Cancel button and onSave end
     * here.
     */
    @Override
    public void m_7379_() { Minecraft.m_91087_().m_91152_(null); }

    /**
     * Copies what is currently typed into the init fields, using the same cleaning as onSave,
     * before super runs. Any later buildFields then seeds the boxes with that text, and blank
     * boxes revert to their previous value.
     */
    @Override
    public void m_6574_(Minecraft mc, int width, int height) {
        // Before the first m_7856_ the boxes do not exist yet, so this step is skipped.
        if (rangeBox != null) {
            initRange      = clampRange(rangeBox.m_94155_(), initRange);
            initReady      = safeStr(readyBox.m_94155_(), initReady);
            initUnlock     = safeStr(unlockBox.m_94155_(), initUnlock);
            initLocked     = safeStr(lockedBox.m_94155_(), initLocked);

            initCompleted    = safeStr(txtCompletedBox.m_94155_(), initCompleted);
            initCanceled     = safeStr(txtCanceledBox.m_94155_(), initCanceled);
            initCanceledBy   = safeStr(txtCanceledByBox.m_94155_(), initCanceledBy);
            initTooFar       = safeStr(txtTooFarBox.m_94155_(), initTooFar);
            initReqSent      = safeStr(txtReqSentBox.m_94155_(), initReqSent);
            initWants        = safeStr(txtWantsBox.m_94155_(), initWants);
            initDeclinedSelf  = safeStr(txtDeclinedSelfBox.m_94155_(), initDeclinedSelf);
            initDeclinedByOther  = safeStr(txtDeclinedByOtherBox.m_94155_(), initDeclinedByOther);
            initAcceptedSelf  = safeStr(txtAcceptedSelfBox.m_94155_(), initAcceptedSelf);
            initAcceptedByOther  = safeStr(txtAcceptedByOtherBox.m_94155_(), initAcceptedByOther);
            initBusy         = safeStr(txtBusyBox.m_94155_(), initBusy);
            initInviteLimit  = safeStr(txtInviteLimitBox.m_94155_(), initInviteLimit);
            initInviteTimeout= safeStr(txtInviteTimeoutBox.m_94155_(), initInviteTimeout);

            initSelfTrade         = safeStr(txtSelfTradeBox.m_94155_(), initSelfTrade);
            initOtherDim          = safeStr(txtOtherDimBox.m_94155_(), initOtherDim);
            initAlreadyTradingSelf= safeStr(txtAlreadyTradingSelfBox.m_94155_(), initAlreadyTradingSelf);
            initNoPending         = safeStr(txtNoPendingBox.m_94155_(), initNoPending);
            initNoInviteFrom      = safeStr(txtNoInviteFromBox.m_94155_(), initNoInviteFrom);
            initUnableAccept      = safeStr(txtUnableAcceptBox.m_94155_(), initUnableAccept);
            initSenderOffline     = safeStr(txtSenderOfflineBox.m_94155_(), initSenderOffline);
        }
        super.m_6574_(mc, width, height);
        // Relayout with the new dimensions. The tab row top plus TAB_H + 8 gives 54, the same
        // content top that m_7856_ uses.
        refreshLayout(tabGeneralBtn != null ? tabGeneralBtn.m_252907_() + TAB_H + 8 : 54);
    }
}
