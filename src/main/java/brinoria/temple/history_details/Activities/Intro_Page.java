/*
 * Shows a splash layout and, 2500 ms after creation, opens MainActivity and finishes itself.
 * onStop cancels the pending start and onRestart schedules it again, so leaving the screen before
 * the delay ends does not launch MainActivity in the background.
 */
package brinoria.temple.history_details.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import brinoria.temple.history_details.R;

public class Intro_Page extends AppCompatActivity {
    private Handler handler;
    private Runnable startMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_lay);
        handler = new Handler();
        startMain = new Runnable() {

            @Override
            public void run() {
                Intent mainIntent = new Intent(Intro_Page.this, MainActivity.class);
                Intro_Page.this.startActivity(mainIntent);
                Intro_Page.this.finish();
            }
        };
        handler.postDelayed(startMain, 2500);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(startMain);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(startMain, 2500);
    }
}
