package com.dailypedia;

import android.app.Activity;

// The quotes screen that Splash moves on to.
public class DailyActivity extends Activity {
}
