/*
 * Runs a single-player blackjack table against a CPU dealer on one Android screen, and keeps the
 * bankroll and the best bankroll in the PREFS shared preferences. Each round starts from the
 * result dialog built in endGame: the chosen bet is taken from the bankroll, deckPrepare shuffles
 * a fresh 52-card list, and dealCards deals from its front. Hit, double and stand go through
 * hitPlayer, doublePlayer and standPlayer, whose turn counters pick which of five card slots fills
 * next. Each of these paths ends in endGame, which pays out by matching the outcome text and
 * schedules the next dialog. Cards are integer codes whose hundreds digit selects the suit image
 * and whose remainder gives the rank; addPoints scores them, setImages draws them, and 0 shows the
 * card back.
 */
package com.veltaria.blackjack;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GameActivity extends AppCompatActivity {

    /**
     * Drawable resource ids for each face, one per suit and rank. onCreate fills them from
     * getImages or getImages_a according to the simpleDeck setting, and setImages reads them when
     * a card code is drawn, so changing the deck style only changes these assignments.
     */
    int spadestwo,spadesthree,spadesfour,spadesfive,spadessix,spadesseven,spadeseight,spadesnine,spadesten,spadesjack,spadesqueen,spadesking,spadesace;
    int clubstwo,clubsthree,clubsfour,clubsfive,clubssix,clubsseven,clubseight,clubsnine,clubsten,clubsjack,clubsqueen,clubsking,clubsace;
    int diamondstwo,diamondsthree,diamondsfour,diamondsfive,diamondssix,diamondsseven,diamondseight,diamondsnine,diamondsten,diamondsjack,diamondsqueen,diamondsking,diamondsace;
    int heartstwo,heartsthree,heartsfour,heartsfive,heartssix,heartsseven,heartseight,heartsnine,heartsten,heartsjack,heartsqueen,heartsking,heartsace;

    // cpu's cards
    int cpuCard1, cpuCard2, cpuCard3, cpuCard4, cpuCard5;

    // player's cards
    int playerCard1, playerCard2, playerCard3, playerCard4, playerCard5;

    // total points
    int playerPoints = 0;
    /**
     * Running totals after ace adjustment. After the opening deal, each draw recomputes a total
     * from every held card and then runs checkAcePlayer or checkAceCpu, so a soft ace is judged
     * against the whole current hand. endGame's dialog shows both totals.
     */
    int cpuPoints = 0;

    /**
     * How far each side has drawn, used as the switch key for the next draw. currentTurnPlayer
     * starts at 1 with two cards held and reaches 4 at five cards. currentTurnCpu starts at 1
     * before the CPU's second card and reaches 5 at five. Surrender is allowed only while
     * currentTurnPlayer is 1.
     */
    int currentTurnPlayer, currentTurnCpu;
    /**
     * Read once in onCreate, so changed preferences take effect only when the activity is created
     * again. soundEnabled also decides whether pool exists at all, which is why every play call
     * checks it first.
     */
    boolean simpleDeck, soundEnabled, surrenderEnabled;

    ImageView iv_player_card_1, iv_player_card_2, iv_player_card_3, iv_player_card_4, iv_player_card_5;
    ImageView iv_cpu_card_1, iv_cpu_card_2, iv_cpu_card_3, iv_cpu_card_4, iv_cpu_card_5;
    /**
     * tv_bet shows the stake and, through its click listener, also works as the surrender control.
     * That is why it is enabled and disabled together with the action buttons.
     */
    TextView tv_player_points, tv_cpu_points, tv_money, tv_bet;

    /**
     * Enabled only while the player may act in a round. dealCards turns them on, and every path
     * that ends the player's turn turns them off before the CPU draws or endGame runs.
     */
    Button b_hit, b_stand, b_double;
    Typeface tf;
    /**
     * Holds the most recent main-thread Handler. Each CPU step and each endGame create a new one,
     * and runnables posted earlier still run because they sit in the looper's queue, not in this
     * field.
     */
    Handler handler;

    /**
     * playerMoney is the bankroll with any running stake already taken out. bestMoney is the
     * highest bankroll seen; endGame raises and saves it.
     */
    int playerMoney, bestMoney;
    /**
     * Stake of the round in progress, in steps of 10 set by the dialog's SeekBar. It has already
     * been subtracted from playerMoney while the round runs, and endGame sets it back to 0 after
     * paying out.
     */
    int currentBet = 0;

    /**
     * Shuffled draw pile whose front element is the top card, taken with get(0) and then
     * remove(0). A round draws at most ten cards, five per side, and deckPrepare rebuilds all 52
     * before each deal, so the pile does not run out.
     */
    List<Integer> cards;

    /**
     * Created only when sound is enabled, so otherwise it stays null. onDestroy releases it.
     */
    private SoundPool pool;
    /**
     * Sample ids returned by SoundPool.load, passed to play when a card is dealt or a round ends.
     */
    private int sound_card, sound_bust, sound_ching, sound_blackjack, sound_draw;

    /**
     * Null until an ad loads, and null again if loading fails; displayInterstitial shows it only
     * when it is set.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * True between onStart and onStop. The delayed result dialog checks it so that no dialog is
     * built while the activity is in the background.
     */
    boolean activityRunning = false;

    /** The result dialog that came due while the activity was stopped; onStart shows it. */
    Runnable pendingDialog;

    /**
     * Builds the screen and restores the bankroll and settings, then calls endGame with the bet
     * prompt. The first round therefore opens through the same dialog as every later one, and the
     * action buttons stay disabled until that dialog's play button deals cards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // From Android 10 on, the layout draws behind the status and navigation bars, with a
        // transparent navigation bar. The insets listener below gives back the space the content
        // needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarColor(Color.argb(0, 0, 0, 0));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // In day mode the navigation bar gets dark icons so they stay visible over a light
            // background.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            // Pads the header by the top system inset and the game area by the bottom one, keeping
            // the game area's other padding, so cards and buttons are not hidden under the system
            // bars.
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    LinearLayout l_header = findViewById(R.id.layout);
                    l_header.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                    RelativeLayout l_game = findViewById(R.id.lay_game);
                    l_game.setPadding(l_game.getPaddingLeft(), l_game.getPaddingTop(), l_game.getPaddingRight(), insets.getSystemWindowInsetBottom());
                    // Consuming the insets stops them from being applied again further down the
                    // view tree.
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        // The interstitial is requested once here and shown only when the player leaves the
        // screen.
        loadInterstitial(getString(R.string.interstitialId));

        // All saved state lives in the PREFS file. When nothing is stored, bestMoney is 500,
        // simpleDeck is off, and sound and surrender are on.
        SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
        bestMoney = settings.getInt("bestMoney", 500);
        simpleDeck = settings.getBoolean("simpleDeck", false);
        soundEnabled = settings.getBoolean("soundEnabled", true);
        surrenderEnabled = settings.getBoolean("surrenderEnabled", true);
        // With add50k set, a player with no saved bankroll starts at 50000 instead of 500. A saved
        // bankroll is used in either case.
        Boolean add50k = settings.getBoolean("add50k", false);

        if (add50k) {
            playerMoney = settings.getInt("savedMoney", 50000);
        } else {
            playerMoney = settings.getInt("savedMoney", 500);
        }

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        // Bulgarian locales load a separate font asset. Every text view and button set up below
        // uses the chosen typeface.
        if (language.equalsIgnoreCase("bg")) {
          tf = Typeface.createFromAsset(getAssets(), "font_bg.ttf");
        } else {
          tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        }

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title is moved into the toolbar's own TextView so it can use the custom typeface,
        // then cleared from the action bar so it is not drawn twice.
        TextView tv_toolbar_title = toolbar.findViewById(R.id.my_toolbar_title);
        tv_toolbar_title.setTypeface(tf);
        tv_toolbar_title.setText(getSupportActionBar().getTitle());
        getSupportActionBar().setTitle(null);

        setVolumeControlStream(AudioManager.STREAM_MUSIC); // for volume buttons change

        // All five samples are loaded up front so later play calls have them ready. Without sound,
        // pool stays null and none of them is loaded.
        if (soundEnabled) {
            pool = new SoundPool.Builder().setMaxStreams(10).build();
            sound_card = pool.load(this, R.raw.card, 1);
            sound_bust = pool.load(this, R.raw.bust, 1);
            sound_ching = pool.load(this, R.raw.ching, 1);
            sound_blackjack = pool.load(this, R.raw.blackjack, 1);
            sound_draw = pool.load(this, R.raw.draw, 1);
        }

        iv_player_card_1 = findViewById(R.id.iv_player_card_1);
        iv_player_card_2 = findViewById(R.id.iv_player_card_2);
        iv_player_card_3 = findViewById(R.id.iv_player_card_3);
        iv_player_card_4 = findViewById(R.id.iv_player_card_4);
        iv_player_card_5 = findViewById(R.id.iv_player_card_5);

        iv_cpu_card_1 = findViewById(R.id.iv_cpu_card_1);
        iv_cpu_card_2 = findViewById(R.id.iv_cpu_card_2);
        iv_cpu_card_3 = findViewById(R.id.iv_cpu_card_3);
        iv_cpu_card_4 = findViewById(R.id.iv_cpu_card_4);
        iv_cpu_card_5 = findViewById(R.id.iv_cpu_card_5);

        b_hit = findViewById(R.id.b_hit);
        b_stand = findViewById(R.id.b_stand);
        b_double = findViewById(R.id.b_double);
        b_hit.setTypeface(tf);
        b_stand.setTypeface(tf);
        b_double.setTypeface(tf);

        // No round is running yet, so hit, stand, double and surrender stay disabled until
        // dealCards.
        b_hit.setEnabled(false);
        b_stand.setEnabled(false);
        b_double.setEnabled(false);

        tv_money = findViewById(R.id.tv_money);
        tv_bet = findViewById(R.id.tv_bet);
        tv_money.setTypeface(tf);
        tv_bet.setTypeface(tf);
        tv_bet.setEnabled(false);

        tv_player_points = findViewById(R.id.tv_player_points);
        tv_cpu_points = findViewById(R.id.tv_cpu_points);
        tv_player_points.setTypeface(tf);
        tv_cpu_points.setTypeface(tf);

        // Chooses which set of drawables the rank fields point to. This has to run before
        // setAllImages first reads those fields.
        if (simpleDeck) {
            getImages();
        } else {
            getImages_a();
        }

        // Opens the first betting dialog. The bet prompt matches none of endGame's payout branches
        // and currentBet is 0, so endGame only refreshes the labels, saves, and schedules the
        // dialog.
        endGame(getString(R.string.text_place_your_bet));

        b_hit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // currentTurnPlayer tells hitPlayer which slot to fill next, starting with the
                // third card.
                hitPlayer(currentTurnPlayer);
            }
        });

        b_stand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                b_hit.setEnabled(false);
                b_stand.setEnabled(false);
                b_double.setEnabled(false);
                tv_bet.setEnabled(false);
                // Standing locks every player control first, then starts the CPU at its second
                // card. standPlayer carries on by itself through delayed runnables.
                currentTurnCpu = 1;
                standPlayer(currentTurnCpu);
            }
        });

        b_double.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Doubling takes a second stake equal to currentBet out of playerMoney, so it is
                // refused when that much is not left. For example, a bankroll of 50 with a bet of
                // 100 shows the toast.
                if (currentBet > playerMoney) {
                    Toast.makeText(GameActivity.this, R.string.toast_not_money, Toast.LENGTH_SHORT).show();
                } else {
                    b_hit.setEnabled(false);
                    b_stand.setEnabled(false);
                    b_double.setEnabled(false);
                    tv_bet.setEnabled(false);
                    // The controls are disabled before doublePlayer so a second tap cannot deal
                    // another card while the CPU plays out.
                    doublePlayer(currentTurnPlayer);
                }
            }
        });

        tv_bet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Surrender is offered only on the opening two cards, while currentTurnPlayer is
                // still 1; after any hit the toast explains the refusal.
                if (surrenderEnabled) {
                    if (currentTurnPlayer != 1) {
                        Toast.makeText(GameActivity.this, R.string.toast_surrender_available, Toast.LENGTH_SHORT).show();
                    } else {
                        b_hit.setEnabled(false);
                        b_stand.setEnabled(false);
                        b_double.setEnabled(false);
                        tv_bet.setEnabled(false);
                        // endGame refunds half the stake for this outcome, and no further cards
                        // are drawn.
                        endGame(getString(R.string.text_surrendered));
                    }
                } else {
                    Toast.makeText(GameActivity.this, R.string.toast_surrender_enabled, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Starts a round from the freshly shuffled pile and resets the totals and images. The CPU gets
     * one face-up card, with its second shown as the card back, and the player gets two. A
     * two-card 21 ends the round at once with the blackjack payout, before the CPU draws again.
     */
    private void dealCards() {

        b_hit.setEnabled(true);
        b_stand.setEnabled(true);
        b_double.setEnabled(true);
        tv_bet.setEnabled(true);

        currentTurnPlayer = 1;
        playerPoints = 0;
        cpuPoints = 0;

        // Cards are drawn in this order, all from the front of the pile: CPU card 1, then player
        // cards 1 and 2.
        cpuCard1 = cards.get(0);
        cards.remove(0);
        // 0 is the face-down code: setImages shows the card back for it and addPoints scores it as
        // nothing, so the CPU total counts only its first card.
        cpuCard2 = 0;
        playerCard1 = cards.get(0);
        cards.remove(0);
        playerCard2 = cards.get(0);
        cards.remove(0);
        cpuCard3 = 0;
        cpuCard4 = 0;
        cpuCard5 = 0;
        playerCard3 = 0;
        playerCard4 = 0;
        playerCard5 = 0;

        // Every slot is redrawn. Slots set to 0 above show the card back, and slots 3 to 5 are
        // then hidden until a card is drawn into them.
        setAllImages();

        iv_player_card_1.setVisibility(View.VISIBLE);
        iv_player_card_2.setVisibility(View.VISIBLE);
        iv_player_card_3.setVisibility(View.GONE);
        iv_player_card_4.setVisibility(View.GONE);
        iv_player_card_5.setVisibility(View.GONE);

        iv_cpu_card_1.setVisibility(View.VISIBLE);
        iv_cpu_card_2.setVisibility(View.VISIBLE);
        iv_cpu_card_3.setVisibility(View.GONE);
        iv_cpu_card_4.setVisibility(View.GONE);
        iv_cpu_card_5.setVisibility(View.GONE);

        // With both totals zeroed above, these additions give the opening totals; the CPU counts
        // only its face-up card.
        cpuPoints += addPoints(cpuCard1);
        playerPoints += addPoints(playerCard1);
        playerPoints += addPoints(playerCard2);

        // Two aces start at 22, and checkAcePlayer turns the first into 1, giving 12. The CPU's
        // single card cannot pass 21, so it needs no check here.
        checkAcePlayer();

        tv_cpu_points.setText(getString(R.string.text_cpu_points) + cpuPoints);
        tv_player_points.setText(getString(R.string.text_player_points) + playerPoints);

        // Only a two-card 21 reaches this branch, and endGame pays it as a blackjack.
        if (playerPoints == 21) {
            b_hit.setEnabled(false);
            b_stand.setEnabled(false);
            b_double.setEnabled(false);
            tv_bet.setEnabled(false);
            endGame(getString(R.string.text_blackjack));
        } else {
            // The deal sound is skipped on blackjack because endGame plays its own sound for that
            // outcome.
            if (soundEnabled) {
                pool.play(sound_card, 1, 1, 0, 0, 1);
            }
        }

    }

    /**
     * Deals the player one card into the slot named by whichCard: 1 fills the third card and 3 the
     * fifth. It then recomputes the total from all held cards and ends the round if the total
     * passes 21. A fifth card that does not bust stands automatically, so the player holds at most
     * five cards. A value outside 1 to 3 matches no case and does nothing.
     */
    private void hitPlayer(int whichCard) {

        switch (whichCard) {
            case 1:
                // The counter moves on before the draw, so the next hit fills the following slot.
                currentTurnPlayer = 2;
                playerCard3 = cards.get(0);
                cards.remove(0);

                setAllImages();
                iv_player_card_3.setVisibility(View.VISIBLE);
                // The total is summed from scratch and checkAcePlayer then lowers aces, which
                // keeps soft totals right. For example, ace, 5 and then 9 sum to 25, which drops
                // to 15.
                playerPoints = addPoints(playerCard1) + addPoints(playerCard2) + addPoints(playerCard3);

                checkAcePlayer();

                tv_player_points.setText(getString(R.string.text_player_points) + playerPoints);
                // On a bust, checkBustPlayer disables the controls and calls endGame, which
                // returns nothing of the stake. Otherwise the player may act again.
                checkBustPlayer();

                if (soundEnabled) {
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }
                break;

            case 2:
                currentTurnPlayer = 3;
                playerCard4 = cards.get(0);
                cards.remove(0);

                setAllImages();
                iv_player_card_4.setVisibility(View.VISIBLE);
                playerPoints = addPoints(playerCard1) + addPoints(playerCard2) + addPoints(playerCard3)
                        + addPoints(playerCard4);

                checkAcePlayer();

                tv_player_points.setText(getString(R.string.text_player_points) + playerPoints);
                checkBustPlayer();

                if (soundEnabled) {
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }
                break;

            case 3:
                currentTurnPlayer = 4;
                playerCard5 = cards.get(0);
                cards.remove(0);

                setAllImages();
                iv_player_card_5.setVisibility(View.VISIBLE);
                playerPoints = addPoints(playerCard1) + addPoints(playerCard2) + addPoints(playerCard3)
                        + addPoints(playerCard4) + addPoints(playerCard5);

                checkAcePlayer();

                tv_player_points.setText(getString(R.string.text_player_points) + playerPoints);
                checkBustPlayer();

                // After the fifth card the player's turn ends either way. A bust has already gone
                // to endGame; any other total starts the CPU drawing.
                if (playerPoints <= 21) {
                    b_hit.setEnabled(false);
                    b_stand.setEnabled(false);
                    b_double.setEnabled(false);
                    tv_bet.setEnabled(false);
                    currentTurnCpu = 1;
                    standPlayer(currentTurnCpu);
                }

                if (soundEnabled) {
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }
                break;
        }

    }

    /**
     * Plays the CPU's hand one card per call, with whichCard picking the slot (1 for its second
     * card, 4 for its fifth). The total is recomputed with aces adjusted. A one-second delayed
     * runnable then either ends the round or calls standPlayer again with the advanced
     * currentTurnCpu. A bust ends the round at once through checkBustCpu, and the delayed runnable
     * then does nothing, because its body needs a total of 21 or less.
     */
    private void standPlayer(int whichCard) {

        switch (whichCard) {
            case 1:
                // Advanced before posting, so the delayed standPlayer(currentTurnCpu) fills the
                // next slot.
                currentTurnCpu = 2;
                cpuCard2 = cards.get(0);
                cards.remove(0);

                setAllImages();
                iv_cpu_card_2.setVisibility(View.VISIBLE);
                cpuPoints = addPoints(cpuCard1) + addPoints(cpuCard2);

                checkAceCpu();

                tv_cpu_points.setText(getString(R.string.text_cpu_points) + cpuPoints);
                checkBustCpu();

                // The one-second delay paces the CPU's draws so each card is seen before the next
                // one lands.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Below 17 the CPU stops early if it is already ahead and otherwise draws;
                        // at 17 or more the totals are compared. For example, with CPU cards 10
                        // and 6, a player on 15 loses without the CPU drawing again, while a
                        // player on 18 makes it draw.
                        if (cpuPoints <= 21) {
                            if (cpuPoints < 17) {
                                if (cpuPoints > playerPoints) {
                                    endGame(getString(R.string.text_cpu_wins));
                                } else {
                                    standPlayer(currentTurnCpu);
                                }
                            } else {
                                // Exactly one of these three comparisons holds, so endGame runs
                                // once.
                                if (playerPoints > cpuPoints)
                                    endGame(getString(R.string.text_player_wins));
                                if (playerPoints < cpuPoints)
                                    endGame(getString(R.string.text_cpu_wins));
                                if (playerPoints == cpuPoints)
                                    endGame(getString(R.string.text_draw));
                            }
                        }
                    }
                }, 1000);

                if (soundEnabled) {
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }
                break;

            case 2:
                currentTurnCpu = 3;
                cpuCard3 = cards.get(0);
                cards.remove(0);

                setAllImages();
                iv_cpu_card_3.setVisibility(View.VISIBLE);
                cpuPoints = addPoints(cpuCard1) + addPoints(cpuCard2) + addPoints(cpuCard3);

                checkAceCpu();

                tv_cpu_points.setText(getString(R.string.text_cpu_points) + cpuPoints);
                checkBustCpu();

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (cpuPoints <= 21) {
                            if (cpuPoints < 17) {
                                if (cpuPoints > playerPoints) {
                                    endGame(getString(R.string.text_cpu_wins));
                                } else {
                                    standPlayer(currentTurnCpu);
                                }
                            } else {
                                if (playerPoints > cpuPoints)
                                    endGame(getString(R.string.text_player_wins));
                                if (playerPoints < cpuPoints)
                                    endGame(getString(R.string.text_cpu_wins));
                                if (playerPoints == cpuPoints)
                                    endGame(getString(R.string.text_draw));
                            }
                        }
                    }
                }, 1000);

                if (soundEnabled) {
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }
                break;

            case 3:
                currentTurnCpu = 4;
                cpuCard4 = cards.get(0);
                cards.remove(0);

                setAllImages();
                iv_cpu_card_4.setVisibility(View.VISIBLE);
                cpuPoints = addPoints(cpuCard1) + addPoints(cpuCard2) + addPoints(cpuCard3) + addPoints(cpuCard4);

                checkAceCpu();

                tv_cpu_points.setText(getString(R.string.text_cpu_points) + cpuPoints);
                checkBustCpu();

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (cpuPoints <= 21) {
                            if (cpuPoints < 17) {
                                if (cpuPoints > playerPoints) {
                                    endGame(getString(R.string.text_cpu_wins));
                                } else {
                                    standPlayer(currentTurnCpu);
                                }
                            } else {
                                if (playerPoints > cpuPoints)
                                    endGame(getString(R.string.text_player_wins));
                                if (playerPoints < cpuPoints)
                                    endGame(getString(R.string.text_cpu_wins));
                                if (playerPoints == cpuPoints)
                                    endGame(getString(R.string.text_draw));
                            }
                        }
                    }
                }, 1000);

                if (soundEnabled) {
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }
                break;

            // The fifth CPU card is the last one, since there is no case 5. Its delayed check
            // compares the totals directly, without the 17 rule.
            case 4:
                currentTurnCpu = 5;
                cpuCard5 = cards.get(0);
                cards.remove(0);

                setAllImages();
                iv_cpu_card_5.setVisibility(View.VISIBLE);
                cpuPoints = addPoints(cpuCard1) + addPoints(cpuCard2) + addPoints(cpuCard3)
                        + addPoints(cpuCard4) + addPoints(cpuCard5);

                checkAceCpu();

                tv_cpu_points.setText(getString(R.string.text_cpu_points) + cpuPoints);
                checkBustCpu();

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (cpuPoints <= 21) {
                            if (playerPoints > cpuPoints)
                                endGame(getString(R.string.text_player_wins));
                            if (playerPoints < cpuPoints)
                                endGame(getString(R.string.text_cpu_wins));
                            if (playerPoints == cpuPoints)
                                endGame(getString(R.string.text_draw));
                        }
                    }
                }, 1000);

                if (soundEnabled) {
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }
                break;
        }

    }

    /**
     * Doubles the stake, deals exactly one more card into the slot named by whichCard, and hands
     * over to the CPU unless that card busts. The extra stake comes out of playerMoney right away.
     * For example, a bankroll of 400 with a bet of 100 becomes 300 with a bet of 200, and a win
     * then returns 400, leaving 700.
     */
    private void doublePlayer(int whichCard) {

        playerMoney = playerMoney - currentBet;
        currentBet = currentBet * 2;
        tv_bet.setText(getString(R.string.text_bet) + currentBet);
        tv_money.setText(getString(R.string.text_money) + playerMoney);

        // A hit does not disable the double button, so cases 2 and 3 double with more cards
        // already held.
        switch (whichCard) {
            case 1:
                currentTurnPlayer = 2;
                playerCard3 = cards.get(0);
                cards.remove(0);

                setAllImages();
                iv_player_card_3.setVisibility(View.VISIBLE);
                playerPoints = addPoints(playerCard1) + addPoints(playerCard2) + addPoints(playerCard3);

                checkAcePlayer();

                tv_player_points.setText(getString(R.string.text_player_points) + playerPoints);
                checkBustPlayer();

                // Unlike a hit, a double always ends the player's turn. A bust has gone to
                // endGame, and any other total starts the CPU.
                if (playerPoints <= 21) {
                    b_hit.setEnabled(false);
                    b_stand.setEnabled(false);
                    b_double.setEnabled(false);
                    tv_bet.setEnabled(false);
                    currentTurnCpu = 1;
                    standPlayer(currentTurnCpu);
                }
                break;

            case 2:
                currentTurnPlayer = 3;
                playerCard4 = cards.get(0);
                cards.remove(0);

                setAllImages();
                iv_player_card_4.setVisibility(View.VISIBLE);
                playerPoints = addPoints(playerCard1) + addPoints(playerCard2) + addPoints(playerCard3)
                        + addPoints(playerCard4);

                checkAcePlayer();

                tv_player_points.setText(getString(R.string.text_player_points) + playerPoints);
                checkBustPlayer();

                if (playerPoints <= 21) {
                    b_hit.setEnabled(false);
                    b_stand.setEnabled(false);
                    b_double.setEnabled(false);
                    tv_bet.setEnabled(false);
                    currentTurnCpu = 1;
                    standPlayer(currentTurnCpu);
                }
                break;

            case 3:
                currentTurnPlayer = 4;
                playerCard5 = cards.get(0);
                cards.remove(0);

                setAllImages();
                iv_player_card_5.setVisibility(View.VISIBLE);
                playerPoints = addPoints(playerCard1) + addPoints(playerCard2) + addPoints(playerCard3)
                        + addPoints(playerCard4) + addPoints(playerCard5);

                checkAcePlayer();

                tv_player_points.setText(getString(R.string.text_player_points) + playerPoints);
                checkBustPlayer();

                if (playerPoints <= 21) {
                    b_hit.setEnabled(false);
                    b_stand.setEnabled(false);
                    b_double.setEnabled(false);
                    tv_bet.setEnabled(false);
                    currentTurnCpu = 1;
                    standPlayer(currentTurnCpu);
                }
                break;
        }

    }

    /**
     * Called after each player draw. Above 21, after ace adjustment, the round is lost; the stake
     * was already taken when the bet was placed, so nothing is returned.
     */
    private void checkBustPlayer() {

        if (playerPoints > 21) {
            b_hit.setEnabled(false);
            b_stand.setEnabled(false);
            b_double.setEnabled(false);
            tv_bet.setEnabled(false);
            endGame(getString(R.string.text_player_bust));
        }

    }

    /**
     * Only ends the round. The player's controls are already off whenever the CPU draws, so they
     * need no change here.
     */
    private void checkBustCpu() {

        if (cpuPoints > 21) {
            endGame(getString(R.string.text_cpu_bust));
        }

    }

    // count aces as 1 instead of 11 only while the total is over 21
    private void checkAcePlayer() {

        // Each ace drops by 10 only while the total is still above 21, so one of two aces can stay
        // at 11. For example, ace, ace and 9 sum to 31; the first ace brings it to 21 and the
        // second keeps 11.
        if (playerPoints > 21) {
            if (playerCard1 == 115 || playerCard1 == 215 || playerCard1 == 315 || playerCard1 == 415)
                playerPoints -= 10;
            if (playerPoints > 21 && (playerCard2 == 115 || playerCard2 == 215 || playerCard2 == 315 || playerCard2 == 415))
                playerPoints -= 10;
            if (playerPoints > 21 && (playerCard3 == 115 || playerCard3 == 215 || playerCard3 == 315 || playerCard3 == 415))
                playerPoints -= 10;
            if (playerPoints > 21 && (playerCard4 == 115 || playerCard4 == 215 || playerCard4 == 315 || playerCard4 == 415))
                playerPoints -= 10;
            if (playerPoints > 21 && (playerCard5 == 115 || playerCard5 == 215 || playerCard5 == 315 || playerCard5 == 415))
                playerPoints -= 10;
        }

    }

    // count aces as 1 instead of 11 only while the total is over 21
    private void checkAceCpu() {

        // Same rule for the CPU. Slots not yet drawn hold 0 and so never match an ace code.
        if (cpuPoints > 21) {
            if (cpuCard1 == 115 || cpuCard1 == 215 || cpuCard1 == 315 || cpuCard1 == 415)
                cpuPoints -= 10;
            if (cpuPoints > 21 && (cpuCard2 == 115 || cpuCard2 == 215 || cpuCard2 == 315 || cpuCard2 == 415))
                cpuPoints -= 10;
            if (cpuPoints > 21 && (cpuCard3 == 115 || cpuCard3 == 215 || cpuCard3 == 315 || cpuCard3 == 415))
                cpuPoints -= 10;
            if (cpuPoints > 21 && (cpuCard4 == 115 || cpuCard4 == 215 || cpuCard4 == 315 || cpuCard4 == 415))
                cpuPoints -= 10;
            if (cpuPoints > 21 && (cpuCard5 == 115 || cpuCard5 == 215 || cpuCard5 == 315 || cpuCard5 == 415))
                cpuPoints -= 10;
        }

    }

    /**
     * Builds a new 52-card pile each round. There are four suits with hundreds digits 1 to 4, and
     * rank codes 2 to 10 and 12 to 15 (jack, queen, king, ace), which are the codes setImages and
     * addPoints read; 11 is never used.
     */
    private void deckPrepare() {

        cards = new ArrayList<Integer>();

        cards.add(102);
        cards.add(103);
        cards.add(104);
        cards.add(105);
        cards.add(106);
        cards.add(107);
        cards.add(108);
        cards.add(109);
        cards.add(110);
        cards.add(112);
        cards.add(113);
        cards.add(114);
        cards.add(115);
        cards.add(202);
        cards.add(203);
        cards.add(204);
        cards.add(205);
        cards.add(206);
        cards.add(207);
        cards.add(208);
        cards.add(209);
        cards.add(210);
        cards.add(212);
        cards.add(213);
        cards.add(214);
        cards.add(215);
        cards.add(302);
        cards.add(303);
        cards.add(304);
        cards.add(305);
        cards.add(306);
        cards.add(307);
        cards.add(308);
        cards.add(309);
        cards.add(310);
        cards.add(312);
        cards.add(313);
        cards.add(314);
        cards.add(315);
        cards.add(402);
        cards.add(403);
        cards.add(404);
        cards.add(405);
        cards.add(406);
        cards.add(407);
        cards.add(408);
        cards.add(409);
        cards.add(410);
        cards.add(412);
        cards.add(413);
        cards.add(414);
        cards.add(415);

        // Shuffled once per round with the default random source; the order then stays fixed until
        // the next deckPrepare.
        Collections.shuffle(cards);

    }

    /**
     * Settles a round: it compares state with the outcome strings, adjusts playerMoney and plays a
     * sound. It then clears the stake, saves the best and current bankroll, and after a second
     * shows the result dialog where the next bet is chosen. Matching is done by localized text, so
     * the payout depends on each outcome string differing from the others and from the bet prompt.
     */
    private void endGame(String state) {

        // The stake was removed when the bet was placed, so these sums give money back rather than
        // add winnings. A surrender returns half, for example 50 on a bet of 100.
        if (state.equals(getString(R.string.text_surrendered))) {
            playerMoney = playerMoney + (currentBet / 2);
            if (soundEnabled) {
                pool.play(sound_bust, 1, 1, 0, 0, 1);
            }
        }

        // A draw returns the stake unchanged.
        if (state.equals(getString(R.string.text_draw))) {
            playerMoney = playerMoney + currentBet;
            if (soundEnabled) {
                pool.play(sound_draw, 1, 1, 0, 0, 1);
            }
        }

        if (state.equals(getString(R.string.text_blackjack))) {
            // Blackjack returns the stake plus one and a half times it, so a bet of 100 returns
            // 250.
            playerMoney = playerMoney + (currentBet * 2) + (currentBet / 2);
            if (soundEnabled) {
                pool.play(sound_blackjack, 1, 1, 0, 0, 1);
            }
        }

        if (state.equals(getString(R.string.text_player_wins))) {
            // A win returns twice the stake, for example 200 on a bet of 100.
            playerMoney = playerMoney + (currentBet * 2);
            if (soundEnabled) {
                pool.play(sound_ching, 1, 1, 0, 0, 1);
            }
        }

        // A CPU bust pays the same as a win.
        if (state.equals(getString(R.string.text_cpu_bust))) {
            playerMoney = playerMoney + (currentBet * 2);
            if (soundEnabled) {
                pool.play(sound_ching, 1, 1, 0, 0, 1);
            }
        }

        // Losses return nothing; only the sound plays.
        if (state.equals(getString(R.string.text_cpu_wins))) {
            if (soundEnabled) {
                pool.play(sound_bust, 1, 1, 0, 0, 1);
            }
        }

        if (state.equals(getString(R.string.text_player_bust))) {
            if (soundEnabled) {
                pool.play(sound_bust, 1, 1, 0, 0, 1);
            }
        }

        // The stake is cleared before the dialog, so the bet label shows 0 and the next bet starts
        // from nothing.
        currentBet = 0;
        tv_bet.setText(getString(R.string.text_bet) + currentBet);
        tv_money.setText(getString(R.string.text_money) + playerMoney);

        // bestMoney only rises, and it is written at every settlement, including the opening
        // prompt.
        if (playerMoney > bestMoney) {
            bestMoney = playerMoney;
        }
        SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("bestMoney", bestMoney);
        editor.apply();

        // Saving here keeps the stored bankroll equal to the settled amount even if the app is
        // closed before the next bet.
        saveMoneyLeft();

        // The one-second delay leaves the final cards and totals visible before the dialog covers
        // them. If the activity has stopped by then, the dialog is built when it starts again.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
              if (activityRunning) {
                // Each round gets a new Dialog built from R.layout.dialog. Its controls read and
                // write the activity's fields, so the dialog keeps no state of its own.
                final Dialog dialog = new Dialog(GameActivity.this);
                dialog.setContentView(R.layout.dialog);
                dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // Touching outside does not dismiss it, but a back press cancels it, and
                // cancelling leaves the screen after offering the ad.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        displayInterstitial();
                        finish();
                    }
                });

                final TextView tv_current_bet = dialog.findViewById(R.id.tv_current_bet);
                tv_current_bet.setTypeface(tf);
                tv_current_bet.setText(getString(R.string.text_money) + playerMoney + ", " +
                        getString(R.string.text_bet) + "0");

                final SeekBar seekBar = dialog.findViewById(R.id.seekBar);
                // The SeekBar counts in tens. A bankroll of 505 gives a maximum of 50, so bets run
                // from 0 to 500 in steps of 10 and cannot exceed the bankroll.
                seekBar.setMax(playerMoney / 10);
                seekBar.setProgress(0);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                        tv_current_bet.setText(getString(R.string.text_money) + playerMoney + ", " +
                                getString(R.string.text_bet) + progress * 10);
                        // currentBet follows the SeekBar on every change, whether it comes from a
                        // drag or from the plus and minus buttons.
                        currentBet = progress * 10;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                Button b_dialog_minus = dialog.findViewById(R.id.b_dialog_minus);
                b_dialog_minus.setTypeface(tf);
                b_dialog_minus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The buttons move the SeekBar one step from the current bet. setProgress
                        // clamps to the range 0 to max, so minus at 0 and plus at the top change
                        // nothing; any real change updates currentBet through the listener.
                        seekBar.setProgress((currentBet - 10) / 10);
                    }
                });

                Button b_dialog_plus = dialog.findViewById(R.id.b_dialog_plus);
                b_dialog_plus.setTypeface(tf);
                b_dialog_plus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        seekBar.setProgress((currentBet + 10) / 10);
                    }
                });

                TextView dialog_text_1 = dialog.findViewById(R.id.tv_dialog_info);
                dialog_text_1.setTypeface(tf);
                dialog_text_1.setText(state);

                TextView dialog_text_2 = dialog.findViewById(R.id.tv_dialog_info_2);
                dialog_text_2.setTypeface(tf);

                // The score line is filled only after a real round; the opening prompt leaves it
                // as the layout defines it.
                if (!state.equals(getString(R.string.text_place_your_bet))) {
                    dialog_text_2.setText(getString(R.string.text_cpu_points) + cpuPoints + ", " +
                            getString(R.string.text_player_points) + playerPoints);
                }

                // An empty score line is hidden rather than left as a blank gap.
                if (dialog_text_2.getText().toString().equals("")) {
                    dialog_text_2.setVisibility(View.GONE);
                } else {
                    dialog_text_2.setVisibility(View.VISIBLE);
                }

                Button b_dialog_quit = dialog.findViewById(R.id.b_dialog_quit);
                b_dialog_quit.setTypeface(tf);
                b_dialog_quit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        displayInterstitial();
                        finish();
                    }
                });

                Button b_dialog_play = dialog.findViewById(R.id.b_dialog_play);
                b_dialog_play.setTypeface(tf);
                b_dialog_play.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Play needs a positive bet. The stake leaves the bankroll and is saved
                        // before any card is dealt, so leaving mid-round keeps it deducted.
                        if (currentBet > 0) {
                            dialog.dismiss();
                            playerMoney = playerMoney - currentBet;
                            tv_money.setText(getString(R.string.text_money) + playerMoney);
                            tv_bet.setText(getString(R.string.text_bet) + currentBet);
                            saveMoneyLeft();
                            // A fresh shuffle has to come before dealCards, which draws from
                            // cards.
                            deckPrepare();
                            dealCards();
                        } else {
                            Toast.makeText(GameActivity.this, R.string.toast_bet_something, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialog.show();
              } else {
                // The runnable stores itself, so onStart later runs this same code with the same
                // state text and builds the dialog then.
                pendingDialog = this;
              }
            }
        }, 1000);

    }

    /**
     * Redraws all ten slots from the current codes. Hidden slots are drawn too but stay invisible
     * until set to VISIBLE.
     */
    private void setAllImages() {
        setImages(cpuCard1, iv_cpu_card_1);
        setImages(cpuCard2, iv_cpu_card_2);
        setImages(cpuCard3, iv_cpu_card_3);
        setImages(cpuCard4, iv_cpu_card_4);
        setImages(cpuCard5, iv_cpu_card_5);
        setImages(playerCard1, iv_player_card_1);
        setImages(playerCard2, iv_player_card_2);
        setImages(playerCard3, iv_player_card_3);
        setImages(playerCard4, iv_player_card_4);
        setImages(playerCard5, iv_player_card_5);
    }

    /**
     * Maps a card code to its face drawable: hundreds digit 1 is clubs, 2 diamonds, 3 hearts and 4
     * spades, with ranks as in deckPrepare, and 0 maps to the card back. A code matching none of
     * these leaves the view's image unchanged.
     */
    private void setImages(int card, ImageView n) {

        if (card == 102) {
            n.setImageResource(clubstwo);
        }
        if (card == 103) {
            n.setImageResource(clubsthree);
        }
        if (card == 104) {
            n.setImageResource(clubsfour);
        }
        if (card == 105) {
            n.setImageResource(clubsfive);
        }
        if (card == 106) {
            n.setImageResource(clubssix);
        }
        if (card == 107) {
            n.setImageResource(clubsseven);
        }
        if (card == 108) {
            n.setImageResource(clubseight);
        }
        if (card == 109) {
            n.setImageResource(clubsnine);
        }
        if (card == 110) {
            n.setImageResource(clubsten);
        }
        if (card == 112) {
            n.setImageResource(clubsjack);
        }
        if (card == 113) {
            n.setImageResource(clubsqueen);
        }
        if (card == 114) {
            n.setImageResource(clubsking);
        }
        if (card == 115) {
            n.setImageResource(clubsace);
        }

        if (card == 202) {
            n.setImageResource(diamondstwo);
        }
        if (card == 203) {
            n.setImageResource(diamondsthree);
        }
        if (card == 204) {
            n.setImageResource(diamondsfour);
        }
        if (card == 205) {
            n.setImageResource(diamondsfive);
        }
        if (card == 206) {
            n.setImageResource(diamondssix);
        }
        if (card == 207) {
            n.setImageResource(diamondsseven);
        }
        if (card == 208) {
            n.setImageResource(diamondseight);
        }
        if (card == 209) {
            n.setImageResource(diamondsnine);
        }
        if (card == 210) {
            n.setImageResource(diamondsten);
        }
        if (card == 212) {
            n.setImageResource(diamondsjack);
        }
        if (card == 213) {
            n.setImageResource(diamondsqueen);
        }
        if (card == 214) {
            n.setImageResource(diamondsking);
        }
        if (card == 215) {
            n.setImageResource(diamondsace);
        }

        if (card == 302) {
            n.setImageResource(heartstwo);
        }
        if (card == 303) {
            n.setImageResource(heartsthree);
        }
        if (card == 304) {
            n.setImageResource(heartsfour);
        }
        if (card == 305) {
            n.setImageResource(heartsfive);
        }
        if (card == 306) {
            n.setImageResource(heartssix);
        }
        if (card == 307) {
            n.setImageResource(heartsseven);
        }
        if (card == 308) {
            n.setImageResource(heartseight);
        }
        if (card == 309) {
            n.setImageResource(heartsnine);
        }
        if (card == 310) {
            n.setImageResource(heartsten);
        }
        if (card == 312) {
            n.setImageResource(heartsjack);
        }
        if (card == 313) {
            n.setImageResource(heartsqueen);
        }
        if (card == 314) {
            n.setImageResource(heartsking);
        }
        if (card == 315) {
            n.setImageResource(heartsace);
        }

        if (card == 402) {
            n.setImageResource(spadestwo);
        }
        if (card == 403) {
            n.setImageResource(spadesthree);
        }
        if (card == 404) {
            n.setImageResource(spadesfour);
        }
        if (card == 405) {
            n.setImageResource(spadesfive);
        }
        if (card == 406) {
            n.setImageResource(spadessix);
        }
        if (card == 407) {
            n.setImageResource(spadesseven);
        }
        if (card == 408) {
            n.setImageResource(spadeseight);
        }
        if (card == 409) {
            n.setImageResource(spadesnine);
        }
        if (card == 410) {
            n.setImageResource(spadesten);
        }
        if (card == 412) {
            n.setImageResource(spadesjack);
        }
        if (card == 413) {
            n.setImageResource(spadesqueen);
        }
        if (card == 414) {
            n.setImageResource(spadesking);
        }
        if (card == 415) {
            n.setImageResource(spadesace);
        }

        if (card == 0) {
            n.setImageResource(R.drawable.ic_cardback);
        }

    }

    /**
     * Assigns the plain face drawables used when simpleDeck is on.
     */
    private void getImages() {

        clubstwo = R.drawable.clubstwo;
        clubsthree = R.drawable.clubsthree;
        clubsfour = R.drawable.clubsfour;
        clubsfive = R.drawable.clubsfive;
        clubssix = R.drawable.clubssix;
        clubsseven = R.drawable.clubsseven;
        clubseight = R.drawable.clubseight;
        clubsnine = R.drawable.clubsnine;
        clubsten = R.drawable.clubsten;
        clubsjack = R.drawable.clubsjack;
        clubsqueen = R.drawable.clubsqueen;
        clubsking = R.drawable.clubsking;
        clubsace = R.drawable.clubsace;

        diamondstwo = R.drawable.diamondstwo;
        diamondsthree = R.drawable.diamondsthree;
        diamondsfour = R.drawable.diamondsfour;
        diamondsfive = R.drawable.diamondsfive;
        diamondssix = R.drawable.diamondssix;
        diamondsseven = R.drawable.diamondsseven;
        diamondseight = R.drawable.diamondseight;
        diamondsnine = R.drawable.diamondsnine;
        diamondsten = R.drawable.diamondsten;
        diamondsjack = R.drawable.diamondsjack;
        diamondsqueen = R.drawable.diamondsqueen;
        diamondsking = R.drawable.diamondsking;
        diamondsace = R.drawable.diamondsace;

        heartstwo = R.drawable.heartstwo;
        heartsthree = R.drawable.heartsthree;
        heartsfour = R.drawable.heartsfour;
        heartsfive = R.drawable.heartsfive;
        heartssix = R.drawable.heartssix;
        heartsseven = R.drawable.heartsseven;
        heartseight = R.drawable.heartseight;
        heartsnine = R.drawable.heartsnine;
        heartsten = R.drawable.heartsten;
        heartsjack = R.drawable.heartsjack;
        heartsqueen = R.drawable.heartsqueen;
        heartsking = R.drawable.heartsking;
        heartsace = R.drawable.heartsace;

        spadestwo = R.drawable.spadestwo;
        spadesthree = R.drawable.spadesthree;
        spadesfour = R.drawable.spadesfour;
        spadesfive = R.drawable.spadesfive;
        spadessix = R.drawable.spadessix;
        spadesseven = R.drawable.spadesseven;
        spadeseight = R.drawable.spadeseight;
        spadesnine = R.drawable.spadesnine;
        spadesten = R.drawable.spadesten;
        spadesjack = R.drawable.spadesjack;
        spadesqueen = R.drawable.spadesqueen;
        spadesking = R.drawable.spadesking;
        spadesace = R.drawable.spadesace;

    }

    /**
     * Assigns the _a variants used when simpleDeck is off, which is the default.
     */
    private void getImages_a() {

        clubstwo = R.drawable.clubstwo_a;
        clubsthree = R.drawable.clubsthree_a;
        clubsfour = R.drawable.clubsfour_a;
        clubsfive = R.drawable.clubsfive_a;
        clubssix = R.drawable.clubssix_a;
        clubsseven = R.drawable.clubsseven_a;
        clubseight = R.drawable.clubseight_a;
        clubsnine = R.drawable.clubsnine_a;
        clubsten = R.drawable.clubsten_a;
        clubsjack = R.drawable.clubsjack_a;
        clubsqueen = R.drawable.clubsqueen_a;
        clubsking = R.drawable.clubsking_a;
        clubsace = R.drawable.clubsace_a;

        diamondstwo = R.drawable.diamondstwo_a;
        diamondsthree = R.drawable.diamondsthree_a;
        diamondsfour = R.drawable.diamondsfour_a;
        diamondsfive = R.drawable.diamondsfive_a;
        diamondssix = R.drawable.diamondssix_a;
        diamondsseven = R.drawable.diamondsseven_a;
        diamondseight = R.drawable.diamondseight_a;
        diamondsnine = R.drawable.diamondsnine_a;
        diamondsten = R.drawable.diamondsten_a;
        diamondsjack = R.drawable.diamondsjack_a;
        diamondsqueen = R.drawable.diamondsqueen_a;
        diamondsking = R.drawable.diamondsking_a;
        diamondsace = R.drawable.diamondsace_a;

        heartstwo = R.drawable.heartstwo_a;
        heartsthree = R.drawable.heartsthree_a;
        heartsfour = R.drawable.heartsfour_a;
        heartsfive = R.drawable.heartsfive_a;
        heartssix = R.drawable.heartssix_a;
        heartsseven = R.drawable.heartsseven_a;
        heartseight = R.drawable.heartseight_a;
        heartsnine = R.drawable.heartsnine_a;
        heartsten = R.drawable.heartsten_a;
        heartsjack = R.drawable.heartsjack_a;
        heartsqueen = R.drawable.heartsqueen_a;
        heartsking = R.drawable.heartsking_a;
        heartsace = R.drawable.heartsace_a;

        spadestwo = R.drawable.spadestwo_a;
        spadesthree = R.drawable.spadesthree_a;
        spadesfour = R.drawable.spadesfour_a;
        spadesfive = R.drawable.spadesfive_a;
        spadessix = R.drawable.spadessix_a;
        spadesseven = R.drawable.spadesseven_a;
        spadeseight = R.drawable.spadeseight_a;
        spadesnine = R.drawable.spadesnine_a;
        spadesten = R.drawable.spadesten_a;
        spadesjack = R.drawable.spadesjack_a;
        spadesqueen = R.drawable.spadesqueen_a;
        spadesking = R.drawable.spadesking_a;
        spadesace = R.drawable.spadesace_a;

    }

    /**
     * Stores only the bankroll, under savedMoney. It is called after each settlement, after a bet
     * is taken and when leaving, and apply writes the change in the background.
     */
    private void saveMoneyLeft() {

        SharedPreferences settings = getSharedPreferences("PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("savedMoney", playerMoney);
        editor.apply();

    }

    // Load interstitial advertisement
    public void loadInterstitial(String adUnitId) {
        // Loading is asynchronous. Until the callback runs, mInterstitialAd stays null and leaving
        // the screen shows no ad.
        InterstitialAd.load(GameActivity.this, adUnitId, new AdRequest.Builder()
                .build(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the field on failure keeps displayInterstitial from showing an ad that
                // did not load.
                mInterstitialAd = null;
            }

        });
    }

    // Show interstitial advertisement
    public void displayInterstitial() {
        // Without a loaded ad nothing is shown, and the callers still finish the activity.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    @Override
    protected void onStart() {
      super.onStart();
      // activityRunning must be set before the held dialog runs, because that runnable checks the
      // flag and would otherwise store itself again.
      activityRunning = true;
      if (pendingDialog != null) {
        pendingDialog.run();
        // Cleared after running so a later start does not show the same dialog twice.
        pendingDialog = null;
      }
    }

    @Override
    protected void onStop(){
      super.onStop();
      // From now until the next onStart, a result dialog that falls due is held in pendingDialog
      // instead of being shown.
      activityRunning = false;
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      // pool exists only if sound was enabled when the activity was created.
      if (pool != null) {
        pool.release();
      }
    }

    @Override
    public void onBackPressed() {
        // Back saves the bankroll, offers the ad and closes. A stake taken for an unfinished round
        // was already subtracted and is not returned.
        saveMoneyLeft();
        displayInterstitial();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves the same as back.
            case android.R.id.home:
                saveMoneyLeft();
                displayInterstitial();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Scores one card code. Ranks 2 to 10 count their face value, jack, queen and king (12 to 14)
     * count 10, and an ace (15) counts 11; checkAcePlayer or checkAceCpu lower aces later. For
     * example, 407 gives 7, 213 gives 10 and 315 gives 11. Each suit range is checked on its own,
     * so 0 and any other code fall in none of them and score 0.
     */
    private int addPoints(int card) {
        int addPoints = 0;
        if (card > 100 && card < 116) {
            if (card < 111) {
                addPoints += (card - 100);
            } else {
                if (card == 115) {
                    addPoints += 11;
                } else {
                    addPoints += 10;
                }
            }
        }
        if (card > 200 && card < 216) {
            if (card < 211) {
                addPoints += (card - 200);
            } else {
                if (card == 215) {
                    addPoints += 11;
                } else {
                    addPoints += 10;
                }
            }
        }
        if (card > 300 && card < 316) {
            if (card < 311) {
                addPoints += (card - 300);
            } else {
                if (card == 315) {
                    addPoints += 11;
                } else {
                    addPoints += 10;
                }
            }
        }
        if (card > 400 && card < 416) {
            if (card < 411) {
                addPoints += (card - 400);
            } else {
                if (card == 415) {
                    addPoints += 11;
                } else {
                    addPoints += 10;
                }
            }
        }
        return addPoints;
    }

}
