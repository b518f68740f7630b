/*
 * Runs the app's main screen: it sends the Firebase token to a server, loads the base address from
 * preferences, looks up and wires the views, and runs a ZXing camera scanner whose results open
 * pages in an embedded WebView. Screens are switched only by toggling layout visibility: a home
 * panel, a scanner panel and a web panel, with a navigation drawer on top. Shared fields carry
 * state between methods: baseURL is the root of every page address, url_info passes a scan target
 * to setWebView, and checked pairs camera start in onResume with camera stop in onPause. onCreate
 * must call BaseDafultUrlSetUp, then initView, then setListner, because each step relies on fields
 * the step before it fills.
 */
package com.dorbevex.afscancode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The activity is its own click listener for every wired view and its own scanner result handler,
 * so onClick dispatches on the view id and handleResult receives each decoded code.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, ZXingScannerView.ResultHandler {
    /**
     * Starts true, so the first onResume starts the camera and sets it to false; onPause stops the
     * camera only while it is false and then sets it back to true, keeping start and stop calls
     * paired.
     */
    boolean checked=true;
    WebView webView,webView1;
    ImageView logoImageView;
    private static  int camId;
    /**
     * Holds the address setWebView last built and loaded into webView; each setWebView call
     * overwrites it before loading.
     */
    String url="";
    /**
     * Name of the preferences file that holds the base address, the login flag and the branding
     * values read in BaseDafultUrlSetUp and initView.
     */
    public static final String MyPREFERENCES = "C_reader";
    /**
     * Target for the SCAN page, set by handleResult to either the scanned https text itself or
     * baseURL plus SCAN_URL plus the encoded code; setWebView reads it only for SCAN.
     */
    String url_info="";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    MainActivity mainActivity;
    TextView screenTitleTextView,ownTitleTextView,scan_header;
    Button lampButton,searchViewButton,QR_ScanButton,scanButton,loginButton;
    Button scan_btn1;
    TextView loginTextView;
    ProgressBar progressDialog;
    String barcode;
    String barckeck;
    RelativeLayout scan_btn;
    private ZXingScannerView mScannerView;
    RelativeLayout layout1;
    String data;
    LinearLayout layout2;
    FrameLayout frameLayout;
    /**
     * Opened only for a moment in the flash cases of onClick to set the flash mode, and released
     * right after.
     */
    static Camera camera;
    RelativeLayout relativeLayout;
    Camera.Parameters parameters;
    FrameLayout framelayout;
    LinearLayout scanResultLayout;
    String check;
    DrawerLayout drawer;
    private static final int MY_REQUEST_CODE = 100;
    /**
     * Root of every page address; it keeps its initial value until BaseDafultUrlSetUp reads it
     * from preferences, so any address built before that call lacks the stored root.
     */
    String baseURL="";
    /**
     * String flag read from preferences: "0" shows the enter-URL text and lets the login drawer
     * entry open LoginScreenActivity, while "1" hides that entry.
     */
    String login_chk_user="0";
    /**
     * First-run flag read from preferences; "0" means the base address has not been stored yet.
     */
    String default_value="0";
    /**
     * Hex colour without its leading '#', read from preferences and applied to headers and buttons
     * in initView.
     */
    String colorValue ="";
    String appNameChange ="";
    /**
     * Base64 logo image read from preferences; it is decoded only when appLogoDefaultValue is "1"
     * and the string is not empty.
     */
    String encodedImage="";
    String appLogoDefaultValue="0";
    /**
     * Firebase instance token that the POST built in onCreate sends as its "token" parameter.
     */
    String token="";


    //Getting the instance variables
    RelativeLayout searchButton,notificationButton,aboutASButton,faqNavigationButton,contactNavigationButton, homeNavigationButton,webviewLayout,loginNavigationButton,toggleButton,lampOtherButton,settingNavigationButton;

    /**
     * Back button of the web panel and back button of the scanner panel, plus the drawer's close
     * button.
     */
    RelativeLayout backButton,backOtherButton,crossButton;
    LinearLayout fullNavigationLayout,linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView calls findViewById, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The success listener overwrites token whenever the instance id arrives later, while the
        // synchronous getToken call below fills it at once.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        token = instanceIdResult.getToken();
                    }
                });
        // Volley calls getParams only when it sends the request, so the POST carries whatever
        // token holds at that moment, from either source.
        token = FirebaseInstanceId.getInstance().getToken();
        RequestQueue requestQueue1 = Volley.newRequestQueue(MainActivity.this);
        // POST to the registration endpoint; the server's reply is shown as a short toast and
        // errors are ignored.
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://api.example/apicall.php",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Toast.makeText(getApplication(), "server respnse:-"+response, Toast.LENGTH_SHORT).show();

                }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form body of the POST: the device token and the app key.
                Map<String, String> params1 = new HashMap<>();
                params1.put("token",token);
                params1.put("key","YOUR_APP_KEY");

                return params1;
            }
        };
        requestQueue1.add(stringRequest1);
        // Order matters: BaseDafultUrlSetUp fills baseURL, which initView loads into webView1, and
        // setListner uses views that initView looks up, so a different order would load the wrong
        // address or hit null views.
        BaseDafultUrlSetUp();
        initView();
        setListner();
        //for android version 10 and higher
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Toast.makeText(this, "This App is not compatible yet with android 10 and higher.", Toast.LENGTH_SHORT).show();
        }
    }



    /*
    Base url set in first time when the app is install
    */
    private void BaseDafultUrlSetUp() {

        // Opens the MyPREFERENCES file that holds the first-run flag, the base address and the
        // login flag.
        sharedPreferences = getApplication().getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        sharedPreferences.edit();
        // Falls back to the field's current value, "0", when nothing is stored, which sends a
        // fresh install into the first-run branch below.
        default_value = sharedPreferences.getString("default_value", default_value);
        Log.e("default_value",default_value);
        login_chk_user = sharedPreferences.getString("login_chk_user", login_chk_user);
        Log.e("login_chk_user",login_chk_user);

        //Getting the base url data in sharedPreferences on first time
        if (default_value.equals("0")){
            // First run: stores the default base address and sets the flag to "1", so on the next
            // launch the else branch reads the stored address. commit writes synchronously before
            // the value is read back.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("baseURL","https://www.scanportal.example");
            editor.putString("default_value", "1");
            editor.commit();
            // Reads back the address just stored, so baseURL equals the default on first run.
            baseURL=sharedPreferences.getString("baseURL", baseURL);
        }else if (default_value.equals("1")){
            // Later runs read whatever address is stored, which may have been changed elsewhere
            // under the same key. A flag other than "0" or "1" leaves baseURL at its initial
            // value.
            baseURL=sharedPreferences.getString("baseURL", baseURL);

        }
    }


    private void setListner() {

        //Setting the initial visiblity at the listner
        linearLayout.setVisibility(View.VISIBLE);
        // Start state: home content and navigation panel shown, scanner panel and web panel
        // hidden. initView wires every other click listener.
        relativeLayout.setVisibility(View.GONE);
        fullNavigationLayout.setVisibility(View.VISIBLE);
        webviewLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        backOtherButton.setOnClickListener(this);


    }


    /*
        Declaring the UI component  variables IDs
     */
    private void initView() {

        //Declaring the title and logo image views ids
        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        // Header containers whose background takes the stored brand colour further down.
        layout2= (LinearLayout) findViewById(R.id.layout2);
        logoImageView=(ImageView) findViewById(R.id.logoImageView) ;

        //Getting the data from url on shared pre
        sharedPreferences =getApplication().getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // The field is reassigned to the activity's view of the same MyPREFERENCES file before the
        // branding values are read.
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Each read falls back to the field's current value, so missing keys leave the empty or
        // "0" defaults in place.
        colorValue=sharedPreferences.getString("colorValue",colorValue);
        encodedImage=sharedPreferences.getString("encodedImage",encodedImage);
        appNameChange= sharedPreferences.getString("app_name",appNameChange);
        appLogoDefaultValue=sharedPreferences.getString("appLogoDefaultValue",appLogoDefaultValue);

        //.......Checking permissions......//
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, camera access must be granted at run time; the result arrives in
            // onRequestPermissionsResult.
            if(!checkPermission()) {
                requestPermission();
            }
        }

        //Other view IDs and variables decaration
        progressDialog=(ProgressBar) findViewById(R.id.progressDialog);
        fullNavigationLayout=(LinearLayout) findViewById(R.id.fullNavigationLayout);
        webviewLayout=(RelativeLayout) findViewById(R.id.webviewLayout);
        screenTitleTextView=(TextView) findViewById(R.id.screenTitleTextView);
        ownTitleTextView=(TextView) findViewById(R.id.ownTitleTextView);
        backButton=(RelativeLayout) findViewById(R.id.backButton);
        crossButton=(RelativeLayout) findViewById(R.id.crossButton);
        // Draws the close button above sibling views so its touches are not blocked.
        crossButton.bringToFront();
        toggleButton=(RelativeLayout) findViewById(R.id.toggleButton);
        backOtherButton=(RelativeLayout) findViewById(R.id.backOtherButton);
        settingNavigationButton=(RelativeLayout) findViewById(R.id.settingNavigationButton);
        backOtherButton.setVisibility(View.GONE);
        toggleButton.setVisibility(View.VISIBLE);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        // From here on, sharedPreferences and editor point at the "shared" file, not
        // MyPREFERENCES, so later reads or writes through these fields use that file.
        sharedPreferences = getSharedPreferences("shared", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        homeNavigationButton=(RelativeLayout) findViewById(R.id.homeNavigationButton);
        scanResultLayout=(LinearLayout)findViewById(R.id.scanResultLayout);
        // Keeps the scan result area drawn above the scanner preview.
        scanResultLayout.bringToFront();
        searchButton=(RelativeLayout) findViewById(R.id.searchButton);
        notificationButton=(RelativeLayout) findViewById(R.id.notificationButton);
        aboutASButton=(RelativeLayout) findViewById(R.id.aboutASButton);
        faqNavigationButton=(RelativeLayout) findViewById(R.id.faqNavigationButton);
        contactNavigationButton=(RelativeLayout) findViewById(R.id.contactNavigationButton);
        loginNavigationButton=(RelativeLayout) findViewById(R.id.loginNavigationButton);
        loginTextView=(TextView) findViewById(R.id.loginTextView);
        linearLayout=(LinearLayout) findViewById(R.id.linearLayout);
        relativeLayout=(RelativeLayout) findViewById(R.id.relativeLayout);
        searchViewButton=(Button) findViewById(R.id.searchViewButton);
        QR_ScanButton=(Button) findViewById(R.id.QR_ScanButton);
        lampButton=(Button) findViewById(R.id.lampButton);
        loginButton=(Button) findViewById(R.id.loginButton);
        scanButton=(Button) findViewById(R.id.scanButton);
        scan_btn=(RelativeLayout) findViewById(R.id.scan_btn);
        lampOtherButton=(RelativeLayout) findViewById(R.id.lampOtherButton);
        webView1 = (WebView) findViewById(R.id.webView1);
        webView =(WebView) findViewById(R.id.webView);
        getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        mScannerView = (ZXingScannerView) findViewById(R.id.scanner);
        scan_header=(TextView)findViewById(R.id.scan_header);

        //Scanner data set up
        webView.getSettings().setJavaScriptEnabled(true);
        webView1.setWebViewClient(new WebViewClient());
        // Loads the base address into the second view with a plain WebViewClient, so links open
        // inside that view instead of an external browser; this needs baseURL from
        // BaseDafultUrlSetUp.
        webView1.loadUrl(baseURL);


        //Setting the onClick listner to the UI components
        toggleButton.setOnClickListener(this);
        homeNavigationButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        aboutASButton.setOnClickListener(this);
        faqNavigationButton.setOnClickListener(this);
        contactNavigationButton.setOnClickListener(this);
        loginNavigationButton.setOnClickListener(this);
        settingNavigationButton.setOnClickListener(this);
        searchViewButton.setOnClickListener(this);
        QR_ScanButton.setOnClickListener(this);
        lampButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        scan_btn.setOnClickListener(this);
        lampOtherButton.setOnClickListener(this);
        crossButton.setOnClickListener(this);

        //Setting different layouts on the basis of "login_chk_user"
        if (login_chk_user.equals("0")){
            // Flag "0" shows the enter-URL prompt; flag "1" hides the login drawer entry; any
            // other value changes neither.
            loginTextView.setText(getResources().getString(R.string.enterURLText));
        }else if (login_chk_user.equals("1")){
            loginNavigationButton.setVisibility(View.GONE);
        }

        //Setting Data from  API on the UIcomponents
        if (appLogoDefaultValue.equals("1")&&!encodedImage.equalsIgnoreCase("")) {

            // Decodes the stored Base64 text to bytes and then to a bitmap for the logo.
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            logoImageView.setImageBitmap(decodedByte);
            // The stored value gets a '#' in front, so "3366CC" becomes "#3366CC";
            // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException
            // for anything else.
            layout1.setBackgroundColor(Color.parseColor("#" + colorValue));
            layout2.setBackgroundColor(Color.parseColor("#" + colorValue));
            QR_ScanButton.setBackgroundColor(Color.parseColor("#" + colorValue));
            lampButton.setBackgroundColor(Color.parseColor("#" + colorValue));
            loginButton.setBackgroundColor(Color.parseColor("#" + colorValue));
            searchViewButton.setBackgroundColor(Color.parseColor("#" + colorValue));
            screenTitleTextView.setTextColor(Color.parseColor("#" + colorValue));
            ownTitleTextView.setText(appNameChange);
        }
    }

    /*when the activity is paused u have to stop the camera */
    @Override
    public void onPause() {
        // Stops the camera only if onResume started it, then resets the flag so the next onResume
        // starts it again.
        super.onPause();
        if (!checked){
            checked=true;
            mScannerView.stopCamera();
        }

    }

    //Function to close the slider
    public void closeDrawer() {
        // Closes every open drawer; nearly every onClick case calls it after switching panels.
        drawer.closeDrawers();
    }
    //Function to open the slider
    public void openDrawer() {
        // Opens the drawer that slides in from the left edge.
        drawer.openDrawer(Gravity.LEFT);
    }


    /*
    Recognizing barcode data and setting the webview
    share web data link where you have sign up or log in
    */

    @Override
    public void handleResult(Result rawResult) {
        // Called by the scanner with each decoded code. With a network, it shows the web panel and
        // loads either the code itself or a scan page built from it; without one, it only shows
        // the code in the header.
        Log.e("rawResult", rawResult.getText());
        if (isNetworkAvailable()) {
            Toast.makeText(this, " Internet Connection", Toast.LENGTH_LONG).show();
            //Setting Up the data url when we get result
            if (rawResult.getText().startsWith("https://")) {
                url_info = rawResult.getText();
                screenTitleTextView.setText("Public Stock");
                scan_header.setText(url_info);
                fullNavigationLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                // setWebView with SCAN reads url_info, so url_info must be assigned before this
                // call.
                setWebView(ApiConstantFile.SCAN);
                //Important: set Sound
                MediaPlayer mp = MediaPlayer.create(this, R.raw.lazer);
                //Important: Start Sound
                mp.start();
                // Frees the player once its sound has finished, since each scan creates a new
                // MediaPlayer.
                mp.setOnCompletionListener(MediaPlayer::release);

            } else {
                data = rawResult.getText();
                scan_header.setText(data);
                screenTitleTextView.setText("Public Stock");
                fullNavigationLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                // Sends the code to the server in a separate GET request; the page load below does
                // not wait for it.
                ScanCodeSendONMail(data);
                // Example: code "AB 12" becomes baseURL + SCAN_URL + "AB%2012", since Uri.encode
                // escapes the space.
                url_info =  baseURL+ApiConstantFile.SCAN_URL + Uri.encode(data);
                Log.e("url_info", url_info);
                setWebView(ApiConstantFile.SCAN);
                //Important: set Sound
                MediaPlayer mp = MediaPlayer.create(this, R.raw.lazer);
                //Important: Start Sound
                mp.start();
                mp.setOnCompletionListener(MediaPlayer::release);
            }
        }else{
            // Offline: the code only appears in the header; no page is loaded and no request is
            // sent.
            Toast.makeText(this,"No Internet Connection",Toast.LENGTH_LONG).show();
            data=rawResult.getText();
            scan_header.setText(data);
        }
    }

   /*
   Share the data on the mail
   */
    private void ScanCodeSendONMail(String data) {
        // Create the request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Local url_info hides the field of the same name, so this request does not change the
        // SCAN target. Example: code "X/1" is encoded to "X%2F1" before it is appended.
        String url_info =  baseURL+ApiConstantFile.CODE_SEND_URL + Uri.encode(data);
        Log.e("url", url_info);
        // GET to the code-send address; the reply is only logged.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Turns &quot; entities back into quote characters, only for the log line.
                        String val = response.replace("&quot;", "\"");
                        Log.e("response", val);
                        // A queue is created on each call, so it is stopped after the reply or
                        // error to end its worker threads.
                        requestQueue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", String.valueOf(error));
                        requestQueue.stop();
                      }
                }) {
        };
        requestQueue.add(stringRequest);
    }


    /*
    Start the web view activity with "url value"
    share web url link where you have sign up or log in
    */
    private void WebViewSetUp(String login, String url_info) {
        // Starts WebViewActivity with the two extras "value" and "url_info"; the receiving
        // activity reads them by those keys.
        Intent intent=new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("value",login);
        intent.putExtra("url_info",url_info);
        startActivity(intent);
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        // Each case shows a screen only by toggling visibility: linearLayout against
        // relativeLayout (the scanner panel), fullNavigationLayout against webviewLayout, and
        // toggleButton against backOtherButton.
        switch (v.getId()) {

            /*
            Initialize with QRcode screen when we click the QRcode button
             */
            case R.id.QR_ScanButton:
                // Opens the scanner panel and swaps the drawer toggle for the scanner's back
                // button.
                linearLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                backOtherButton.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.GONE);
                webView.clearView();
                // Stops any running camera before restarting it with this activity as handler, so
                // startCamera does not run on a camera that is already open.
                mScannerView.stopCamera();
                mScannerView.setResultHandler(this);
                mScannerView.startCamera();
                closeDrawer();
                break;

            /*
            Initialize with About us screen on webview screen when we click the sider and get the QRcode button
             */
            case R.id.aboutASButton:
                // Shows the About page: home content and web panel visible, scanner panel hidden.
                linearLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                webView.clearView();
                setWebView(ApiConstantFile.ABOUTUS);
                fullNavigationLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                closeDrawer();
                break;


            /*
            apply the back button concept on the webview screen
            */

            case R.id.backButton:
                // Returns from the web panel to the navigation panel; the WebView keeps its page
                // and history.
                fullNavigationLayout.setVisibility(View.VISIBLE);
                webviewLayout.setVisibility(View.GONE);
                break;

             /*
            apply the back button concept on the QRcode screen when we click the button
             */
            case R.id.backOtherButton:
                // Leaves the scanner panel and restores the drawer toggle; the camera keeps
                // running until onPause or another stopCamera call.
                linearLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                backOtherButton.setVisibility(View.GONE);
                toggleButton.setVisibility(View.VISIBLE);
                break;

             /*
            Initialize with contact screen on webview screen when we click the slider  contact button
             */
            case R.id.contactNavigationButton:
                // Shows the Contact page in the web panel.
                linearLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                webView.clearView();
                setWebView(ApiConstantFile.CONTACT);
                fullNavigationLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                closeDrawer();
                break;


             /*
            To close the drawer
             */
            case R.id.crossButton:
                // Closes the drawer only; no panel changes.
                closeDrawer();
                break;

            /*
            Initialize with FAQ screen on webview screen when we click the sider faq button
             */

            case R.id.faqNavigationButton:
                // Shows the page keyed by FAQ, titled "Produits" in setWebView.
                linearLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                webView.clearView();
                setWebView(ApiConstantFile.FAQ);
                fullNavigationLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                closeDrawer();
                break;

            /*
            Initialize with normal screen on webview screen when we click the sider home button
             */
            case R.id.homeNavigationButton:
                // Returns to the start state from setListner and closes the drawer.
                linearLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                fullNavigationLayout.setVisibility(View.VISIBLE);
                webviewLayout.setVisibility(View.GONE);
                closeDrawer();
                break;


            /*
            Initialize with lamb or flash concept  n queer screen with result on  webview screen when we click the top flash  button
            and when we click the flash  button on queer screen
             */
            case R.id.lampButton:
                // Opens the scanner panel with the flash toggled on the scanner view.
                linearLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                backOtherButton.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.GONE);
                webView.clearView();
                scan_header.setText(getResources().getString(R.string.resultText));
                try {
                    // Flips the scanner view's flash, then opens the device camera, sets torch
                    // mode and releases it before restarting the scanner. An exception at any step
                    // skips the rest of the block, so the scanner is not restarted in that case.
                    mScannerView.setFlash(!mScannerView.getFlash());
                    camera = Camera.open();
                    parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    // The camera must be released before mScannerView.startCamera can open it
                    // again.
                    camera.release();
                    mScannerView.stopCamera();
                    mScannerView.setResultHandler(this);
                    mScannerView.startCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
               closeDrawer();
                break;

            /*
            Initialize the flesh method when we click the flash button
             */
            case R.id.lampOtherButton:
                // Same flash toggle and scanner restart as lampButton, but without switching
                // panels or changing the header.
                try {
                    mScannerView.setFlash(!mScannerView.getFlash());
                    camera = Camera.open();
                    parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    camera.release();
                    mScannerView.stopCamera();
                    mScannerView.setResultHandler(this);
                    mScannerView.startCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            /*
            Getting the Login webview
             */
            case R.id.loginButton:
               // Loads the login page in the web panel; unlike the drawer cases, it does not touch
               // linearLayout or relativeLayout.
               webView.clearView();
               setWebView(ApiConstantFile.LOGIN);
               fullNavigationLayout.setVisibility(View.GONE);
               webviewLayout.setVisibility(View.VISIBLE);
               closeDrawer();
                break;

            /*
           Initialize with login screen on webview screen when we click the sider login button
            */
            case R.id.loginNavigationButton:

                // Opens the login screen only while the flag is "0"; with any other value the
                // click does nothing, not even closing the drawer.
                if (login_chk_user.equals("0")){
                    Intent intent=new Intent(getApplication(),LoginScreenActivity.class);
                    startActivity(intent);
                    closeDrawer();
                }
                break;


            /*
           Getting the notification data
            */
            case R.id.notificationButton:
                // Shows the page keyed by NOTIFICATION, titled "Gestion" in setWebView.
                linearLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                webView.clearView();
                setWebView(ApiConstantFile.NOTIFICATION);
                fullNavigationLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                closeDrawer();
                break;

            /*
           Open the scanner screen with the flash off when we click the scan button
            */
            case R.id.scanButton:
                // Opens the scanner panel with the flash forced off.
                linearLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                backOtherButton.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.GONE);
                backOtherButton.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.GONE);
                webView.clearView();
                scan_header.setText(getResources().getString(R.string.resultText));
                try {
                    // Sets flash mode off on a briefly opened camera and releases it; a failure
                    // here is printed only.
                    camera = Camera.open();
                    parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    camera.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The restart sits outside the try, so the scanner still starts if Camera.open
                // fails above.
                mScannerView.stopCamera();
                mScannerView.setResultHandler(this);
                mScannerView.startCamera();

                closeDrawer();
                break;

            /*
           Getting the same screen Like QRscan with result
            */
            case R.id.scan_btn:
                // Same as scanButton, but it leaves backOtherButton and toggleButton as they are.
                linearLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                webView.clearView();
                scan_header.setText(getResources().getString(R.string.resultText));
                try {
                    camera = Camera.open();
                    parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    camera.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mScannerView.stopCamera();
                mScannerView.setResultHandler(this);
                mScannerView.startCamera();
                closeDrawer();
                break;

            /*
           Getting the search data (webview)
            */
            case R.id.searchButton:
                // Shows the search page in the web panel.
                linearLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                webView.clearView();
                setWebView(ApiConstantFile.SEARCH);
                fullNavigationLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                closeDrawer();
                break;

           /*
           Getting the search data (webview) when we search a product
            */
            case R.id.searchViewButton:
                // Same steps as searchButton, started from the home screen button.
                linearLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                webView.clearView();
                setWebView(ApiConstantFile.SEARCH);
                fullNavigationLayout.setVisibility(View.GONE);
                webviewLayout.setVisibility(View.VISIBLE);
                closeDrawer();
                break;

            /*
            Navigate user on other screen into application
             */
            case R.id.settingNavigationButton:
                // Opens the settings screen as a separate activity.
                Intent intent=new Intent(getApplication(),AddSettingActivity.class);
                startActivity(intent);
                closeDrawer();
                break;

            /*
            Open the drawer in when the user click the small button on top
             */
            case R.id.toggleButton:
                // Opens the drawer from the left.
                openDrawer();
                break;
        }
    }

    /*
    Set the webview and with URL
     */
    @SuppressLint("NewApi")
    private void setWebView(String page) {

        // Maps a page key to a header title and an address, then loads it. Example: LOGIN gives
        // baseURL + LOGIN_URL. A key that matches no branch leaves url unchanged, so the previous
        // address loads again.
        if (page.equals(ApiConstantFile.LOGIN)){
            screenTitleTextView.setText(getResources().getString(R.string.app_name));
            url =baseURL+ApiConstantFile.LOGIN_URL;
            Log.e("url",url);
        }else if (page.equals(ApiConstantFile.SEARCH)){
            screenTitleTextView.setText("Chercher");
            url =baseURL+ApiConstantFile.SEARCH_URL;
            Log.e("url",url);
        }else if (page.equals(ApiConstantFile.CONTACT)){
            screenTitleTextView.setText(ApiConstantFile.CONTACT);
            url =baseURL+ApiConstantFile.CONTACT_URL;
            Log.e("url",url);
        }else if (page.equals(ApiConstantFile.SCAN)){
            screenTitleTextView.setText("Public Stock");
            // SCAN uses url_info as is, which handleResult has already built or taken from the
            // code.
            url =url_info;
            Log.e("url",url);
        }else if (page.equals(ApiConstantFile.FAQ)){
            screenTitleTextView.setText("Produits");
            url =baseURL+ApiConstantFile.FAQ_URL;
            Log.e("url",url);
        }else if (page.equals(ApiConstantFile.NOTIFICATION)){

            screenTitleTextView.setText("Gestion");
            url =baseURL+ApiConstantFile.Notification_URL;
            Log.e("notification_url",url);
            // Clears the current content before the notification page loads.
            webView.clearView();
        }else if (page.equals(ApiConstantFile.ABOUTUS)){
            screenTitleTextView.setText("About Us");
            // About Us is the only branch that does not log its address.
            url =baseURL+ApiConstantFile.ABOUT_US_URL;
        }

        // This client is replaced further down by the one that overrides link loading; the last
        // setWebViewClient call is the one that takes effect.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Loads every link in this same view and returns true so the system does not hand it
        // elsewhere; onPageFinished hides the progress bar, and load errors are ignored.
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                view.loadUrl(urls);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String urls) {
                // Hides the progress bar once any page in this view finishes loading.
                progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        // Starts loading the address chosen above with the settings just applied.
        webView.loadUrl(url);

    }




    //for scanner when we back on the activity  yet than it will re run the camera as usual
    @Override
    protected void onResume() {
        // Starts the camera only if onPause has stopped it or it has never started, then marks it
        // as running.
        super.onResume();
        if (checked){
            checked=false;
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    //Checking the internet connection
    private boolean isNetworkAvailable() {
        // Reads the active network from the system service.
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both checks are needed
        // to report a live connection.
        return  ((networkInfo != null) && networkInfo.isConnected());
    }



    /**
     * Request code that onRequestPermissionsResult matches to recognise this app's permission
     * request.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Tests only the camera permission, even though requestPermission asks for both camera and
     * storage.
     */
    private boolean checkPermission(){
        return ( ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        // Asks for camera and storage access in one request; the results come back in this same
        // order.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Handles only this activity's permission request; other codes are ignored.
        if (requestCode == REQUEST_CAMERA ) {
            if(grantResults.length > 0) {
                // Result order follows the request array: index 0 is the camera, index 1 is
                // storage.
                boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readExternalFile = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                // Both grants are needed for the success toast; otherwise the denial path runs.
                if(cameraPermission && readExternalFile) {
                    Toast.makeText(getApplicationContext(), "Permission Granted, Now you can access camera", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getApplicationContext(), "Permission Denied, You cannot access and camera", Toast.LENGTH_LONG).show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // True when the user has denied before without choosing not to be asked
                        // again; then a dialog explains why and asks again on OK.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @SuppressLint("NewApi")
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // Repeats the same two-permission request with the
                                                // same code, so the answer comes back to this
                                                // method.
                                                requestPermissions(new String[]{Manifest.permission.CAMERA,
                                                                Manifest.permission.READ_EXTERNAL_STORAGE},
                                                        REQUEST_CAMERA);
                                            }
                                        }
                                    });
                            // Ends the method after the dialog is shown; the new answer arrives
                            // later through another call.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds and shows a two-button dialog; Cancel has no listener, so it only dismisses.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the web page history first; only with no history left does back close
        // the app.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            // Restores the navigation panel, finishes the activity and then ends the whole process
            // with System.exit(0).
            fullNavigationLayout.setVisibility(View.VISIBLE);
            webviewLayout.setVisibility(View.GONE);
            finish();
            System.exit(0);
        }
    }


    //...........AsyncTask ........//
    private class ArticleAsynTask extends AsyncTask<Void,Void, Document> {

        /**
         * Fetches the base page's HTML with Jsoup on the background thread; any IOException leaves
         * the result null.
         */
        @Override
        protected Document doInBackground(Void... voids) {

            // Stays null when the fetch fails, which onPostExecute checks before using it.
            Document doc = null;
            try {
                Log.e("base__URL",baseURL);
                // Blocking network call, allowed here because doInBackground runs off the UI
                // thread.
                doc = Jsoup.connect(baseURL)
                        .get();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return doc;
        }

        @Override
        protected void onPostExecute(Document doc) {
            // Runs on the UI thread, so it may update the WebView.
            super.onPostExecute(doc);



            // Skips the display when the fetch failed or the view is absent.
            if (doc != null && webView1 !=null) {

                //get the assets from the given url
                webView1.loadDataWithBaseURL(baseURL, doc.toString(), "text/html", "utf-8", "");

                webView1.setWebViewClient(new WebViewClient());
                webView1.getSettings().setJavaScriptEnabled(true);
                webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView1.getSettings().setPluginState(WebSettings.PluginState.ON);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                }

                webView1.getSettings().setJavaScriptEnabled(true);
                webView1.setWebChromeClient(new WebChromeClient());
                webView1.getSettings().setLoadWithOverviewMode(true);
                webView1.getSettings().setUseWideViewPort(true);
                webView1.getSettings().setBuiltInZoomControls(true);
                webView1.getSettings().setDisplayZoomControls(false);
                // Any link click reloads baseURL in this view and then returns the default result;
                // the page start and finish callbacks only call the defaults.
                webView1.setWebViewClient(new WebViewClient() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onPageFinished(WebView view, String url) {

                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            WebResourceRequest request) {
                        // Whatever link was tapped, the view goes back to the base address.
                        view.loadUrl(baseURL);
                        return super.shouldOverrideUrlLoading(view, request);

                    }


                });


            }
        }
    }


    /**
     * Same fetch and display as ArticleAsynTask, but it shows the page in the main webView and
     * first strips the elements with class span12.
     */
    private class NotificationArticleAsynTask extends AsyncTask<Void,Void, Document> {
        @Override
        protected Document doInBackground(Void... voids) {

            Document doc = null;
            try {
                // Fetches the base page on the background thread; an IOException leaves doc null
                // and skips the removal step.
                doc = Jsoup.connect(baseURL)
                        .get();
                // Removes every element that has class span12 from the parsed page before it is
                // displayed.
                doc.getElementsByClass("span12").remove();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return doc;
        }

        @Override
        protected void onPostExecute(Document doc) {
            super.onPostExecute(doc);

            // Displays only a parsed page; a failed fetch leaves the view as it was.
            if (doc != null && webView !=null) {

                // Shows the stripped HTML with baseURL as its base, so relative links still
                // resolve.
                webView.loadDataWithBaseURL(baseURL, doc.toString(), "text/html", "utf-8", "");

                webView.setWebViewClient(new WebViewClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                }

                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebChromeClient(new WebChromeClient());
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);

                // As in ArticleAsynTask, any link click reloads the base address in this view.
                webView.setWebViewClient(new WebViewClient() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onPageFinished(WebView view, String url) {

                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            WebResourceRequest request) {
                        // Every tapped link leads back to the base address, not to the link's
                        // target.
                        view.loadUrl(baseURL);
                        return super.shouldOverrideUrlLoading(view, request);

                    }


                });

            }
        }
    }

}
