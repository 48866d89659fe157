/*
 * Unit tests for CardEngine's rules and its computer play, each run on an engine set up by hand. A
 * card is a byte built as suit * 16 + rank. Helpers deal hands, put one seat's play on the table
 * and read a play's type code. The tests cover type codes and rejects, which plays beat which, and
 * how computer seats follow, lead and spare a partner. They also cover what seat 0 may play or
 * pass, how a trick moves on, the hint, and seeded whole rounds that must end with a full
 * finishing order and bomb counts equal to fen.
 */
package com.lemon.play.shuangkou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Random;

public class CardEngineTest {
    static final byte SMALL = 0x41, BIG = 0x42;

    /**
     * For example card(1, 4) is 20 and card(3, 3) is 51.
     */
    static byte card(int suit, int rank) {
        return (byte) (suit * 16 + rank);
    }

    /** Cards of the given ranks, suits taken in turn. */
    static byte[] ranks(int... ranks) {
        // Suits cycle 0 to 3, so ranks(3, 3, 4) gives three distinct cards with suits 0, 1 and 2.
        byte[] cards = new byte[ranks.length];
        for (int i = 0; i < ranks.length; i++) {
            cards[i] = card(i % 4, ranks[i]);
        }
        return cards;
    }

    static int type(byte... cards) {
        // Divides typeOf's result by 32 to get the code the asserts compare, such as 100 for a
        // single card; the rejected sets all give 0.
        return CardEngine.typeOf(CardEngine.countOrders(cards, cards.length)) / 32;
    }

    static void give(CardEngine engine, int seat, byte... cards) {
        // Hands are padded to 27 slots, the size of a dealt hand, and sortHand then orders the
        // given cards.
        engine.hands[seat] = Arrays.copyOf(cards, 27);
        engine.cardCounts[seat] = cards.length;
        engine.sortHand(seat);
    }

    /** Seat 0 and 2 hold one card each; the seat to act is seat, the table holds lastSeat's play. */
    static CardEngine table(int seat, int lastSeat, byte... onTable) {
        CardEngine engine = new CardEngine();
        for (int p = 0; p < 4; p++) {
            give(engine, p, card(0, 3));
        }
        // 17 is the state a round has while in play, as TableTest sees after dealing.
        engine.state = 17;
        engine.turn = lastSeat;
        engine.curMax = -1;
        // lastSeat gets the table cards plus one extra three, so playing them through chu still
        // leaves it one card.
        byte[] hand = Arrays.copyOf(onTable, onTable.length + 1);
        hand[onTable.length] = card(3, 3);
        give(engine, lastSeat, hand);
        // chu must accept the play for the table to be set; only then is the turn moved to the
        // seat under test.
        assertTrue(engine.chu(onTable, onTable.length));
        engine.turn = seat;
        return engine;
    }

    @Test
    public void typesAndRejects() {
        assertEquals(100, type(card(0, 5)));
        assertEquals(98, type(ranks(5, 5)));
        assertEquals(98, type(BIG, BIG));
        assertEquals(96, type(ranks(9, 9, 9)));
        assertEquals(99, type(ranks(3, 4, 5, 6, 7)));
        // An ace after the king closes a straight, while a two after the ace is refused below.
        assertEquals(99, type(ranks(10, 11, 12, 13, 1)));
        assertEquals(97, type(ranks(3, 3, 4, 4, 5, 5)));
        assertEquals(95, type(ranks(12, 12, 12, 13, 13, 13)));
        assertEquals(93, type(ranks(7, 7, 7, 7)));
        assertEquals(92, type(ranks(7, 7, 7, 7, 7)));
        assertEquals(91, type(ranks(2, 2, 2, 2, 2, 2)));
        assertEquals(90, type(ranks(1, 1, 1, 1, 1, 1, 1)));
        assertEquals(89, type(ranks(4, 4, 4, 4, 4, 4, 4, 4)));
        assertEquals(94, type(SMALL, SMALL, BIG));
        assertEquals(88, type(SMALL, SMALL, BIG, BIG));

        assertEquals("a straight with a two", 0, type(ranks(11, 12, 13, 1, 2)));
        assertEquals("four of a straight", 0, type(ranks(3, 4, 5, 6)));
        assertEquals("two pairs", 0, type(ranks(3, 3, 4, 4)));
        assertEquals("three and one", 0, type(ranks(3, 3, 3, 4)));
        assertEquals("pairs with a gap", 0, type(ranks(3, 3, 4, 4, 6, 6)));
        assertEquals("small and big joker", 0, type(SMALL, BIG));
        assertEquals("a three with jokers", 0, type(card(0, 3), SMALL, BIG, BIG));
    }

    @Test
    public void beatingWithinATypeAndAcrossBombs() {
        // Arguments are the new play's code, order and card count, then the same for the play on
        // the table. Within one type both code and count must match and the order must be higher.
        // Across bombs the count decides first, so five threes beat four of order 15.
        assertTrue(CardEngine.beats(98, 6, 2, 98, 5, 2));
        assertFalse(CardEngine.beats(98, 5, 2, 98, 5, 2));
        assertFalse("other type", CardEngine.beats(96, 9, 3, 98, 5, 2));
        assertFalse("other length", CardEngine.beats(99, 9, 6, 99, 8, 5));
        assertTrue("a bomb beats any other type", CardEngine.beats(93, 3, 4, 99, 14, 10));
        assertFalse(CardEngine.beats(99, 14, 10, 93, 3, 4));
        assertTrue("more cards beat a higher rank", CardEngine.beats(92, 3, 5, 93, 15, 4));
        assertTrue("same size, higher rank", CardEngine.beats(93, 9, 4, 93, 8, 4));
        assertTrue("three jokers beat five", CardEngine.beats(94, 17, 3, 92, 15, 5));
        assertFalse("three jokers lose to six", CardEngine.beats(94, 17, 3, 91, 3, 6));
        assertTrue("four jokers beat eight", CardEngine.beats(88, 17, 4, 89, 15, 8));
    }

    @Test
    public void computerSeatsFollowLowNeverBeatThePartnerAndBombOnlyOpponents() {
        // Seat 0, an opponent, leads a 5; seat 1 answers with its 7, the lowest single above it,
        // and keeps the four queens.
        CardEngine engine = table(1, 0, card(0, 5));
        give(engine, 1, ranks(4, 7, 9, 12, 12, 12, 12));
        assertTrue(engine.computerChu());
        assertEquals(7, engine.lastOrder);
        assertEquals(100, engine.lastType);

        // Against a pair of twos seat 1 has no pair that beats it, so it bombs with the lower
        // four, the sixes, and fen[1] counts that bomb.
        engine = table(1, 0, ranks(2, 2));
        give(engine, 1, ranks(3, 3, 6, 6, 6, 6, 9, 9, 9, 9));
        assertTrue("a bomb against an opponent", engine.computerChu());
        assertEquals(93, engine.lastType);
        assertEquals(6, engine.lastOrder);
        assertEquals(1, engine.fen[1]);

        // Seats 1 and 3 share a side, so seat 1 passes though its 7 and 9 beat the 5, and the turn
        // moves to seat 2.
        engine = table(1, 3, card(0, 5));
        give(engine, 1, ranks(7, 9, 6, 6, 6, 6));
        assertFalse("the partner's play stands", engine.computerChu());
        assertTrue(engine.passed[1]);
        assertEquals(2, engine.turn);
    }

    @Test
    public void computerSeatsLeadTheLowestNoBomb() {
        CardEngine engine = new CardEngine();
        give(engine, 2, ranks(3, 3, 3, 3, 4, 4, 8));
        engine.state = 17;
        engine.turn = 2;
        assertTrue(engine.computerChu());
        assertEquals("no bomb is led, the threes go as a triple", 96, engine.chuTypes[2]);
        // The triple of order 3 is the lowest play in the hand, and leading marks it as the first
        // play of its trick.
        assertEquals(3, engine.lastOrder);
        assertTrue(engine.justChuIsFirst);
    }

    @Test
    public void seatZeroIsRefusedIllegalPlaysAndPassingWhileItLeads() {
        CardEngine engine = new CardEngine();
        give(engine, 0, ranks(5, 5, 8, 9));
        engine.state = 17;
        engine.turn = 0;
        // Seat 0 leads here, so passing is refused, and each refused chu leaves all four cards in
        // the hand.
        assertFalse("leading", engine.pass());
        assertFalse("no type", engine.chu(ranks(8, 9), 2));
        assertFalse("not in the hand", engine.chu(ranks(7), 1));
        assertEquals(4, engine.cardCounts[0]);

        // Seat 3's pair of sixes is on the table; the fives can't beat it, but passing is allowed
        // and hands the turn to seat 1.
        engine = table(0, 3, ranks(6, 6));
        give(engine, 0, ranks(5, 5, 8, 9));
        assertFalse("lower pair", engine.chu(ranks(5, 5), 2));
        assertEquals(4, engine.cardCounts[0]);
        assertTrue(engine.pass());
        assertEquals(1, engine.turn);
    }

    @Test
    public void trickEndsWhenTheOthersPassAndPassesToTheNextSeatAfterAFinishedHolder() {
        // Seat 0 plays a king and seats 1, 2 and 3 each pass, so the trick ends and seat 0 leads
        // again.
        CardEngine engine = table(1, 0, card(0, 13));
        engine.initWanIndex();
        give(engine, 0, ranks(3, 4));
        assertTrue(engine.pass());
        assertTrue(engine.pass());
        assertTrue(engine.pass());
        assertEquals("back to the holder", 0, engine.turn);
        assertTrue(engine.chu(new byte[]{card(1, 4)}, 1));
        // A new lead clears the passed flags and counts as the first play of its trick.
        assertFalse(engine.passed[1]);
        assertTrue(engine.justChuIsFirst);

        engine = table(1, 0, card(0, 13));
        engine.initWanIndex();
        // Seat 0 is marked as finished; once the other three pass, the lead goes to seat 1, the
        // next seat after it, and curMax becomes 1.
        engine.cardCounts[0] = 0;
        engine.pass();
        engine.pass();
        assertEquals(3, engine.turn);
        engine.pass();
        assertEquals("the holder has finished", 1, engine.turn);
        assertEquals(1, engine.curMax);
    }

    @Test
    public void hintHoldsTheTwoSelectedCards() {
        CardEngine engine = table(0, 1, ranks(3, 3, 4, 4, 5, 5));
        give(engine, 0, ranks(5, 5, 6, 6, 7, 7, 9, 1));
        // Hand, highest first: A 9 7 7 6 6 5 5; indices 4 and 5 are the sixes.
        assertTrue(engine.tiShiAsSelect(new int[]{4, 5}, 2));
        // Hint indices 2 to 7 are the sevens, sixes and fives, three pairs in a row one step above
        // the 3-4-5 pairs. The array is cloned before sorting so the engine's own hint keeps its
        // order.
        int[] hint = engine.hint.clone();
        Arrays.sort(hint);
        assertArrayEquals(new int[]{2, 3, 4, 5, 6, 7}, hint);
        assertFalse("nothing with the nine beats the pairs", engine.tiShiAsSelect(new int[]{1, 4}, 2));
    }

    @Test
    public void roundsPlayedToTheirEndGiveTheFinishingOrderAndTheBombs() {
        CardEngine engine = new CardEngine();
        // A seeded Random makes all thirty rounds the same on every run.
        engine.random = new Random(7);
        for (int round = 0; round < 30; round++) {
            engine.initData();
            engine.initWanIndex();
            int[] bombs = new int[4];
            for (int moves = 0; engine.state == 17; moves++) {
                // The cap stops a round that never ends from hanging the test.
                assertTrue(moves < 2000);
                int seat = engine.turn;
                boolean played;
                if (seat == 0) {
                    // The hand is kept highest first, so index cardCounts[0] - 1 is the lowest
                    // card; seat 0 plays the hint built on it, or passes when none is found.
                    played = engine.tiShiAsSelect(new int[]{engine.cardCounts[0] - 1}, 1);
                    byte[] cards = new byte[engine.hint.length];
                    for (int i = 0; i < cards.length; i++) {
                        cards[i] = engine.hands[0][engine.hint[i]];
                    }
                    assertTrue(played ? engine.chu(cards, cards.length) : engine.pass());
                } else {
                    played = engine.computerChu();
                }
                // Each play whose type has a bomb level counts as a bomb for that seat, to compare
                // with fen once the round ends.
                if (played && CardEngine.bombLevel(engine.chuTypes[seat]) > 0) {
                    bombs[seat]++;
                }
            }
            // 20 is the state once a round is over.
            assertEquals(20, engine.state);
            assertArrayEquals(bombs, engine.fen);
            int[] members = new int[4];
            // wanIndex fills the finishing order, which must hold each seat exactly once.
            engine.wanIndex(members);
            int[] sorted = members.clone();
            Arrays.sort(sorted);
            assertArrayEquals(new int[]{0, 1, 2, 3}, sorted);
            assertEquals(0, engine.cardCounts[members[0]]);
            assertEquals(0, engine.cardCounts[members[1]]);
            // The round may end when the first two seats out share a parity, that is, a side;
            // otherwise the third seat out must also have emptied its hand.
            boolean sideDone = members[0] % 2 == members[1] % 2 || engine.cardCounts[members[2]] == 0;
            assertTrue(sideDone);
            // Of the last two, the third holds no more cards than the fourth unless it has
            // finished.
            assertTrue(engine.cardCounts[members[2]] <= engine.cardCounts[members[3]] || engine.cardCounts[members[2]] == 0);
        }
    }
}
