/*
 * Robolectric tests that drive GameActivity the way a player would: through its betting dialog,
 * its buttons and the main-looper clock, reading its package-visible fields and a few private ones
 * by reflection. Each round follows the same order: start builds the activity and lets posted work
 * run, deal bets until a hand other than a blackjack is kept, rig overwrites that hand and the
 * deck so every later draw is known, and idle advances the clock so the dealer's timed steps and
 * the result dialog happen. Settings and balances pass between activities through the shared
 * preferences file, which tests write before start so the new activity reads them.
 */
package com.veltaria.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Indexed by the hundreds digit of a card code minus one, so a code in the 100s is clubs and
     * one in the 400s is spades.
     */
    private static final String[] SUITS = {"clubs", "diamonds", "hearts", "spades"};
    /**
     * Indexed by the last two digits of a card code minus two: 2 to 10 give "two" to "ten", 11
     * gives the empty entry, and 12 to 15 give jack to ace. For example, 203 resolves to
     * "diamondsthree".
     */
    private static final String[] RANKS = {"two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "",
            "jack", "queen", "king", "ace"};

    /** An ad that remembers being shown, put in place of the one the stand-in loaded. */
    static class RecordingAd extends InterstitialAd {
        /**
         * Read by everyWayOutSavesTheBalanceShowsTheAdAndCloses to prove that leaving the game
         * calls show.
         */
        boolean shown;

        @Override
        public void show(Activity activity) {
            shown = true;
        }
    }

    /**
     * The file the activity reads its settings and balances from, so a value committed here before
     * start is what the new activity sees when it is created.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    /**
     * setup() runs create, start and resume. The one-second idle then delivers work posted on the
     * main looper, such as the ad-load callback, which is posted and not called directly.
     */
    private static GameActivity start() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(1);
        return activity;
    }

    /** Lets the game's one-second steps run, one second at a time. */
    private static void idle(int seconds) {
        // Because the clock moves one second at a time, a test can stop between dealer steps. For
        // example, "Dealer: 12" is visible after idle(1) and "Dealer: 21" only after three more
        // seconds.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Fails the test unless the most recent dialog is still showing. Returning its decor view lets
     * findViewById reach the dialog's own widgets.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** One of the activity's private fields, made accessible. */
    private static Field field(String name) throws Exception {
        // getDeclaredField throws if the activity has no field with this name, so a renamed field
        // fails the test instead of being skipped.
        Field field = GameActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Called after start has idled, when the load posted at start has already been delivered, so a
     * later show call on the activity reaches this ad.
     */
    private static RecordingAd recordAd(GameActivity activity) throws Exception {
        RecordingAd ad = new RecordingAd();
        field("mInterstitialAd").set(activity, ad);
        return ad;
    }

    private static boolean played(GameActivity activity, int sound) throws Exception {
        // Needs a built pool, so it is used only in tests that leave sound on.
        return ((ShadowSoundPool) Shadow.extract(field("pool").get(activity))).wasResourcePlayed(sound);
    }

    private static String fontOf(TextView view) {
        // The family name recorded by the shadow is the font asset path, which is why tests
        // compare it with "font.ttf".
        return ((ShadowTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    /** Sets the bet in the open dialog and presses Play. */
    private static void bet(GameActivity activity, int bet) {
        View dialog = dialogView();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(bet / 10);
        dialog.findViewById(R.id.b_dialog_play).performClick();
    }

    /** Bets through the dialog until a hand other than a blackjack is dealt; returns the balance before that bet. */
    private static int deal(GameActivity activity, int bet) {
        // A blackjack ends the round at once and leaves Hit disabled, so the loop waits one second
        // for the dialog to come back and bets again. Tests can then act on a live hand and
        // measure the outcome from the returned balance.
        while (true) {
            int before = activity.playerMoney;
            bet(activity, bet);
            if (activity.b_hit.isEnabled()) {
                return before;
            }
            idle(1);
        }
    }

    /** Puts the given hands in place of the dealt ones, and the given cards on top of the deck. */
    private static void rig(GameActivity activity, int player1, int player2, int playerPoints, int dealer1, Integer... next) {
        // Must run after deal. Dealing fills these fields from a shuffled deck, and this
        // overwrites them. playerPoints is set separately and must match the two cards. For
        // example, 102 and 203 need 5.
        activity.playerCard1 = player1;
        activity.playerCard2 = player2;
        activity.playerPoints = playerPoints;
        activity.cpuCard1 = dealer1;
        // Later draws take cards from the front of this list in order. Hits come first, then the
        // dealer's second card and any further dealer cards.
        activity.cards.clear();
        activity.cards.addAll(Arrays.asList(next));
    }

    private static String imageName(ImageView view) {
        // Resolves the drawable back to its resource entry name, so a test can check which card
        // image, or the card back, is shown.
        int id = shadowOf(view.getDrawable()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(id);
    }

    @Test
    public void openingShowsTheBettingDialogWithControlsDisabled() {
        GameActivity activity = start();

        View decor = activity.getWindow().getDecorView();
        // The layout flags and the light navigation-bar flag must all be set, and nothing else,
        // for the equality below to hold.
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        assertEquals(layoutFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, decor.getSystemUiVisibility());

        TextView title = decor.findViewById(R.id.my_toolbar_title);
        assertEquals("Blackjack", title.getText().toString());
        assertEquals("font.ttf", fontOf(title));
        ActionBar bar = activity.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Before any bet, Hit, Stand and Double are all disabled and the balance defaults to 500.
        assertFalse(activity.b_hit.isEnabled());
        assertFalse(activity.b_stand.isEnabled());
        assertFalse(activity.b_double.isEnabled());
        assertEquals("Money: 500", activity.tv_money.getText().toString());
        assertEquals("Bet: 0", activity.tv_bet.getText().toString());

        View dialog = dialogView();
        assertEquals("Place your bet", text(dialog, R.id.tv_dialog_info));
        assertEquals("Money: 500, Bet: 0", text(dialog, R.id.tv_current_bet));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_info_2).getVisibility());
    }

    @Test
    public void bettingStepsByTenWithinTheBalanceThenDeals() throws Exception {
        prefs().edit().putInt("savedMoney", 537).commit();
        GameActivity activity = start();
        View dialog = dialogView();
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // The maximum is the balance in tens rounded down: 537 gives 53.
        assertEquals(53, seekBar.getMax());

        dialog.findViewById(R.id.b_dialog_plus).performClick();
        dialog.findViewById(R.id.b_dialog_plus).performClick();
        assertEquals("Money: 537, Bet: 20", text(dialog, R.id.tv_current_bet));
        // Three presses from 20 end at 0, not at -10, so minus stops at zero.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.b_dialog_minus).performClick();
        }
        assertEquals("Money: 537, Bet: 0", text(dialog, R.id.tv_current_bet));

        // A zero bet is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.b_dialog_play).performClick();
        assertEquals("Bet something first", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        seekBar.setProgress(5);
        dialog.findViewById(R.id.b_dialog_play).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A two-card 21 pays 2.5 times the 50 bet, 125, at once, so the expected balance is 537 -
        // 50 = 487, plus 125 only in that case.
        int blackjackReturn = activity.playerPoints == 21 ? 125 : 0;
        assertEquals(487 + blackjackReturn, activity.playerMoney);
        assertEquals(487 + blackjackReturn, prefs().getInt("savedMoney", 0));
        // Three cards leave the 52-card deck: two for the player and one for the dealer. The
        // dealer's second card is shown as a card back.
        assertEquals(49, activity.cards.size());
        assertEquals("Bet: 50", activity.tv_bet.getText().toString());
        assertEquals("ic_cardback", imageName(activity.iv_cpu_card_2));
        assertEquals(View.GONE, activity.iv_player_card_3.getVisibility());
        assertEquals("Dealer: " + activity.cpuPoints, activity.tv_cpu_points.getText().toString());
        assertEquals("Player: " + activity.playerPoints, activity.tv_player_points.getText().toString());
        assertEquals(activity.playerPoints != 21, activity.b_hit.isEnabled());
        // tv_bet doubles as the surrender control, and it is enabled exactly when Hit is.
        assertEquals(activity.playerPoints != 21, activity.tv_bet.isEnabled());
        assertTrue(played(activity, activity.playerPoints == 21 ? R.raw.blackjack : R.raw.card));
    }

    @Test
    public void aTwoCardTwentyOnePaysTwoAndAHalfTimesAtOnce() throws Exception {
        // Every non-blackjack round is surrendered, which costs half of 100. So 500 rounds cost at
        // most 25000, and a balance of 100000 cannot run out before the round limit.
        prefs().edit().putInt("savedMoney", 100000).commit();
        GameActivity activity = start();
        for (int round = 0; round < 500 && activity.playerPoints != 21; round++) {
            int before = activity.playerMoney;
            bet(activity, 100);
            if (activity.playerPoints == 21) {
                assertFalse(activity.b_hit.isEnabled());
                // 100 is taken and 250 returned, a net gain of 150.
                assertEquals(before + 150, activity.playerMoney);
            } else {
                // Surrendering ends the round at once, so the next iteration finds the dialog open
                // again.
                activity.tv_bet.performClick();
            }
            idle(1);
        }
        // Fails if no natural 21 came up within 500 rounds.
        assertEquals(21, activity.playerPoints);
        assertEquals("Blackjack!", text(dialogView(), R.id.tv_dialog_info));
        assertTrue(played(activity, R.raw.blackjack));
    }

    @Test
    public void hitDrawsUpToFiveCardsThenTheDealerPlays() throws Exception {
        GameActivity activity = start();
        int before = deal(activity, 10);
        // Player 2 + 3 = 5 against a dealer 10. Hits draw 4, 2 and 3, giving 9, 11 and 14. The
        // dealer's second card is then 7, for 17.
        rig(activity, 102, 203, 5, 410, 304, 402, 203, 407);

        activity.b_hit.performClick();
        assertEquals(View.VISIBLE, activity.iv_player_card_3.getVisibility());
        assertEquals("Player: 9", activity.tv_player_points.getText().toString());
        activity.b_hit.performClick();
        assertTrue(activity.b_hit.isEnabled());
        activity.b_hit.performClick();
        assertEquals("Player: 14", activity.tv_player_points.getText().toString());
        assertEquals(View.VISIBLE, activity.iv_player_card_5.getVisibility());
        // At five cards Hit is disabled and the dealer's second card is drawn right away. 17 beats
        // 14, so the 10 bet is lost.
        assertFalse(activity.b_hit.isEnabled());
        assertEquals(407, activity.cpuCard2);

        idle(2);
        assertEquals("Dealer wins", text(dialogView(), R.id.tv_dialog_info));
        assertEquals(before - 10, activity.playerMoney);
    }

    @Test
    public void aBustEndsTheRoundWithNothingReturned() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        idle(1);
        int before = deal(activity, 10);
        // 10 + 9 = 19, and the hit draws an 8 for 27.
        rig(activity, 410, 409, 19, 410, 308);

        activity.b_hit.performClick();
        assertFalse(activity.b_stand.isEnabled());
        // After a bust the dealer never draws a second card.
        assertEquals(0, activity.cpuCard2);
        // Sent to the background before the result dialog is due, then brought back.
        controller.pause().stop();
        idle(1);
        controller.restart().start().resume();
        View dialog = dialogView();
        assertEquals("Bust! You lose", text(dialog, R.id.tv_dialog_info));
        assertEquals("Dealer: " + activity.cpuPoints + ", Player: 27", text(dialog, R.id.tv_dialog_info_2));
        assertEquals(before - 10, activity.playerMoney);
        assertTrue(played(activity, R.raw.bust));
    }

    @Test
    public void acesCountOneOnlyWhileTheTotalIsOver21() {
        GameActivity activity = start();
        deal(activity, 10);
        // Ace + 5 = 16. Hitting a 9 makes 27, so the ace counts 1 for 15. Hitting another ace
        // makes 26, so it counts 1 too, for 16.
        rig(activity, 115, 105, 16, 410, 109, 115, 410);
        activity.b_hit.performClick();
        assertEquals("Player: 15", activity.tv_player_points.getText().toString());
        activity.b_hit.performClick();
        assertEquals("Player: 16", activity.tv_player_points.getText().toString());

        activity.b_stand.performClick();
        idle(2);
        deal(activity, 10);
        // The dealer's ace + 5 = 16 is drawn on Stand. After one second a 6 makes 22, so the ace
        // drops to 1 for 12. Then a 9 makes 21, beating 18.
        rig(activity, 410, 408, 18, 115, 405, 406, 409);
        activity.b_stand.performClick();
        idle(1);
        assertEquals("Dealer: 12", activity.tv_cpu_points.getText().toString());
        idle(3);
        assertEquals("Dealer: 21", activity.tv_cpu_points.getText().toString());
        assertEquals("Dealer wins", text(dialogView(), R.id.tv_dialog_info));
    }

    @Test
    public void theDealerStopsWhenAheadBelow17AndAfterFiveCards() {
        GameActivity activity = start();
        deal(activity, 10);
        // The dealer's 10 + 6 = 16 is below 17 but already ahead of 15, so the dealer draws no
        // third card.
        rig(activity, 410, 405, 15, 410, 406, 402);
        activity.b_stand.performClick();
        idle(2);
        assertEquals("Dealer wins", text(dialogView(), R.id.tv_dialog_info));
        assertEquals(0, activity.cpuCard3);

        deal(activity, 10);
        // The dealer draws 2, 3, 4, 2, 3 for 14. After the fifth card the dealer stops while still
        // behind 15, leaving only the 10 in the deck.
        rig(activity, 410, 405, 15, 402, 403, 404, 402, 403, 410);
        activity.b_stand.performClick();
        idle(5);
        assertEquals("Dealer: 14", activity.tv_cpu_points.getText().toString());
        assertEquals(403, activity.cpuCard5);
        assertEquals(Arrays.asList(410), activity.cards);
        assertEquals("You win!", text(dialogView(), R.id.tv_dialog_info));
    }

    /**
     * Stands on a rigged hand, waits three seconds for the dealer, then checks the message, the
     * net change from the 10 bet and the sound played.
     */
    private static void settle(GameActivity activity, String outcome, int gain, int sound, int player1, int player2,
            int playerPoints, int dealer1, Integer... next) throws Exception {
        int before = deal(activity, 10);
        rig(activity, player1, player2, playerPoints, dealer1, next);
        activity.b_stand.performClick();
        assertFalse(activity.b_hit.isEnabled());
        idle(3);
        assertEquals(outcome, text(dialogView(), R.id.tv_dialog_info));
        assertEquals(before + gain, activity.playerMoney);
        assertTrue(played(activity, sound));
    }

    @Test
    public void eachOutcomeOfTheDealersTurnPaysItsShare() throws Exception {
        GameActivity activity = start();
        // Each settle call makes one case: 19 beats 18; the dealer at 16 draws a 10 and busts
        // against 17; 18 ties 18 for no change; 18 beats 17.
        settle(activity, "You win!", 10, R.raw.ching, 410, 409, 19, 410, 408);
        settle(activity, "Dealer busts, you win!", 10, R.raw.ching, 410, 407, 17, 410, 406, 410);
        settle(activity, "Draw", 0, R.raw.draw, 410, 408, 18, 410, 408);
        settle(activity, "Dealer wins", -10, R.raw.bust, 410, 407, 17, 410, 408);
        assertEquals("Dealer: 18, Player: 17", text(dialogView(), R.id.tv_dialog_info_2));
    }

    @Test
    public void doubleTakesASecondStakeAndDrawsOneCard() {
        GameActivity activity = start();
        int before = deal(activity, 50);
        // 5 + 6 = 11. Doubling draws one 10 for 21, then the dealer's second card 7 gives 17.
        rig(activity, 405, 406, 11, 410, 410, 407);
        activity.b_double.performClick();
        // Doubling takes a second 50 stake, so the balance is 100 below its value before the bet.
        assertEquals("Money: " + (before - 100), activity.tv_money.getText().toString());
        assertEquals("Bet: 100", activity.tv_bet.getText().toString());
        assertEquals(0, activity.playerCard4);
        assertEquals(View.GONE, activity.iv_player_card_4.getVisibility());
        assertEquals(407, activity.cpuCard2);
        idle(2);
        assertEquals("You win!", text(dialogView(), R.id.tv_dialog_info));
        // The round ends 100 above the balance before the bet, a net gain equal to the doubled
        // stake.
        assertEquals(before + 100, activity.playerMoney);

        before = deal(activity, 50);
        // 10 + 6 = 16, and the doubled card 10 busts at 26, so the dealer never draws and 100 is
        // lost.
        rig(activity, 410, 406, 16, 410, 410, 407);
        activity.b_double.performClick();
        assertEquals(0, activity.cpuCard2);
        idle(1);
        assertEquals("Bust! You lose", text(dialogView(), R.id.tv_dialog_info));
        assertEquals(before - 100, activity.playerMoney);

        // The bet is clamped to the whole balance in tens, so what is left is less than the bet,
        // and doubling is refused. The hand continues, with Hit still enabled.
        deal(activity, Integer.MAX_VALUE);
        int left = activity.playerMoney;
        activity.b_double.performClick();
        assertEquals("Not enough money", ShadowToast.getTextOfLatestToast());
        assertEquals(left, activity.playerMoney);
        assertTrue(activity.b_hit.isEnabled());
    }

    @Test
    public void surrenderReturnsHalfOnlyAtTheFirstMoveAndWhenEnabled() throws Exception {
        GameActivity activity = start();
        int before = deal(activity, 100);
        // Surrender at the first move returns half: 100 bet, 50 back.
        activity.tv_bet.performClick();
        assertEquals(before - 50, activity.playerMoney);
        idle(1);
        assertEquals("You surrendered", text(dialogView(), R.id.tv_dialog_info));
        assertTrue(played(activity, R.raw.bust));

        before = deal(activity, 10);
        rig(activity, 402, 403, 5, 410, 402);
        // After one hit, surrender is refused with a toast, and only the original 10 stays lost.
        activity.b_hit.performClick();
        activity.tv_bet.performClick();
        assertEquals("Surrender is only available at the first move", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 10, activity.playerMoney);

        prefs().edit().putBoolean("surrenderEnabled", false).commit();
        // The setting is read when the activity is created, so a new activity is started after it
        // is committed.
        GameActivity other = start();
        deal(other, 10);
        other.tv_bet.performClick();
        assertEquals("Enable surrender in the settings", ShadowToast.getTextOfLatestToast());
        assertTrue(other.b_hit.isEnabled());
    }

    @Test
    public void everyWayOutSavesTheBalanceShowsTheAdAndCloses() throws Exception {
        for (int way = 0; way < 4; way++) {
            // Clearing the preferences gives each way a fresh 500 balance.
            prefs().edit().clear().commit();
            GameActivity activity = start();
            RecordingAd ad = recordAd(activity);
            if (way == 0) {
                dialogView().findViewById(R.id.b_dialog_quit).performClick();
            } else if (way == 1) {
                ShadowDialog.getLatestDialog().onBackPressed();
            } else {
                deal(activity, 50);
                // 2 + 3 = 5 doubled with a 2 gives 7. The dealer then holds 10 + 2 and still has
                // the 7 to draw, so the round is in the dealer's turn when the player leaves.
                rig(activity, 402, 403, 5, 410, 402, 407);
                activity.b_double.performClick();
                if (way == 2) {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
                    // The toolbar's up arrow is its ImageButton child, so clicking it presses Up.
                    for (int i = 0; i < toolbar.getChildCount(); i++) {
                        if (toolbar.getChildAt(i) instanceof ImageButton) {
                            toolbar.getChildAt(i).performClick();
                        }
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("way " + way, activity.isFinishing());
            assertTrue("way " + way, ad.shown);
            assertEquals(activity.playerMoney, prefs().getInt("savedMoney", 0));
            // A round left during the dealer's turn still settles.
            idle(3);
        }
    }

    @Test
    public void balanceAndBestBalanceSurviveARestart() {
        // This setting starts the balance at 50000.
        prefs().edit().putBoolean("add50k", true).commit();
        GameActivity activity = start();
        assertEquals("Money: 50000", activity.tv_money.getText().toString());
        deal(activity, 100);
        // 19 beats 18 with a bet of 100, so the new balance becomes the best balance.
        rig(activity, 410, 409, 19, 410, 408);
        activity.b_stand.performClick();
        idle(2);
        assertEquals(activity.playerMoney, prefs().getInt("bestMoney", 0));
        deal(activity, 200);
        int best = prefs().getInt("bestMoney", 0);
        // 17 loses to 18 with a bet of 200, so the saved balance drops while the best balance
        // stays where it was.
        rig(activity, 410, 407, 17, 410, 408);
        activity.b_stand.performClick();
        idle(2);
        assertEquals(activity.playerMoney, prefs().getInt("savedMoney", 0));
        assertEquals(best, prefs().getInt("bestMoney", 0));

        GameActivity restarted = start();
        assertEquals("Money: " + activity.playerMoney, restarted.tv_money.getText().toString());
        assertEquals(best, restarted.bestMoney);
    }

    @Test
    public void deckStyleSettingPicksTheCardImages() {
        for (boolean simple : new boolean[] {true, false}) {
            prefs().edit().putBoolean("simpleDeck", simple).commit();
            GameActivity activity = start();
            deal(activity, 10);
            int card = activity.playerCard1;
            // The image name is suit + rank, with "_a" added for the non-simple deck.
            assertEquals(SUITS[card / 100 - 1] + RANKS[card % 100 - 2] + (simple ? "" : "_a"),
                    imageName(activity.iv_player_card_1));
        }
    }

    @Test
    public void soundOffBuildsNoPoolAndPlaysARoundSilently() throws Exception {
        prefs().edit().putBoolean("soundEnabled", false).commit();
        GameActivity activity = start();
        deal(activity, 10);
        // 10 + 2 = 12, and the hit draws a 3 for 15. The dealer's 10 + 7 = 17 wins with no pool
        // built.
        rig(activity, 410, 402, 12, 410, 403, 407);
        activity.b_hit.performClick();
        activity.b_stand.performClick();
        idle(2);
        assertEquals("Dealer wins", text(dialogView(), R.id.tv_dialog_info));
        assertNull(field("pool").get(activity));
    }

    @Test
    public void anInterstitialIsLoadedAtStart() throws Exception {
        // The load callback is posted to the main looper, and start's one-second idle delivers it.
        assertNotNull(field("mInterstitialAd").get(start()));
    }

    @Test
    @Config(qualifiers = "bg")
    public void bulgarianUsesItsOwnFont() {
        TextView title = start().findViewById(R.id.my_toolbar_title);
        assertEquals("font_bg.ttf", fontOf(title));
    }
}
