/*
 * Holds the whole state of a four-seat deal and applies the rules to it. The table reaches it
 * through MainUI, mainly via initData, chu and pass. typeOf scores a set of cards as type times 32
 * plus order, and beats compares two plays, with bombLevel putting bombs above every plain type.
 * combinations lists every play a hand can make as int arrays of type, order, size and per-order
 * counts; computerChu and tiShiAsSelect choose among them with lowest, and pick turns the choice
 * back into hand indices. A deal starts with initData, which sets state 17, and chu sets state 20
 * when the round ends; wanIndex then gives the finishing order.
 */
package com.lemon.play.shuangkou;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The card engine behind MainUI's game methods: two decks dealt to four seats, the rules of a
 * trick, the computer seats and the hints. Seats 0 and 2 play against 1 and 3.
 *
 * A card is one byte, suit * 16 + rank: suits 0..3 are spade, heart, club and diamond with ranks
 * 1..13; suit 4 holds the small (rank 1) and big (rank 2) joker; 0 is no card. A card's order is
 * 3..13, 14 for the ace, 15 for the two, 16 and 17 for the jokers.
 */
class CardEngine {
    /**
     * Type codes, higher for plainer types. Bombs of four to eight of a rank take 97 minus the
     * size, so 93 down to 89. typeOf packs a code times 32 plus an order, which works because
     * orders stay below 32.
     */
    static final int SINGLE = 100, STRAIGHT = 99, PAIR = 98, PAIRS = 97, TRIPLE = 96, TRIPLES = 95;
    static final int THREE_JOKERS = 94, FOUR_JOKERS = 88;

    /**
     * Each seat's hand sits in its first cardCounts[p] slots, sorted by sortHand, with 0 in the
     * rest. Every array stored here is 27 long, and GetCards copies all 27.
     */
    final byte[][] hands = new byte[4][27];
    final int[] cardCounts = new int[4];
    /**
     * The cards each seat put down in the current trick; chuCounts gives how many (0 after a pass
     * or a new trick) and chuTypes gives their type.
     */
    final byte[][] chuCards = new byte[4][27];
    final int[] chuCounts = new int[4];
    final int[] chuTypes = new int[4];
    final boolean[] passed = new boolean[4];
    final int[] fen = new int[4];
    /**
     * Seats in the order they ran out of cards, with finishedCount of them valid; initWanIndex
     * fills it with -1.
     */
    final int[] finished = new int[4];
    int finishedCount;
    /**
     * 10 before the first deal, 17 while a deal is played, 20 once chu ends the round.
     */
    int state = 10;
    int turn;
    /**
     * The seat holding the current trick, or -1 before anyone has played in a deal.
     */
    int curMax = -1;
    /**
     * The play to beat. It is left in place when a trick ends, because leading() then makes chu
     * skip the comparison.
     */
    int lastType, lastOrder, lastSize;
    /**
     * Passes since the last play; pass compares it with the number of seats still in to end the
     * trick.
     */
    int passCount;
    int pkStart;
    boolean justChuIsFirst;
    /**
     * Seat 0's hand indices found by tiShiAsSelect, kept until the next successful hint.
     */
    int[] hint = new int[0];
    Random random = new Random();

    /**
     * Jokers (suit 4) give 15 plus their rank, so 0x41 is 16 and 0x42 is 17. An ace gives 14, a
     * two gives 15, and other cards give their rank.
     */
    static int order(byte card) {
        int rank = card & 15;
        if (card >> 4 == 4) {
            return 15 + rank;
        }
        return rank == 1 ? 14 : rank == 2 ? 15 : rank;
    }

    /**
     * Four slots per rank from the two upward, with the suit as the offset, then the jokers at 52
     * and 53; -1 means no card. A heart ace, 0x11, gives 12 * 4 + 1 = 49, and a spade three gives
     * 1 * 4 + 0 = 4.
     */
    static int imgIndex(byte card) {
        int suit = card >> 4, rank = card & 15;
        if (card <= 0 || rank == 0) {
            return -1;
        }
        if (suit == 4) {
            return 51 + rank;
        }
        return (rank == 1 ? 12 : rank - 2) * 4 + suit;
    }

    /** Bombs beat every other type; among themselves four < five < three jokers < six < seven < eight < four jokers. */
    static int bombLevel(int type) {
        switch (type) {
            case 93: return 1;
            case 92: return 2;
            case THREE_JOKERS: return 3;
            case 91: return 4;
            case 90: return 5;
            case 89: return 6;
            case FOUR_JOKERS: return 7;
            default: return 0;
        }
    }

    /**
     * A higher bomb level always wins, so any bomb beats any plain play. At equal level the order
     * must be higher, and a plain play must also match type and size: a five-card straight to 9
     * beats one to 8, but a six-card straight to 9 does not.
     */
    static boolean beats(int type, int order, int size, int lType, int lOrder, int lSize) {
        int level = bombLevel(type), lLevel = bombLevel(lType);
        if (level != lLevel) {
            return level > lLevel;
        }
        return order > lOrder && (level > 0 || type == lType && size == lSize);
    }

    /** The type of the cards counted by order, times 32, plus its order; 0 for no type. */
    static int typeOf(int[] count) {
        // One pass over orders 3..17 collects the lowest and highest order present, how many
        // orders appear, the largest and smallest count among them, and the total number of cards.
        int low = 0, high = 0, distinct = 0, most = 0, least = 99, size = 0;
        for (int o = 3; o <= 17; o++) {
            if (count[o] > 0) {
                low = low == 0 ? o : low;
                high = o;
                distinct++;
                most = Math.max(most, count[o]);
                least = Math.min(least, count[o]);
                size += count[o];
            }
        }
        int jokers = count[16] + count[17];
        // With a single order, one card is a single and two are a pair. Three to eight cards below
        // the jokers make a triple or a bomb; jokers never pass a pair here, because high must be
        // 15 or less.
        if (distinct == 1) {
            if (size <= 2) {
                return (size == 1 ? SINGLE : PAIR) * 32 + high;
            }
            if (high <= 15 && size <= 8) {
                return (size == 3 ? TRIPLE : 97 - size) * 32 + high;
            }
        }
        // Three or four jokers and nothing else make a joker bomb, ordered by the highest joker.
        if (jokers == size && (size == 3 || size == 4)) {
            return (size == 3 ? THREE_JOKERS : FOUR_JOKERS) * 32 + high;
        }
        // A run stops at the ace and needs equal counts on consecutive orders. 3-4-5-6-7 gives 99
        // * 32 + 7 = 3175, and 44 55 66 gives 97 * 32 + 6 = 3110. An empty count falls through to
        // 0, because most stays 0 while least stays 99.
        if (high <= 14 && most == least && high - low + 1 == distinct) {
            if (most == 1 && distinct >= 5) {
                return STRAIGHT * 32 + high;
            }
            if (most == 2 && distinct >= 3) {
                return PAIRS * 32 + high;
            }
            if (most == 3 && distinct >= 2) {
                return TRIPLES * 32 + high;
            }
        }
        return 0;
    }

    static int[] countOrders(byte[] cards, int n) {
        int[] count = new int[18];
        for (int i = 0; i < n; i++) {
            count[order(cards[i])]++;
        }
        return count;
    }

    /** Every combination the counted cards can make, each as {type, order, size, count of order 0..17}. */
    static List<int[]> combinations(int[] count) {
        List<int[]> out = new ArrayList<>();
        for (int o = 3; o <= 17; o++) {
            // Every group size of one order is listed, so four 7s yield a single, a pair, a triple
            // and a four-bomb. Groups above two cards are limited to orders up to the two.
            for (int k = 1; k <= count[o] && (k <= 2 || o <= 15); k++) {
                add(out, k == 1 ? SINGLE : k == 2 ? PAIR : k == 3 ? TRIPLE : 97 - k, o, o, k);
            }
        }
        // Each entry is {type, cards per order, shortest length}: straights of five singles, three
        // pairs, or two triples.
        int[][] runs = {{STRAIGHT, 1, 5}, {PAIRS, 2, 3}, {TRIPLES, 3, 2}};
        for (int[] run : runs) {
            for (int low = 3; low <= 14; low++) {
                // From each low order the run grows while every order has enough cards, and each
                // length from the minimum up is added. The first short order ends the run, and
                // high stops at 14, so twos and jokers never join.
                for (int high = low; high <= 14 && count[high] >= run[1]; high++) {
                    if (high - low + 1 >= run[2]) {
                        add(out, run[0], low, high, run[1]);
                    }
                }
            }
        }
        // A three-joker bomb takes s small jokers and 3 - s big ones, at least one of each; with
        // two of each that gives 1+2 and 2+1. add fills only the big jokers, so the small count
        // and size 3 are patched in afterwards.
        int small = count[16], big = count[17];
        if (small + big >= 3) {
            for (int s = Math.max(1, 3 - big); s <= Math.min(2, small); s++) {
                int[] three = add(out, THREE_JOKERS, 17, 17, 3 - s);
                three[3 + 16] = s;
                three[2] = 3;
            }
        }
        // All four jokers form the top bomb, counted as two cards of order 16 and two of order 17.
        if (small + big == 4) {
            add(out, FOUR_JOKERS, 16, 17, 2);
        }
        return out;
    }

    /**
     * Builds {type, order, size, counts of orders 0..17} in 21 ints, with each cards on every
     * order from low to high. The stored order is high, matching what typeOf gives.
     */
    private static int[] add(List<int[]> out, int type, int low, int high, int each) {
        int[] c = new int[21];
        c[0] = type;
        c[1] = high;
        c[2] = (high - low + 1) * each;
        for (int o = low; o <= high; o++) {
            c[3 + o] = each;
        }
        out.add(c);
        return c;
    }

    /** The lowest by bomb level, then order, then size. */
    static int[] lowest(List<int[]> list) {
        // Returns null for an empty list; on ties the earlier combination is kept.
        int[] best = null;
        for (int[] c : list) {
            if (best == null || compare(c, best) < 0) {
                best = c;
            }
        }
        return best;
    }

    /**
     * Bomb level comes first, then order, then size, so a pair of 5s ranks below a single 6 and
     * any plain play ranks below any bomb.
     */
    private static int compare(int[] a, int[] b) {
        if (bombLevel(a[0]) != bombLevel(b[0])) {
            return bombLevel(a[0]) - bombLevel(b[0]);
        }
        return a[1] != b[1] ? a[1] - b[1] : a[2] - b[2];
    }

    static boolean partners(int a, int b) {
        return (a & 1) == (b & 1);
    }

    /**
     * Two decks of 52 cards plus two jokers each make 108 cards. The deck is shuffled by swapping
     * each position with a random one at or below it, then dealt in blocks of 27 per seat.
     */
    void initData() {
        byte[] deck = new byte[108];
        int n = 0;
        for (int d = 0; d < 2; d++) {
            for (int suit = 0; suit < 4; suit++) {
                for (int rank = 1; rank <= 13; rank++) {
                    deck[n++] = (byte) (suit * 16 + rank);
                }
            }
            deck[n++] = 0x41;
            deck[n++] = 0x42;
        }
        for (int i = deck.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            byte t = deck[i];
            deck[i] = deck[j];
            deck[j] = t;
        }
        for (int p = 0; p < 4; p++) {
            hands[p] = Arrays.copyOfRange(deck, p * 27, p * 27 + 27);
            cardCounts[p] = 27;
            sortHand(p);
        }
        // Clears bomb counts and the trick and gives the first move to pkStart; finished and
        // finishedCount are reset by initWanIndex.
        Arrays.fill(fen, 0);
        clearTrick();
        state = 17;
        turn = pkStart;
        curMax = -1;
    }

    void initWanIndex() {
        finishedCount = 0;
        Arrays.fill(finished, -1);
    }

    /** Highest order first, so that cards of one rank stand together. */
    void sortHand(int p) {
        // Arrays.sort takes a comparator only for objects, so the cards are boxed. Cards of equal
        // order are sorted by byte value, which means by suit.
        Byte[] cards = new Byte[cardCounts[p]];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = hands[p][i];
        }
        Arrays.sort(cards, (a, b) -> order(a) != order(b) ? order(b) - order(a) : a - b);
        // Zeroing first leaves every slot past the count as no card.
        Arrays.fill(hands[p], (byte) 0);
        for (int i = 0; i < cards.length; i++) {
            hands[p][i] = cards[i];
        }
    }

    private void clearTrick() {
        Arrays.fill(chuCounts, 0);
        Arrays.fill(chuTypes, 0);
        Arrays.fill(passed, false);
    }

    /**
     * True before any play, or after every other seat passed back to the holder; pass arranges the
     * second case by setting curMax and turn to the same seat.
     */
    boolean leading() {
        return curMax == -1 || curMax == turn;
    }

    /**
     * The next seat round the table with cards left; if no other seat has cards, the loop ends on
     * p itself.
     */
    int nextSeat(int p) {
        for (int i = 1; i <= 4; i++) {
            int q = (p + i) % 4;
            if (cardCounts[q] > 0) {
                return q;
            }
        }
        return p;
    }

    /** The seat to act plays these cards; refused, changing nothing, unless they are in its hand and beat the table. */
    boolean chu(byte[] cards, int n) {
        int seat = turn;
        // Gives no type when there are no cards or no deal is being played, and that refuses the
        // play.
        int typed = n > 0 && state == 17 ? typeOf(countOrders(cards, n)) : 0;
        if (typed == 0 || !leading() && !beats(typed / 32, typed % 32, n, lastType, lastOrder, lastSize)) {
            return false;
        }
        // Cards are struck from a copy, with the last card swapped into each gap. Each match is
        // removed, so two identical cards from the two decks need two copies in hand. A miss
        // returns before anything changes.
        byte[] hand = Arrays.copyOf(hands[seat], cardCounts[seat]);
        int left = hand.length;
        for (int i = 0; i < n; i++) {
            int at = indexOf(hand, left, cards[i]);
            if (at < 0) {
                return false;
            }
            hand[at] = hand[--left];
        }
        // A lead clears the previous trick's cards, types and pass flags for every seat.
        if (leading()) {
            clearTrick();
        }
        // Read before curMax moves to this seat, so it is true only for a lead.
        justChuIsFirst = leading();
        hands[seat] = Arrays.copyOf(hand, 27);
        cardCounts[seat] = left;
        sortHand(seat);
        chuCards[seat] = Arrays.copyOf(cards, 27);
        chuCounts[seat] = n;
        chuTypes[seat] = typed / 32;
        passed[seat] = false;
        lastType = typed / 32;
        lastOrder = typed % 32;
        lastSize = n;
        curMax = seat;
        passCount = 0;
        if (bombLevel(lastType) > 0) {
            fen[seat]++;
        }
        // The round ends when three seats are out, or when this seat's partner (seat ^ 2, pairing
        // 0 with 2 and 1 with 3) is already out; seat 1 finishing after seat 3 ends it. In that
        // case turn stays on the finisher.
        if (left == 0) {
            finished[finishedCount++] = seat;
            if (finishedCount >= 3 || isFinished(seat ^ 2)) {
                state = 20;
                return true;
            }
        }
        turn = nextSeat(seat);
        return true;
    }

    private static int indexOf(byte[] cards, int n, byte card) {
        for (int i = 0; i < n; i++) {
            if (cards[i] == card) {
                return i;
            }
        }
        return -1;
    }

    private boolean isFinished(int seat) {
        for (int i = 0; i < finishedCount; i++) {
            if (finished[i] == seat) {
                return true;
            }
        }
        return false;
    }

    /** The seat to act passes; refused while it leads. After everyone else passed, the trick's holder leads, or the next seat with cards if it has finished. */
    boolean pass() {
        // Only a follower may pass; the seat that leads must play.
        if (state != 17 || leading()) {
            return false;
        }
        passed[turn] = true;
        chuCounts[turn] = 0;
        passCount++;
        // Counts the seats other than the holder that still have cards, and the trick ends once
        // that many passes came in a row. With seat 2 holding and seats 3, 0 and 1 passing,
        // passCount reaches 3 and seat 2 leads.
        int others = 0;
        for (int p = 0; p < 4; p++) {
            others += p != curMax && cardCounts[p] > 0 ? 1 : 0;
        }
        if (passCount >= others) {
            // If the holder has run out, the lead goes to the next seat after it with cards.
            // Setting curMax to that seat makes leading() true for it.
            curMax = cardCounts[curMax] > 0 ? curMax : nextSeat(curMax);
            turn = curMax;
        } else {
            turn = nextSeat(turn);
        }
        return true;
    }

    /**
     * A computer seat's move: lead the lowest combination that is no bomb; follow with the lowest of
     * the table's type that beats it, or, against an opponent only, the lowest bomb that does; else pass.
     */
    boolean computerChu() {
        List<int[]> all = combinations(countOrders(hands[turn], cardCounts[turn]));
        int[] choice = null;
        if (leading()) {
            for (int[] c : all) {
                // Leads the lowest order that is not a bomb, preferring the larger play at equal
                // order, so a pair of 3s goes before a single 3. A hand of only bombs leads the
                // lowest bomb.
                if (bombLevel(c[0]) == 0 && (choice == null || c[1] < choice[1] || c[1] == choice[1] && c[2] > choice[2])) {
                    choice = c;
                }
            }
            choice = choice != null ? choice : lowest(all);
        } else if (!partners(turn, curMax)) {
            List<int[]> same = new ArrayList<>(), bombs = new ArrayList<>();
            for (int[] c : all) {
                // Plays at the table's bomb level, which for a plain play means the same type and
                // size, are tried first. A higher bomb is used only when none of these beats the
                // table.
                if (beats(c[0], c[1], c[2], lastType, lastOrder, lastSize)) {
                    (bombLevel(c[0]) == bombLevel(lastType) ? same : bombs).add(c);
                }
            }
            choice = lowest(same.isEmpty() ? bombs : same);
        }
        if (choice == null) {
            pass();
            return false;
        }
        // The combination becomes hand indices and then cards, and chu checks it again as it does
        // a human play.
        int[] picked = pick(turn, choice, new int[0]);
        byte[] cards = new byte[picked.length];
        for (int i = 0; i < picked.length; i++) {
            cards[i] = hands[turn][picked[i]];
        }
        return chu(cards, cards.length);
    }

    /** Hand indices of p that make up the combination, the given indices first. */
    int[] pick(int p, int[] combination, int[] first) {
        // need holds how many cards are still wanted for each order 0..17.
        int[] need = Arrays.copyOfRange(combination, 3, 21);
        int[] out = new int[combination[2]];
        int n = 0;
        // A given index is kept while its order is still wanted; the others are dropped. need
        // decreases on every check, so an unwanted order only sinks further below zero.
        for (int i : first) {
            if (need[order(hands[p][i])]-- > 0) {
                out[n++] = i;
            }
        }
        // The rest are filled from the hand in sorted order, skipping the given indices, until the
        // combination's size is reached.
        for (int i = 0; i < cardCounts[p] && n < out.length; i++) {
            if (need[order(hands[p][i])] > 0 && indexOf(first, i) < 0) {
                need[order(hands[p][i])]--;
                out[n++] = i;
            }
        }
        return out;
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /** Finds seat 0's lowest legal play that holds the selected hand indices and keeps it for {@link #hint}. */
    boolean tiShiAsSelect(int[] selected, int n) {
        int[] chosen = Arrays.copyOf(selected, n);
        int[] count = new int[18];
        for (int i : chosen) {
            count[order(hands[0][i])]++;
        }
        // The same test as leading() for seat 0, but without needing turn to be 0.
        boolean lead = curMax == -1 || curMax == 0;
        List<int[]> legal = new ArrayList<>();
        for (int[] c : combinations(countOrders(hands[0], cardCounts[0]))) {
            boolean holds = true;
            // A combination qualifies when it holds at least as many cards of each order as the
            // selection. With one 8 selected against a pair of 6s, a hand with two 8s gets the
            // pair of 8s, since a single or a straight cannot beat a pair.
            for (int o = 3; o <= 17; o++) {
                holds &= c[3 + o] >= count[o];
            }
            if (holds && (lead || beats(c[0], c[1], c[2], lastType, lastOrder, lastSize))) {
                legal.add(c);
            }
        }
        // When nothing fits, returns false and hint keeps its last value.
        int[] best = lowest(legal);
        if (best == null) {
            return false;
        }
        // The selected indices come first in the hint, so the cards already raised stay part of
        // it.
        hint = pick(0, best, chosen);
        return true;
    }

    /** Seats in the order they ran out, the rest after them by cards left. */
    void wanIndex(int[] members) {
        // Arrays.sort on objects is stable, so seats with equal ranks keep seat order.
        Integer[] seats = {0, 1, 2, 3};
        Arrays.sort(seats, (a, b) -> rank(a) - rank(b));
        for (int i = 0; i < 4; i++) {
            members[i] = seats[i];
        }
    }

    /**
     * Finished seats rank i - 100, which puts them below any card count and in finishing order;
     * other seats rank by cards left. With seat 3 out first, seat 1 second, and seats 0 and 2
     * holding 4 and 9 cards, members becomes {3, 1, 0, 2}.
     */
    private int rank(int seat) {
        for (int i = 0; i < finishedCount; i++) {
            if (finished[i] == seat) {
                return i - 100;
            }
        }
        return cardCounts[seat];
    }
}
