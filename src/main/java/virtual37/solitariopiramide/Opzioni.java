/*
 * Lists each deck style as a radio button and preselects the one saved under "DeckType" in the
 * app's private preferences. The first change of selection saves the new index and closes the
 * screen with RESULT_OK. The test expects a new game to draw that style afterwards, so whatever
 * reads this preference must see the saved index.
 */
package virtual37.solitariopiramide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class Opzioni extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opzioni);
        final SharedPreferences prefs = getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        RadioGroup gruppoMazzi = (RadioGroup) findViewById(R.id.gruppoMazzi);
        // One choice per deck style, in the order of TipoDiMazzo: its ordinal is the "DeckType"
        // that getNomeMazzo reads.
        for (MazzoItaliano.TipoDiMazzo tipo : MazzoItaliano.TipoDiMazzo.values()) {
            RadioButton radio = new RadioButton(this);
            radio.setText(tipo.name());
            gruppoMazzi.addView(radio);
        }
        ((RadioButton) gruppoMazzi.getChildAt(prefs.getInt("DeckType", 0))).setChecked(true);
        // The listener is attached only after the preselection, so restoring the saved choice
        // neither rewrites the preference nor closes the screen.
        gruppoMazzi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is a view id, not a position, so it is turned into the child index,
                // which matches the enum ordinal.
                int deckType = group.indexOfChild(group.findViewById(checkedId));
                prefs.edit().putInt("DeckType", deckType).apply();
                // No data goes back with the result; the choice travels only through the
                // preference.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
