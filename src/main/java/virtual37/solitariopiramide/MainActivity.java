/*
 * Runs a pyramid solitaire game: 28 cards from a MazzoItaliano deck are laid face down in seven
 * rows, each node linked to the two nodes below that cover it, and the remaining cards form a
 * stock drawn one at a time onto a waste pile. startNewGame builds the pyramid, the waste and the
 * stock, then scopriCarte repaints every uncovered card and reattaches the click listeners.
 * giocaCarta, scopriCarta and ruotaMazzo change the shared lists and node fields, and after each
 * removal, draw or recycle they call scopriCarte again. A card whose Id is 10 is removed alone,
 * and two cards whose Ids add up to 10 are removed as a pair, tapped one after the other. A menu
 * activity, started for a result, picks between a new game, options and a contact screen.
 */
package virtual37.solitariopiramide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Game state lives in the fields below and stays null until startNewGame first runs; onCreate only
 * sets up the screen and the ad.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Stock view; scopriCarte shows the card back here while the stock has cards and the
     * "ruotamazzo" image once it is empty, switching its listener to match.
     */
    private ImageView _placeHolderMazzo;
    /**
     * The 28 pyramid nodes in placeholder order, top row first; scopriCarte walks them in this
     * order.
     */
    private List<TreeNodeSolitario> _treeNodeSolitarios;
    /**
     * Waste pile in the order cards were turned; its last element is the card shown again when the
     * current waste card is removed.
     */
    private List<Card> _carteGiaGirate;
    /**
     * Stock; cards are always taken from index 0.
     */
    private List<Card> _carteRimasteNelMazzo;

    /**
     * Node for the waste card; its ImageView is shared, and a new node is created on that same
     * view for each drawn card.
     */
    private TreeNodeSolitario _carta;
    /**
     * Holds the one selected card, if any: a node is only added when the list is empty, so it
     * never has more than one element.
     */
    private List<TreeNodeSolitario> _carteSelezionate;
    MazzoItaliano _mazzo;
    /**
     * Apex of the pyramid; its children lead down through every row.
     */
    private TreeNodeSolitario _root;

    /**
     * Lays out the screen, hides the action bar and loads the ad; no game exists until
     * nuovaPartita or the menu calls startNewGame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null)
            actionBar.hide();
        init();
    }

    /**
     * Requests a banner ad for the adView in the layout; the outcome of the load is not checked.
     */
    private void init() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }



    /**
     * Deals a fresh game: 28 pyramid cards, one waste card and the rest as stock, then reveals the
     * bottom row through scopriCarte. It also resets views left from an earlier game: placeholders
     * hidden by removals become visible and a leftover selection border is cleared.
     */
    private void startNewGame()
    {
        System.gc();
        FrameLayout layout = (FrameLayout) findViewById(R.id.table);

        MazzoItaliano mazzo = new MazzoItaliano();

        mazzo.Shuffle(6);

        // Cards are dealt to placeholders 1 to 28 row by row from the top, so card1 is the apex
        // and card22 to card28 form the bottom row of seven.
        _root = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard1), mazzo.GiveMeRandomCard());

        TreeNodeSolitario card2 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard2), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card3 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard3), mazzo.GiveMeRandomCard());

        TreeNodeSolitario card4 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard4), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card5 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard5), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card6 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard6), mazzo.GiveMeRandomCard());

        TreeNodeSolitario card7 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard7), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card8 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard8), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card9 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard9), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card10 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard10), mazzo.GiveMeRandomCard());

        TreeNodeSolitario card11 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard11), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card12 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard12), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card13 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard13), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card14 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard14), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card15 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard15), mazzo.GiveMeRandomCard());

        TreeNodeSolitario card16 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard16), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card17 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard17), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card18 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard18), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card19 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard19), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card20 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard20), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card21 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard21), mazzo.GiveMeRandomCard());

        TreeNodeSolitario card22 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard22), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card23 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard23), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card24 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard24), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card25 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard25), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card26 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard26), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card27 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard27), mazzo.GiveMeRandomCard());
        TreeNodeSolitario card28 = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHoldercard28), mazzo.GiveMeRandomCard());

        // The list order must match the deal order so that scopriCarte visits every pyramid node
        // exactly once.
        _treeNodeSolitarios = new ArrayList<TreeNodeSolitario>();
        _treeNodeSolitarios.add(_root);
        _treeNodeSolitarios.add(card2);
        _treeNodeSolitarios.add(card3);
        _treeNodeSolitarios.add(card4);
        _treeNodeSolitarios.add(card5);
        _treeNodeSolitarios.add(card6);
        _treeNodeSolitarios.add(card7);
        _treeNodeSolitarios.add(card8);
        _treeNodeSolitarios.add(card9);
        _treeNodeSolitarios.add(card10);
        _treeNodeSolitarios.add(card11);
        _treeNodeSolitarios.add(card12);
        _treeNodeSolitarios.add(card13);
        _treeNodeSolitarios.add(card14);
        _treeNodeSolitarios.add(card15);
        _treeNodeSolitarios.add(card16);
        _treeNodeSolitarios.add(card17);
        _treeNodeSolitarios.add(card18);
        _treeNodeSolitarios.add(card19);
        _treeNodeSolitarios.add(card20);
        _treeNodeSolitarios.add(card21);
        _treeNodeSolitarios.add(card22);
        _treeNodeSolitarios.add(card23);
        _treeNodeSolitarios.add(card24);
        _treeNodeSolitarios.add(card25);
        _treeNodeSolitarios.add(card26);
        _treeNodeSolitarios.add(card27);
        _treeNodeSolitarios.add(card28);

        // Every placeholder gets the back image and is made visible again, because giocaCarta
        // hides the placeholders of removed cards.
        for (TreeNodeSolitario node : _treeNodeSolitarios) {

            // utilizzo indifferentemente la risorsa back del mazzo giocatori
            int resId = getResources().getIdentifier("dorso", "drawable",
                    getPackageName());

            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    resId);

            node._placeHolderCard.setImageBitmap(bmp);
            node._placeHolderCard.setVisibility(View.VISIBLE);

        }

        // Each node's children are the two adjacent nodes in the next row, so middle nodes are
        // shared: card5 is the right child of card2 and the left child of card3, and covers both.
        _root._cartaSinistra = card2;
        _root._cartaDestra = card3;

        card2._cartaSinistra = card4;
        card2._cartaDestra = card5;
        card3._cartaSinistra = card5;
        card3._cartaDestra = card6;

        card4._cartaSinistra = card7;
        card4._cartaDestra = card8;
        card5._cartaSinistra = card8;
        card5._cartaDestra = card9;
        card6._cartaSinistra = card9;
        card6._cartaDestra = card10;

        card7._cartaSinistra = card11;
        card7._cartaDestra = card12;
        card8._cartaSinistra = card12;
        card8._cartaDestra = card13;
        card9._cartaSinistra = card13;
        card9._cartaDestra = card14;
        card10._cartaSinistra = card14;
        card10._cartaDestra = card15;

        card11._cartaSinistra = card16;
        card11._cartaDestra = card17;
        card12._cartaSinistra = card17;
        card12._cartaDestra = card18;
        card13._cartaSinistra = card18;
        card13._cartaDestra = card19;
        card14._cartaSinistra = card19;
        card14._cartaDestra = card20;
        card15._cartaSinistra = card20;
        card15._cartaDestra = card21;

        // Nodes card22 to card28 are never given children, which is how scopriCarte recognises the
        // bottom row.
        card16._cartaSinistra = card22;
        card16._cartaDestra = card23;
        card17._cartaSinistra = card23;
        card17._cartaDestra = card24;
        card18._cartaSinistra = card24;
        card18._cartaDestra = card25;
        card19._cartaSinistra = card25;
        card19._cartaDestra = card26;
        card20._cartaSinistra = card26;
        card20._cartaDestra = card27;
        card21._cartaSinistra = card27;
        card21._cartaDestra = card28;

        // A card still selected from the previous game loses its border.
        if (_carteSelezionate != null && _carteSelezionate.size() > 0)
        {
            _carteSelezionate.get(0)._placeHolderCard.setBackgroundDrawable(null);
            _carteSelezionate.get(0)._placeHolderCard.setPadding(0, 0, 0, 0);
        }
        // Replaced only after the old border is cleared, since the old list is the only reference
        // to the previously selected node.
        _carteSelezionate = new ArrayList<TreeNodeSolitario>();

        // The first waste card is dealt before the stock and recorded in _carteGiaGirate, so the
        // waste list is never empty at the start.
        _carta = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHolderCarta), mazzo.GiveMeRandomCard());
        _placeHolderMazzo = (ImageView) findViewById(R.id.placeHolderMazzo);
        _carteGiaGirate = new ArrayList<Card>();
        _carteGiaGirate.add(_carta._carta);

        // svuoto le rimanenti carte del mazzo nel vettore
        _carteRimasteNelMazzo = new ArrayList<Card>();
        // The loop ends only when Cards() is empty, so it relies on each GiveMeRandomCard call
        // taking a card out of the deck.
        while(mazzo.Cards().size()>0)
        {
            _carteRimasteNelMazzo.add(mazzo.GiveMeRandomCard());
        }

        // On a new deal only the bottom row is uncovered, so only those seven faces and the waste
        // card are shown.
        scopriCarte();

        // The abandon control is shown once a game is running.
        LinearLayout btnAbbandona = (LinearLayout) findViewById(R.id.layoutAbbandona);
        btnAbbandona.setVisibility(View.VISIBLE);
    }

    /**
     * Repaints faces and rebinds listeners from the current state: a pyramid node is playable if
     * it still has a card and either has no children or both of its children have lost their
     * cards. Covered nodes lose their listener but keep the back image; removed nodes are skipped.
     * The waste card and the stock view are then refreshed.
     */
    void scopriCarte()
    {
        // The deck type is read from preferences on every refresh, so a changed value takes effect
        // at the next call.
        int deckId = getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE)
                .getInt("DeckType", 0);
        String deckType = getNomeMazzo(deckId);
        for(final TreeNodeSolitario t : _treeNodeSolitarios){
            // A node with a null _carta has been removed; its image and listener were already
            // cleared by giocaCarta.
            if (t._carta!=null) { // la carta e' ancora in gioco
                if (t._cartaSinistra== null && t._cartaDestra==null) { // se non esistono carte sotto di lui
                    // il placeholder e' pronto ad essere utilizzato. Scopro la carta
                    Integer cardId = (int) t._carta.Id();
                    // The drawable name is the deck prefix, the seed name, "_" and the Id,
                    // lowercased; with DeckType 0 and an Id of 7 it is "napoletane" followed by
                    // the seed name and "_7".
                    String mDrawableName = deckType + t._carta.Seed().Name() + "_" + cardId.toString();
                    int resId = getResources().getIdentifier(mDrawableName.toLowerCase(), "drawable",
                            getPackageName());
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
                    t._placeHolderCard.setImageBitmap(bmp);
                    // Listeners are set again on every refresh, replacing the previous one on the
                    // same view.
                    t._placeHolderCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click is acted on only when the tapped view is the one found by
                            // this placeholder's id.
                            if (view == findViewById(t._placeHolderCard.getId())) {
                                try {
                                    giocaCarta(t);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                        }
                    });


                }
                else
                {
                    // la carta ha una posizione sinistra oppure una posizione destra
                    if (t._cartaSinistra._carta== null && t._cartaDestra._carta==null) {
                        // Reached when both covering cards are gone; card2, for example, becomes
                        // playable once card4 and card5 have been removed.
                        Integer cardId = (int) t._carta.Id();
                        String mDrawableName = deckType + t._carta.Seed().Name() + "_" + cardId.toString();
                        int resId = getResources().getIdentifier(mDrawableName.toLowerCase(), "drawable",
                                getPackageName());
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
                        t._placeHolderCard.setImageBitmap(bmp);
                        t._placeHolderCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view == findViewById(t._placeHolderCard.getId())) {
                                    try {
                                        giocaCarta(t);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                            }
                        });


                    }
                    else
                    {
                        // la carta e' ancora coperta e non si puo' giocare
                        t._placeHolderCard.setOnClickListener(null);
                    }
                }
            }
        }
        // The waste node's card is null after the last waste card was played, and then the waste
        // view is left as giocaCarta cleared it.
        if (_carta._carta!=null)
        {
            Integer cardId = (int) _carta._carta.Id();
            String mDrawableName = deckType + _carta._carta.Seed().Name()+"_"+cardId.toString();
            int resId= getResources().getIdentifier(mDrawableName.toLowerCase(), "drawable", getPackageName());
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),resId);
            _carta._placeHolderCard.setImageBitmap(bmp);
            // The listener reads the field _carta when tapped, not a captured node, so it always
            // plays whatever waste node is current.
            _carta._placeHolderCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == findViewById(_carta._placeHolderCard.getId())) {
                        try {
                            giocaCarta(_carta);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            });
        }
        // While the stock has cards a tap draws one; once it is empty a tap recycles the waste
        // into the stock.
        if (this._carteRimasteNelMazzo.size()>0)
        {
            // utilizzo indifferentemente la risorsa back del mazzo giocatori
            int resId= getResources().getIdentifier("dorso", "drawable", getPackageName());
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),resId);
            _placeHolderMazzo.setImageBitmap(bmp);
            _placeHolderMazzo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == findViewById(_placeHolderMazzo.getId())) {
                        try {
                            scopriCarta();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            });
        }
        else
        {
            // ruota mazzo
           int resId= getResources().getIdentifier("ruotamazzo", "drawable", getPackageName());
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),resId);
            _placeHolderMazzo.setImageBitmap(bmp);
            _placeHolderMazzo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == findViewById(_placeHolderMazzo.getId())) {
                        try {
                            ruotaMazzo();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            });
        }

    }



    /**
     * Plays a tapped card: an Id of 10 is removed at once, while any other card is selected first
     * and removed together with a second card when the two Ids sum to 10. Removing a card sets its
     * node's _carta to null, which scopriCarte reads as gone, uncovering the nodes above it.
     */
    private void giocaCarta(TreeNodeSolitario carta)
    {
        // A 10 needs no partner and is removed regardless of any current selection.
        if(carta._carta.Id()==10)
        {
            // When the waste card is played and earlier turned cards exist, the card under it
            // takes its place instead of leaving the waste empty.
            if (carta.equals(_carta) && _carteGiaGirate.size() > 1)
            {
                this._carteGiaGirate.remove(carta._carta);
                int deckId = getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE)
                        .getInt("DeckType", 0);
                String deckType = getNomeMazzo(deckId);
                // Example: waste [4, 9, 10], tap the 10: the list becomes [4, 9] and a new node on
                // the waste view shows the 9.
                _carta = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHolderCarta),_carteGiaGirate.get(_carteGiaGirate.size()-1));
                Integer cardId = (int) _carta._carta.Id();
                String mDrawableName = deckType + _carta._carta.Seed().Name()+"_"+cardId.toString();
                int resId= getResources().getIdentifier(mDrawableName.toLowerCase(), "drawable", getPackageName());
                Bitmap bmp = BitmapFactory.decodeResource(getResources(),resId);
                _carta._placeHolderCard.setImageBitmap(bmp);
                _carta._placeHolderCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view == findViewById(_carta._placeHolderCard.getId())) {
                            try {
                                giocaCarta(_carta);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                    }
                });
            }
            else {

                // The last waste card is dropped from the list and the waste node is left without
                // a card.
                if (carta.equals(_carta) && _carteGiaGirate.size()>0)
                {
                    this._carteGiaGirate.remove(carta._carta);
                    _carta._carta =null;
                }
                carta._placeHolderCard.setBackgroundDrawable(null);
                carta._placeHolderCard.setImageBitmap(null);
                carta._placeHolderCard.setOnClickListener(null);
                carta._placeHolderCard.setTag(null);
                // The waste view stays visible so that the next drawn card can appear in it; a
                // removed pyramid card's view is hidden.
                if (carta != _carta)
                    carta._placeHolderCard.setVisibility(View.INVISIBLE);
                carta._carta = null;
            }
            // Rebuild the face-up cards and their listeners after every removal, so that uncovered
            // cards become clickable. A card selected before the 10 loses its border.
            if (_carteSelezionate.size() > 0)
            {
                _carteSelezionate.get(0)._placeHolderCard.setBackgroundDrawable(null);
                _carteSelezionate.get(0)._placeHolderCard.setPadding(0, 0, 0, 0);
            }
            // Selection is dropped after a 10 because a selected card may have just been
            // uncovered, covered or replaced.
            _carteSelezionate.clear();
            scopriCarte();
        }
        else
        {
            // With nothing selected, the tapped card becomes the selection, marked by the green
            // border.
            if (_carteSelezionate.size() == 0) // nessuna carta selezionata, questa diventa quella di partenza
            {
                // The background doubles as the selection flag: no background means not yet
                // selected.
                if(carta._placeHolderCard.getBackground()== null)
                {
                    Drawable border = getResources().getDrawable(R.drawable.green_border);
                    carta._placeHolderCard.setBackgroundDrawable(border);
                    _carteSelezionate.add(carta);
                }
                else
                {
                    carta._placeHolderCard.setBackgroundDrawable(null);
                    carta._placeHolderCard.setPadding(0,0,0,0);
                    _carteSelezionate.remove(carta);
                }
            }
            else{
                // Tapping the selected card again deselects it.
                if (carta.equals(_carteSelezionate.get(0))) {
                    _carteSelezionate.get(0)._placeHolderCard.setBackgroundDrawable(null);
                    _carteSelezionate.get(0)._placeHolderCard.setPadding(0,0,0,0);
                    _carteSelezionate.clear();
                }
                else
                {
                    // se la somma delle due carte selezionate fa 10 le tolgo entrambe
                    short s = carta._carta.Id();
                    short s1 = _carteSelezionate.get(0)._carta.Id();
                    // Example: selected 3, tap 7: 3 + 7 = 10 and both go; tap 5 instead: 3 + 5 =
                    // 8, nothing happens and the 3 stays selected.
                    if (s + s1 == 10) {

                        // The tapped card is removed first, with the same waste handling as for a
                        // 10.
                        if (carta.equals(_carta) && _carteGiaGirate.size() > 1)
                        {
                            this._carteGiaGirate.remove(carta._carta);
                            int deckId = getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE)
                                    .getInt("DeckType", 0);
                            String deckType = getNomeMazzo(deckId);
                            _carta = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHolderCarta),_carteGiaGirate.get(_carteGiaGirate.size()-1));
                            Integer cardId = (int) _carta._carta.Id();
                            String mDrawableName = deckType + _carta._carta.Seed().Name()+"_"+cardId.toString();
                            int resId= getResources().getIdentifier(mDrawableName.toLowerCase(), "drawable", getPackageName());
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(),resId);
                            _carta._placeHolderCard.setImageBitmap(bmp);
                            _carta._placeHolderCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (view == findViewById(_carta._placeHolderCard.getId())) {
                                        try {
                                            giocaCarta(_carta);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                }
                            });
                        }
                        else {
                            if (carta.equals(_carta) && _carteGiaGirate.size()>0)
                            {
                                this._carteGiaGirate.remove(carta._carta);
                                _carta._carta =null;
                            }
                            carta._placeHolderCard.setBackgroundDrawable(null);
                            carta._placeHolderCard.setImageBitmap(null);
                            carta._placeHolderCard.setOnClickListener(null);
                            carta._placeHolderCard.setTag(null);
                            if (carta != _carta)
                                carta._placeHolderCard.setVisibility(View.INVISIBLE);
                            carta._carta = null;
                        }

                        // Then the selected card goes; by now _carta may already be a new node if
                        // the tapped card was the waste card.
                        if (_carteSelezionate.get(0).equals(_carta) && _carteGiaGirate.size() > 1)
                        {
                            this._carteGiaGirate.remove(_carteSelezionate.get(0)._carta);
                            int deckId = getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE)
                                    .getInt("DeckType", 0);
                            String deckType = getNomeMazzo(deckId);
                            _carta = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHolderCarta),_carteGiaGirate.get(_carteGiaGirate.size()-1));
                            Integer cardId = (int) _carta._carta.Id();
                            String mDrawableName = deckType + _carta._carta.Seed().Name()+"_"+cardId.toString();
                            int resId= getResources().getIdentifier(mDrawableName.toLowerCase(), "drawable", getPackageName());
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(),resId);
                            _carta._placeHolderCard.setImageBitmap(bmp);
                            _carta._placeHolderCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (view == findViewById(_carta._placeHolderCard.getId())) {
                                        try {
                                            giocaCarta(_carta);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                }
                            });
                            _carteSelezionate.get(0)._placeHolderCard.setBackgroundDrawable(null);
                        }
                        else
                        {
                            if (_carteSelezionate.get(0).equals(_carta) && _carteGiaGirate.size()>0 )
                            {
                                this._carteGiaGirate.remove(_carteSelezionate.get(0)._carta);
                                _carta._carta = null;
                            }
                            _carteSelezionate.get(0)._placeHolderCard.setBackgroundDrawable(null);
                            _carteSelezionate.get(0)._placeHolderCard.setImageBitmap(null);
                            _carteSelezionate.get(0)._placeHolderCard.setOnClickListener(null);
                            _carteSelezionate.get(0)._placeHolderCard.setTag(null);
                            if (_carteSelezionate.get(0) != _carta)
                                _carteSelezionate.get(0)._placeHolderCard.setVisibility(View.INVISIBLE);
                            _carteSelezionate.get(0)._carta = null;
                        }
                        // Selection is cleared and the board repainted so that newly uncovered
                        // cards become playable.
                        _carteSelezionate.clear();
                        scopriCarte();
                    }
                }

            }
        }
    }

    /**
     * Draws the next stock card onto the waste. Any selection is cleared first, including the
     * waste view's border, because the card shown there is about to change.
     */
    private void scopriCarta()
    {
        if(this._carteSelezionate.size()>0)
        {
            this._carteSelezionate.get(0)._placeHolderCard.setBackgroundDrawable(null);
            this._carteSelezionate.get(0)._placeHolderCard.setPadding(0, 0, 0, 0);
            this._carta._placeHolderCard.setBackgroundDrawable(null);
            this._carta._placeHolderCard.setPadding(0, 0, 0, 0);
            _carteSelezionate.clear();
        }
        if(_carteRimasteNelMazzo.size()>0) {
            // The new waste node reuses the waste view; the drawn card also goes to the end of
            // _carteGiaGirate so it can be shown again later.
            _carta = new TreeNodeSolitario((ImageView) findViewById(R.id.placeHolderCarta),_carteRimasteNelMazzo.remove(0));
            _carteGiaGirate.add(_carta._carta);
            scopriCarte();
        }

    }

    /**
     * Puts every turned card back into the stock in the order they were turned and deals the first
     * one onto the waste again. Example: waste [A, B, C], stock empty: the stock becomes [A, B,
     * C], then A is dealt, leaving waste [A] and stock [B, C].
     */
    private void ruotaMazzo()
    {
        // A selected waste card is about to change, so its selection is cleared.
        if (_carteSelezionate.size() > 0 && _carteSelezionate.get(0).equals(_carta))
        {
            _carta._placeHolderCard.setBackgroundDrawable(null);
            _carta._placeHolderCard.setPadding(0, 0, 0, 0);
            _carteSelezionate.clear();
        }
        _carteRimasteNelMazzo.addAll(_carteGiaGirate);
        _carteGiaGirate.clear();
        // Needs at least one turned card: with an empty waste, remove(0) throws, and the tap's
        // listener only prints the stack trace.
        _carta._carta = _carteRimasteNelMazzo.remove(0);
        _carteGiaGirate.add(_carta._carta);
        scopriCarte();
    }


    /**
     * Maps the DeckType preference to the drawable name prefix: 0 to 3 give the four names, and
     * any other id gives an empty prefix.
     */
    String getNomeMazzo(int id)
    {
        String s="";
        switch (id)
        {
            case 0: s="napoletane"; break;
            case 1: s="piacentine"; break;
            case 2: s="siciliane"; break;
            case 3: s="toscane"; break;
            default:break;
        }
        return s;
    }

    /**
     * Only results from the menu, request code 3500, are handled; the options screen is started
     * with request code 1 and its result is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 3500) && (resultCode == RESULT_OK)) {
            // A missing "clickedMenu" extra gives -1 and falls into the default case, so nothing
            // happens.
            int clickedMenu = data.getIntExtra("clickedMenu",-1);
            switch (clickedMenu) {
                case 0:
                    // nuova partita
                    startNewGame();
                    break;
                case 1:
                    // opzioni
                    mostraOpzioni();
                    break;
                case 2:
                    // contattaci
                    contactUs();
                    break;
                default:

                    break;
            }


        }
    }

    /**
     * Opens the contact screen without waiting for a result.
     */
    private void contactUs()
    {
        Intent intent = new Intent(this,Contattaci.class);
        startActivity(intent);
    }

    /**
     * Opens the options screen for a result, which onActivityResult does not act on.
     */
    private void mostraOpzioni()
    {
        Intent intent = new Intent(this,Opzioni.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Has the public void (View) shape that a layout's android:onClick attribute requires; the
     * view argument is not used.
     */
    public void nuovaPartita(View view) {
        startNewGame();
    }

    /**
     * Same (View) shape as nuovaPartita, forwarding to the private openMenu.
     */
    public void openMenu(View view)
    {
        openMenu();
    }



    /**
     * Request code 3500 is the value onActivityResult checks to read the chosen menu entry.
     */
    private void openMenu()
    {
        Intent intent = new Intent(this,MenuActivity.class);
        startActivityForResult(intent, 3500);
    }
}
