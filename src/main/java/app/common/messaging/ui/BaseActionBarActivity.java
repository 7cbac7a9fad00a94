package app.common.messaging.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens that show an action bar. */
public class BaseActionBarActivity extends AppCompatActivity {
}
