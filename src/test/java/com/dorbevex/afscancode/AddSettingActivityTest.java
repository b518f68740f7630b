/*
 * Robolectric tests for the settings screen. One drives the whole path from MainActivity's
 * settings button through a save to a rebuilt MainActivity showing the saved name, colour and
 * logo. The other checks each refusal in the order saveSetting tests them. pickLogo fakes the
 * storage picker by serving real PNG bytes through the shadow content resolver and returning their
 * URI as the picker's answer.
 */
package com.dorbevex.afscancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddSettingActivityTest {

    /* Picks a logo image that the device's storage serves */
    private static void pickLogo(AddSettingActivity settings) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 bitmap compressed to PNG gives real image bytes, so a width of 8 can be checked
        // after the logo is encoded, saved and decoded again.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(settings.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        settings.logoButton.performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult takes the request code from the recorded intent, so onActivityResult sees
        // PICK_IMAGE and reads and encodes the registered stream.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void savedBrandingIsShownByNewMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.settingNavigationButton.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AddSettingActivity.class.getName(), started.getComponent().getClassName());

        AddSettingActivity settings = Robolectric.buildActivity(AddSettingActivity.class, started).setup().get();
        settings.appNameEditText.setText("Stock Scan");
        settings.colorEditText.setText("2E7D32");
        pickLogo(settings);
        settings.saveButton.performClick();
        // With every check passing, the click commits the settings and restarts MainActivity; the
        // recorded intent builds the new instance below.
        Intent restarted = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restarted.getComponent().getClassName());

        MainActivity newMain = Robolectric.buildActivity(MainActivity.class, restarted).setup().get();
        assertEquals("Stock Scan", newMain.ownTitleTextView.getText().toString());
        // The colour was typed without a "#", so the background must equal parseColor of
        // "#2E7D32".
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) newMain.layout1.getBackground()).getColor());
        assertEquals(8, ((BitmapDrawable) newMain.logoImageView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void saveIsRefusedWithoutNameValidColourOrLogo() {
        AddSettingActivity settings = Robolectric.buildActivity(AddSettingActivity.class).setup().get();
        settings.colorEditText.setText("2E7D32");
        // The colour is valid but the name is empty, so the first check fires.
        settings.saveButton.performClick();
        assertEquals(settings.getString(R.string.emptyNameText), ShadowToast.getTextOfLatestToast());

        settings.appNameEditText.setText("Stock Scan");
        // The name is now set and the colour is still valid, so the logo check is the one that
        // fails.
        settings.saveButton.performClick();
        assertEquals(settings.getString(R.string.noLogoText), ShadowToast.getTextOfLatestToast());

        pickLogo(settings);
        // "green1" has six characters but they are not all hex, so "#green1" fails parseColor even
        // with a name and a logo present.
        settings.colorEditText.setText("green1");
        settings.saveButton.performClick();
        assertEquals(settings.getString(R.string.wrongColorText), ShadowToast.getTextOfLatestToast());

        assertFalse(settings.isFinishing());
        // None of the refusals reached the preference writes, so the flag key is still absent.
        assertNull(settings.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("appLogoDefaultValue", null));
    }
}
