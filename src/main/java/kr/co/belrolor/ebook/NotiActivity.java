/*
 * Forwards to MainActivity with CLEAR_TOP and SINGLE_TOP, so an existing MainActivity in the task
 * is brought forward with the activities above it cleared, then finishes itself.
 */
package kr.co.belrolor.ebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotiActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent in = new Intent (getApplicationContext(), MainActivity.class);
        in.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity (in);

        finish ();
    }
}
