/*
 * Robolectric tests for the URL screen. One makes a full trip from a fresh MainActivity, which
 * offers the enter-URL entry, through a submit to a rebuilt MainActivity that loads the entered
 * address. The other checks that a blank entry is refused without saving anything or leaving the
 * screen.
 */
package com.dorbevex.afscancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenActivityTest {

    @Test
    public void enteredUrlIsUsedByNewMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.enterURLText), main.loginTextView.getText().toString());
        main.loginNavigationButton.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginScreenActivity.class.getName(), started.getComponent().getClassName());

        LoginScreenActivity login = Robolectric.buildActivity(LoginScreenActivity.class, started).setup().get();
        login.urlEditText.setText("https://portal.example");
        login.submitButton.performClick();
        Intent restarted = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restarted.getComponent().getClassName());
        // Masking the flags checks that CLEAR_TASK is set, whatever other flags come with it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restarted.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        MainActivity newMain = Robolectric.buildActivity(MainActivity.class, restarted).setup().get();
        // The rebuilt activity loads the stored address as its home page and, with a URL now
        // saved, hides the login entry.
        assertEquals("https://portal.example", shadowOf(newMain.webView1).getLastLoadedUrl());
        assertEquals(View.GONE, newMain.loginNavigationButton.getVisibility());
    }

    @Test
    public void emptyUrlIsRefused() {
        LoginScreenActivity login = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
        // Only spaces: trim() empties the text, so the blank check refuses it.
        login.urlEditText.setText("  ");
        login.submitButton.performClick();

        assertEquals(login.getString(R.string.emptyURLText), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused submit writes nothing, so baseURL is still absent.
        assertNull(login.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("baseURL", null));
    }
}
