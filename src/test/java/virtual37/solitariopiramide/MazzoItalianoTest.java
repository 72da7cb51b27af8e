/*
 * Unit tests for MazzoItaliano. A new deck holds 40 cards, one per seed and id 1 to 10, and each
 * id carries a fixed Value whatever the seed. GetCard throws for an unknown id. A single shuffle
 * pass reorders the cards. GiveMeRandomCard removes each card it returns until the deck is empty
 * and then throws IllegalArgumentException.
 */
package virtual37.solitariopiramide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MazzoItalianoTest {

    @Test
    public void quarantaCarteConIValoriDelleRegole() throws Exception {
        MazzoItaliano mazzo = new MazzoItaliano();
        assertEquals(40, mazzo.Cards().size());
        // valori[id - 1] is the Value expected for each id in every seed; for example, id 1
        // expects 16 and id 10 expects 10.
        short[] valori = {16, 12, 13, 14, 15, 18, 21, 8, 9, 10};
        for (MazzoItaliano.SeedsEnum seme : MazzoItaliano.SeedsEnum.values()) {
            for (short id = 1; id <= 10; id++) {
                Card card = mazzo.GetCard(seme, id);
                assertEquals(seme.name(), card.Seed().Name());
                assertEquals(valori[id - 1], card.Value);
            }
        }
        // An id outside 1 to 10 must throw, with the message "carta non trovata".
        try {
            mazzo.GetCard(MazzoItaliano.SeedsEnum.Coppe, (short) 11);
            fail();
        } catch (Exception e) {
            assertEquals("carta non trovata", e.getMessage());
        }
    }

    @Test
    public void unSoloPassaggioMescolaIlMazzo() {
        MazzoItaliano mazzo = new MazzoItaliano();
        ArrayList<Card> prima = new ArrayList<Card>(mazzo.Cards());
        // A single pass is expected to leave a different order.
        mazzo.Shuffle(1);
        assertNotEquals(prima, mazzo.Cards());
    }

    @Test
    public void pescareTogliePerIdentitaFinoAMazzoVuoto() {
        MazzoItaliano mazzo = new MazzoItaliano();
        mazzo.Shuffle(6);
        Set<String> pescate = new HashSet<String>();
        while (mazzo.Cards().size() > 0) {
            Card card = mazzo.GiveMeRandomCard();
            // The drawn card must leave the list, and contains() compares with equals(); the 40
            // distinct seed and id names show that no card was drawn twice.
            assertFalse(mazzo.Cards().contains(card));
            pescate.add(card.Seed().Name() + card.Id());
        }
        assertEquals(40, pescate.size());
        // Drawing from an empty deck must throw IllegalArgumentException.
        try {
            mazzo.GiveMeRandomCard();
            fail();
        } catch (IllegalArgumentException e) {
            // il mazzo e' vuoto
        }
    }
}
