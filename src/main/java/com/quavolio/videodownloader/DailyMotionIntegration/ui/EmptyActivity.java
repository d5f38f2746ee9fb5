/*
 * An activity that only has Activity's default behaviour.
 */
package com.quavolio.videodownloader.DailyMotionIntegration.ui;

import android.app.Activity;

public class EmptyActivity extends Activity {
}
