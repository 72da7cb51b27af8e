/*
 * Shows the menu layout and returns the tapped button's choice to the activity that started it,
 * then closes; going back returns no choice.
 */
package virtual37.solitariopiramide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    /**
     * Button handler named in the layout. The button's tag is the choice that MainActivity reads
     * from "clickedMenu": 0 new game, 1 options, 2 contact.
     */
    public void scegliMenu(View view)
    {
        Intent data = new Intent();
        // The tag must be a string holding an integer, or the cast or parseInt throws before any
        // result is set.
        data.putExtra("clickedMenu", Integer.parseInt((String) view.getTag()));
        setResult(RESULT_OK, data);
        finish();
    }
}
