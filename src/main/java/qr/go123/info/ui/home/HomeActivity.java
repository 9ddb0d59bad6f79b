package qr.go123.info.ui.home;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen that the splash opens.
 */
public class HomeActivity extends AppCompatActivity {
}
