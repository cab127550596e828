/*
 * Feedback screen with two buttons: one opens a mail draft whose subject names the app and then
 * closes, the other just closes.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks a user who is not satisfied to say why by mail, or closes.
 */
public class dialogg extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogg);
        findViewById(R.id.feedback).setOnClickListener(v -> {
            // A mailto with no address leaves the recipient for the user to fill in within the
            // mail app.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getString(R.string.app_name));
            // If no app handles mailto, the exception is caught and the screen still closes.
            try {
                startActivity(mail);
            } catch (ActivityNotFoundException e) {
            }
            finish();
        });
        findViewById(R.id.close).setOnClickListener(v -> finish());
    }
}
