/*
 * Takes a portal address and refuses it when blank. Otherwise it saves the address with a flag
 * marking that the user entered one, then restarts MainActivity in a cleared task so a new
 * instance loads that address.
 */
package com.dorbevex.afscancode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/*
Enter URL screen: stores the portal address that MainActivity uses as baseURL
*/
public class LoginScreenActivity extends FragmentActivity implements View.OnClickListener {
    EditText urlEditText;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        urlEditText = (EditText) findViewById(R.id.urlEditText);
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // trim() turns input of only spaces into an empty string; no other format check is made,
        // so any non-blank text becomes the base address.
        String baseURL = urlEditText.getText().toString().trim();
        if (baseURL.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.emptyURLText), Toast.LENGTH_SHORT).show();
            return;
        }

        //Storing the url and that the user has entered it
        SharedPreferences.Editor editor = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString("baseURL", baseURL);
        editor.putString("login_chk_user", "1");
        // commit() is synchronous, so both values are stored before MainActivity restarts and
        // reads them.
        editor.commit();

        Intent intent = new Intent(getApplication(), MainActivity.class);
        // CLEAR_TASK removes the old MainActivity, so the start-up that loads baseURL runs again
        // in the new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
