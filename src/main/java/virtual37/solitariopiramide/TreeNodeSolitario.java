package virtual37.solitariopiramide;

import android.widget.ImageView;

public class TreeNodeSolitario {
	
	/**
	 * riferimento all'image view della carta nell'albero
	 * 
	 */
	public ImageView _placeHolderCard;
	
	/**
	 * carta del mazzo usata per questo place holder
	 */
	public Card _carta;
	
	/**
	 * nodo sinistro dell'albero (puo' essere null)
	 */
	public TreeNodeSolitario _cartaSinistra;
	
	/**
	 * nodo destro dell'albero (può essere null)
	 */
	public TreeNodeSolitario _cartaDestra;
	
	/***
	 * Crea un nodo dell'albero del solitario
	 * @param ph  image view della carta nell'albero
	 * @param carta  carta del mazzo
	 */
	public TreeNodeSolitario(ImageView ph, Card carta) {
		this._placeHolderCard=ph;
		this._carta = carta;
		// The tag holds the card so it can be read from the ImageView; ph must not be null.
		this._placeHolderCard.setTag(this._carta);
		_cartaSinistra = null;
		_cartaDestra = null;
	}
	
	@Override
	public boolean equals(Object o) {
		// Identity only: two nodes holding the same card are not equal.
		return (this==o);
	}
}
