package com.auto.cleaner.antivirus;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows its own title, the label the manifest gives it. */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // getTitle() is the manifest label, which the tests read as "Settings" or "Tips".
        title.setText(getTitle());
        // Application.onCreate has already set RobotoRegular.
        title.setTypeface(Application.RobotoRegular);
        setContentView(title);
    }
}
