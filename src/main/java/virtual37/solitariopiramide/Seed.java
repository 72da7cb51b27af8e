package virtual37.solitariopiramide;

import java.io.Serializable;

/**
 * Classe che identifica ciascuno dei seme di un mazzo di carte.
 * 
 */
public class Seed implements Serializable, Comparable<Seed> {
	/**
	 * id del seme
	 */
	private short Id;

	/**
	 * Nome del seme
	 */
	private String Name;

	/**
	 * numero di carte previste per ciascun seme
	 */
	private short TotalAMountOfCards;

	/**
	 * Inizializza una nuova istanza della classe Seed.
	 */
	public Seed(short id, String name, short cardsNr) {
		// cardsNr is how many cards, ids 1 to cardsNr, MazzoItaliano builds for this seed.
		this.Id = id;
		this.Name = name;
		this.TotalAMountOfCards = cardsNr;
	}

	/**
	 * id del seme
	 * 
	 * @return
	 */
	public short Id() {
		return this.Id;
	}

	/**
	 * Nome del seme
	 * 
	 * @return
	 */
	public String Name() {
		return this.Name;
	}

	/**
	 * Numero di carte previste per ciascun seme
	 * 
	 * @return
	 */
	public short TotalAMountOfCards() {
		return this.TotalAMountOfCards;
	}

	@Override
	public int compareTo(Seed another) {
		// Orders by Id only, so two seeds with the same Id compare equal even if their names
		// differ.
		return (this.Id == another.Id) ? 0 : ((this.Id < another.Id) ? -1 : 1);
	}

}
