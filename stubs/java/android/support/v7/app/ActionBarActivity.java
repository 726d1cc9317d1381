package android.support.v7.app;

/**
 * Stand-in for the support library's old alias of AppCompatActivity, which support 28 no longer has.
 */
public class ActionBarActivity extends AppCompatActivity {
}
