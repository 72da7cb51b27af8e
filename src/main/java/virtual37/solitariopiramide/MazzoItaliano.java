package virtual37.solitariopiramide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MazzoItaliano extends Deck {
	/**
	 * 
	 * Ogni seme ha le carte Asso, 2, 3, 4, 5, 6, 7, Fante, Cavallo, Re.
	 * 
	 * ASSO ha valore 16
	 * 
	 * DUE ha valore 12
	 * 
	 * TRE ha valore 13
	 * 
	 * QUATTRO ha valore 14
	 * 
	 * CINQUE ha valore 15
	 * 
	 * SEI ha valore 18
	 * 
	 * SETTE ha valore 21
	 * 
	 * FANTE ha valore 8
	 * 
	 * CAVALLO ha valore 9
	 * 
	 * RE ha valore 10
	 */
	private Map<SeedsEnum, Seed> _seeds = new HashMap<SeedsEnum, Seed>();

	/**
	 * Ids 1 to 7 are remapped (1 gives 16, 3 gives 13, 7 gives 21); ids from 8 up keep their id as
	 * value.
	 */
	private short getCardValue(short id) {
		short valore = id;
		switch (id) {
		case 1: // ASSO
			valore = 16;
			break;
		case 2: // DUE
		case 3: // TRE
		case 4: // QUATTRO
		case 5: // CINQUE
			valore = (short) (id + 10);
			break;
		case 6: // SEI
			valore = 18;
			break;
		case 7: // SETTE
		valore=21;
			break;
		default:
			valore = id;
			break;
		}
		return valore;
	}

	public enum TipoDiMazzo {
		Napoletane, Piacentine, Siciliane, Toscane
	}

	public enum SeedsEnum {
		Bastoni((short) 0), Coppe((short) 1), Denari((short) 2), Spade((short) 3);
		private final short value;

		SeedsEnum(short value) {
			this.value = value;
		}

		public short getValue() {
			return value;
		}
	}

	public MazzoItaliano() {
		/*
		 * Seme value: 0 - Bastoni 1 - Coppe 2 - Denari 3 - Spade
		 */
		_seeds.put(SeedsEnum.Bastoni, new Seed(SeedsEnum.Bastoni.getValue(), "Bastoni", (short) 10));
		_seeds.put(SeedsEnum.Coppe, new Seed(SeedsEnum.Coppe.getValue(), "Coppe", (short) 10));
		_seeds.put(SeedsEnum.Denari, new Seed(SeedsEnum.Denari.getValue(), "Denari", (short) 10));
		_seeds.put(SeedsEnum.Spade, new Seed(SeedsEnum.Spade.getValue(), "Spade", (short) 10));
		_cards = new ArrayList<Card>();

		// HashMap order is not fixed, so seed order in the deck may vary; within a seed ids always
		// run 1 to 10.
		for (Map.Entry<SeedsEnum, Seed> seed : _seeds.entrySet()) {
			for (short i = 1; i <= seed.getValue().TotalAMountOfCards(); i++) {
				Card newCard=new Card(seed.getValue(), i);
				newCard.Value=getCardValue(i);
				_cards.add(newCard);
			}
		}
	}

	/**
	 * Returns the deck's own list, not a copy.
	 */
	public List<Card> Cards() {
		return _cards;
	}

	/**
	 * A missing seed and id pair throws a plain Exception and never returns null.
	 */
	public Card GetCard(SeedsEnum seed, short id) throws Exception {
		for (Card card : _cards) {
			if (card.Seed().Id() == seed.getValue()
					&& card.Id() == id) {
				return card;
			}
		}
		throw new Exception("carta non trovata");
	}

}
