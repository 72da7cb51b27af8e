/*
 * Keeps a list of cards that subclasses fill, and shuffles or draws from it in place. Shuffle
 * repeats a full swap pass, and drawing removes the picked card from the list.
 */
package virtual37.solitariopiramide;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public abstract class Deck implements Serializable {
    protected List<Card> _cards;

    private void shuffleOnce() {
        Random rgen = new Random();
        for (int i = 0; i < _cards.size(); i++) {
            // j runs from i to size-1, so each position swaps with itself or a later card, as in
            // Fisher-Yates.
            int j = i + rgen.nextInt(_cards.size() - i);
            Card tmp = _cards.get(i);
            _cards.set(i, _cards.get(j));
            _cards.set(j, tmp);
        }
    }

    public void Shuffle(int iteration) {
        int ii = 0;
        while (ii < iteration) {
            shuffleOnce();
            ii++;
        }
    }

    public Card GiveMeRandomCard() {
        Card card;
        Random rgen = new Random();
        card = _cards.get(rgen.nextInt(_cards.size()));
        _cards.remove(card);
        return card;
    }
}
