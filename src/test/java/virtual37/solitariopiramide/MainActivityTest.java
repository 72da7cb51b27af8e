/*
 * Robolectric tests that drive MainActivity through its views. They open the menu, hand
 * MenuActivity's result back, deal a pyramid, pick and remove cards that total 10, turn the deck
 * and switch the deck style through Opzioni. The helpers find the 28 pyramid slots by resource
 * name and read the Card kept in each view's tag. They check what is shown by comparing the bitmap
 * with the drawable named after deck style, seed and id. Each test starts from a freshly created
 * activity with no game dealt, and most deal one first through the menu.
 */
package virtual37.solitariopiramide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so each test gets a visible
        // activity with no game.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ImageView slot(int n) {
        // The slot ids are looked up by name, "placeHoldercard1" to "placeHoldercard28", because
        // generated ids do not form a sequence. Slots 22 to 28 are the bottom row.
        return main.findViewById(main.getResources().getIdentifier("placeHoldercard" + n, "id", main.getPackageName()));
    }

    private ImageView carta() {
        return main.findViewById(R.id.placeHolderCarta);
    }

    private ImageView mazzo() {
        return main.findViewById(R.id.placeHolderMazzo);
    }

    private static Card card(View v) {
        return (Card) v.getTag();
    }

    private static String nome(String mazzo, Card c) {
        // Builds a card's drawable name; for example "napoletane", seed Coppe and id 7 give
        // "napoletanecoppe_7".
        return (mazzo + c.Seed().Name() + "_" + c.Id()).toLowerCase();
    }

    private boolean mostra(ImageView v, String drawable) {
        // Compares decoded pixels, so the check holds however the image was set; it throws if the
        // view holds no BitmapDrawable.
        Bitmap atteso = BitmapFactory.decodeResource(main.getResources(),
                main.getResources().getIdentifier(drawable, "drawable", main.getPackageName()));
        return ((BitmapDrawable) v.getDrawable()).getBitmap().sameAs(atteso);
    }

    /**
     * Opens the menu with its button and taps the given choice (0 goes back without one); returns
     * the activity that MainActivity starts for it, if any.
     */
    private Intent menu(int scelta) {
        main.findViewById(R.id.buttonMenu).performClick();
        // The start for a result is also queued as a plain start; draining it here means the call
        // at the end reports only what the menu's result launched.
        shadowOf(main).getNextStartedActivity();
        ShadowActivity.IntentForResult aperto = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MenuActivity.class.getName(), aperto.intent.getComponent().getClassName());
        // MainActivity must use request code 3500 for the menu, since the result is routed back
        // under it.
        assertEquals(3500, aperto.requestCode);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, aperto.intent).setup().get();
        // Choice 0 backs out, so the menu finishes with no result data.
        if (scelta == 0)
            menu.onBackPressed();
        else
            menu.findViewById(scelta).performClick();
        assertTrue(menu.isFinishing());
        // Delivers the menu's outcome to MainActivity as if the menu had returned normally.
        shadowOf(main).receiveResult(aperto.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        return shadowOf(main).getNextStartedActivity();
    }

    private void nuovaPartita() {
        // A new game is played in place, so it starts no other activity.
        assertNull(menu(R.id.menuNuovaPartita));
    }

    @Test
    public void avvioSenzaCarte() {
        assertFalse(main.getSupportActionBar().isShowing());
        AdView banner = main.findViewById(R.id.adView);
        assertEquals(AdSize.BANNER, banner.getAdSize());
        assertEquals(main.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonMenu).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layoutAbbandona).getVisibility());
        // Before any game, all 28 slots are hidden and none reacts to taps.
        for (int n = 1; n <= 28; n++) {
            assertEquals(View.INVISIBLE, slot(n).getVisibility());
            assertFalse(slot(n).hasOnClickListeners());
        }
        assertNull(carta().getDrawable());
        assertNull(mazzo().getDrawable());
    }

    private List<String> piramideDistribuita() {
        List<String> carte = new ArrayList<String>();
        for (int n = 1; n <= 28; n++) {
            ImageView v = slot(n);
            carte.add(nome("napoletane", card(v)));
            assertEquals(View.VISIBLE, v.getVisibility());
            // Only the uncovered bottom row, slots 22 to 28, is tappable and face up; the rest
            // show the card back "dorso".
            assertEquals(n >= 22, v.hasOnClickListeners());
            assertTrue(mostra(v, n >= 22 ? carte.get(n - 1) : "dorso"));
        }
        carte.add(nome("napoletane", card(carta())));
        assertTrue(mostra(carta(), carte.get(28)));
        assertTrue(mostra(mazzo(), "dorso"));
        // The 28 pyramid cards plus the turned card must all be different cards.
        assertEquals(29, new HashSet<String>(carte).size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutAbbandona).getVisibility());
        return carte;
    }

    @Test
    public void nuovaPartitaDalMenuEDaAbbandona() {
        nuovaPartita();
        List<String> prima = piramideDistribuita();
        ((ViewGroup) main.findViewById(R.id.layoutAbbandona)).getChildAt(0).performClick();
        assertNotEquals(prima, piramideDistribuita());
    }

    @Test
    public void selezioneEDeselezione() {
        nuovaPartita();
        List<ImageView> libere = new ArrayList<ImageView>();
        for (int n = 22; n <= 28; n++)
            libere.add(slot(n));
        libere.add(carta());
        ImageView a = null, b = null;
        // a is the first free card whose Id is not 10, because a tap removes an Id 10 card at once
        // (see reTolto).
        for (ImageView v : libere)
            if (a == null && card(v).Id() != 10)
                a = v;
        // b is another free card that is not Id 10 and does not total 10 with a, so tapping it
        // cannot remove the pair.
        for (ImageView v : libere)
            if (v != a && card(v).Id() != 10 && card(v).Id() + card(a).Id() != 10)
                b = v;
        a.performClick();
        assertNotNull(a.getBackground());
        // Selection shows as a background plus padding, and deselecting removes both.
        assertTrue(a.getPaddingLeft() > 0);
        // a pair that does not total 10 does nothing, and the first card stays selected
        b.performClick();
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(View.VISIBLE, b.getVisibility());
        assertNotNull(a.getBackground());
        assertNull(b.getBackground());
        a.performClick();
        assertNull(a.getBackground());
        assertEquals(0, a.getPaddingLeft());
    }

    @Test
    public void coppiaDaDieciToltaScopreLaCartaSopra() {
        // n stays 0 as a "not found" mark because slots are numbered from 1. The test deals again
        // until two neighbours in the bottom row total 10, and n is the left one.
        int n = 0;
        while (n == 0) {
            nuovaPartita();
            // The loop stops at 27 so that i + 1 never passes slot 28.
            for (int i = 22; i < 28 && n == 0; i++)
                if (card(slot(i)).Id() + card(slot(i + 1)).Id() == 10)
                    n = i;
        }
        slot(n).performClick();
        slot(n + 1).performClick();
        assertEquals(View.INVISIBLE, slot(n).getVisibility());
        assertEquals(View.INVISIBLE, slot(n + 1).getVisibility());
        // Slot k in the row 16 to 21 rests on k + 6 and k + 7, so removing n and n + 1 uncovers
        // only n - 6; for example, removing 23 and 24 turns up 17.
        for (int i = 16; i <= 21; i++) {
            assertEquals(i == n - 6, slot(i).hasOnClickListeners());
            assertTrue(mostra(slot(i), i == n - 6 ? nome("napoletane", card(slot(i))) : "dorso"));
        }
    }

    @Test
    public void reTolto() {
        ImageView re = null;
        while (re == null) {
            nuovaPartita();
            for (int i = 22; i <= 28; i++)
                if (card(slot(i)).Id() == 10)
                    re = slot(i);
        }
        re.performClick();
        assertEquals(View.INVISIBLE, re.getVisibility());
        // A removed card also loses its tag, so later lookups find no Card there.
        assertNull(re.getTag());
    }

    @Test
    public void cartaGirataDalMazzoEGiocata() {
        nuovaPartita();
        ImageView libera = null;
        Card precedente = null;
        // The test turns the deck until the shown card totals 10 with some bottom card; if the
        // deck runs out ("ruotamazzo"), it deals again.
        while (libera == null) {
            if (mostra(mazzo(), "ruotamazzo"))
                nuovaPartita();
            precedente = card(carta());
            mazzo().performClick();
            Card girata = card(carta());
            // Each turn must show a different card from the one before.
            assertNotEquals(nome("", precedente), nome("", girata));
            assertTrue(mostra(carta(), nome("napoletane", girata)));
            for (int i = 22; i <= 28; i++)
                if (card(slot(i)).Id() + girata.Id() == 10)
                    libera = slot(i);
        }
        carta().performClick();
        libera.performClick();
        assertEquals(View.INVISIBLE, libera.getVisibility());
        // Once the turned card is played, the card shown before it comes back as the same object.
        assertSame(precedente, card(carta()));
        assertTrue(mostra(carta(), nome("napoletane", precedente)));
    }

    @Test
    public void mazzoRigirato() {
        nuovaPartita();
        String prima = nome("napoletane", card(carta()));
        // 40 cards minus 28 in the pyramid and 1 turned leaves 11 in the deck, so 11 turns empty
        // it and the deck then shows "ruotamazzo".
        for (int i = 0; i < 11; i++) {
            assertTrue(mostra(mazzo(), "dorso"));
            mazzo().performClick();
        }
        assertTrue(mostra(mazzo(), "ruotamazzo"));
        // Tapping the empty deck puts the turned cards back, so the first turned card shows again.
        mazzo().performClick();
        assertTrue(mostra(mazzo(), "dorso"));
        assertTrue(mostra(carta(), prima));
    }

    @Test
    public void menuEseguitoDaMainActivity() {
        // Backing out of the menu starts nothing and deals no game.
        assertNull(menu(0));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layoutAbbandona).getVisibility());
        nuovaPartita();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutAbbandona).getVisibility());
        assertEquals(Opzioni.class.getName(), menu(R.id.menuOpzioni).getComponent().getClassName());
        assertEquals(Contattaci.class.getName(), menu(R.id.menuContattaci).getComponent().getClassName());
    }

    @Test
    public void sceltaDelMazzo() {
        // Opzioni is built from the very intent MainActivity started for the options choice.
        Opzioni opzioni = Robolectric.buildActivity(Opzioni.class, menu(R.id.menuOpzioni)).setup().get();
        RadioGroup mazzi = opzioni.findViewById(R.id.gruppoMazzi);
        // There are four deck styles, with "Piacentine" second at index 1.
        assertEquals(4, mazzi.getChildCount());
        assertEquals("Piacentine", ((RadioButton) mazzi.getChildAt(1)).getText().toString());
        assertTrue(((RadioButton) mazzi.getChildAt(0)).isChecked());
        // Clicking the button checks it, which fires the listener that saves index 1 and finishes.
        mazzi.getChildAt(1).performClick();
        assertTrue(opzioni.isFinishing());
        nuovaPartita();
        // The next deal must draw the "piacentine" images for the face-up cards.
        for (int i = 22; i <= 28; i++)
            assertTrue(mostra(slot(i), nome("piacentine", card(slot(i)))));
        opzioni = Robolectric.buildActivity(Opzioni.class, menu(R.id.menuOpzioni)).setup().get();
        mazzi = opzioni.findViewById(R.id.gruppoMazzi);
        // Opening the options again preselects the saved style.
        assertTrue(((RadioButton) mazzi.getChildAt(1)).isChecked());
    }

    @Test
    public void contattaciMostraLIndirizzo() {
        Contattaci contattaci = Robolectric.buildActivity(Contattaci.class, menu(R.id.menuContattaci)).setup().get();
        TextView email = contattaci.findViewById(R.id.emailContatto);
        URLSpan[] link = ((Spanned) email.getText()).getSpans(0, email.length(), URLSpan.class);
        // The contact text must link to "mailto:" followed by the email string resource.
        assertEquals("mailto:" + contattaci.getString(R.string.email_contatto), link[0].getURL());
    }
}
