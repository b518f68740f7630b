/*
 * Collects a display name, a hex colour and a logo image, checks them, and writes them to
 * MainActivity's shared preferences before restarting MainActivity so a fresh instance reads them.
 * The logo button opens a system content picker, and onActivityResult reads the chosen bytes into
 * encodedImage, the only state carried from the pick to the save. saveSetting then checks name,
 * colour and logo in that order and stops at the first failure with a toast, saving nothing.
 */
package com.dorbevex.afscancode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
Settings screen: stores the app's name, colour and logo that MainActivity shows
*/
public class AddSettingActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Request code that ties the picker's result back to this screen in onActivityResult; results
     * with any other code are ignored there.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Left package-private; the tests in this package read and drive these views directly.
     */
    EditText appNameEditText, colorEditText;
    Button logoButton, saveButton;
    /**
     * Base64 text of the last logo read successfully; it stays empty until a pick succeeds, and
     * saveSetting refuses to save while it is empty.
     */
    String encodedImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_setting);
        appNameEditText = (EditText) findViewById(R.id.appNameEditText);
        colorEditText = (EditText) findViewById(R.id.colorEditText);
        logoButton = (Button) findViewById(R.id.logoButton);
        saveButton = (Button) findViewById(R.id.saveButton);
        logoButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //Picking the logo image from the device's storage
            case R.id.logoButton:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Limits the picker to image MIME types; its answer comes back to onActivityResult
                // under PICK_IMAGE.
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;

            case R.id.saveButton:
                saveSetting();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a URI leaves encodedImage as it was, so an earlier logo
        // still counts.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1, so a file of any length is
                // read whole.
                for (int read; (read = inputStream.read(buffer)) != -1; ) {
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                // A successful pick replaces any earlier logo.
                encodedImage = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure encodedImage keeps its previous value and only this toast
                // reports it.
                Toast.makeText(this, getResources().getString(R.string.logoErrorText), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void saveSetting() {
        String appName = appNameEditText.getText().toString().trim();
        String colorValue = colorEditText.getText().toString().trim();
        // Because of trim(), a name of only spaces counts as empty.
        if (appName.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.emptyNameText), Toast.LENGTH_SHORT).show();
            return;
        }
        //MainActivity applies it as Color.parseColor("#" + colorValue)
        try {
            // The parsed value is discarded; only whether parsing throws matters. parseColor needs
            // six or eight hex digits after the "#", so "2E7D32" passes, "green1" throws a
            // NumberFormatException (an IllegalArgumentException, so it is caught), an empty field
            // leaves a bare "#" that fails, and a typed "#2E7D32" becomes "##2E7D32" and is
            // refused.
            Color.parseColor("#" + colorValue);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, getResources().getString(R.string.wrongColorText), Toast.LENGTH_SHORT).show();
            return;
        }
        if (encodedImage.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.noLogoText), Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only after all three checks pass, so a refused save leaves every stored value
        // untouched.
        SharedPreferences.Editor editor = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString("app_name", appName);
        editor.putString("colorValue", colorValue);
        editor.putString("encodedImage", encodedImage);
        editor.putString("appLogoDefaultValue", "1");
        // commit() writes synchronously, so the values are stored before the new MainActivity
        // starts and reads them.
        editor.commit();

        Intent intent = new Intent(getApplication(), MainActivity.class);
        // Clearing the task removes the running MainActivity, so the one built from this intent
        // starts afresh with the new branding, and finish() ends this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
