/*
 * Models a playing card with a seed, an id and a public Value that starts equal to the id. Cards
 * sort by Value, while isEqual matches on seed and id.
 */
package virtual37.solitariopiramide;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Card implements Serializable, Comparable<Card> {
    public short Value;
    private Seed Seed;
    private short Id;
    public Bitmap Image;

    public Card(Seed seed, short id) {
        Seed = seed;
        Id = id;
        Value = id;
    }

    public Seed Seed() {
        return Seed;
    }

    public short Id() {
        return Id;
    }

    @Override
    public int compareTo(Card another) {
        // Only Value decides the order, so cards of different seeds with the same Value compare as
        // 0; for example, Value 3 against 7 gives -1.
        return (Value == another.Value) ? 0 : ((Value < another.Value) ? -1 : 1);
    }

    // Identity equality; use isEqual to compare seed and id.
    @Override
    public boolean equals(Object another) {
        return this == another;
    }

    @Override
    public int hashCode() {
        return Seed().Name().hashCode() + Id();
    }

    public boolean isEqual(Card another) {
        return Seed().compareTo(another.Seed()) == 0 && Id() == another.Id();
    }
}
