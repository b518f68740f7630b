/*
 * Robolectric tests for MainActivity's screen switching, drawer, camera permission, scanner and
 * lamp, scan handling and back key. Each test builds a fresh activity with start(), after first
 * starting a local portal or API server where one is needed. The servers record every request in
 * the shared requests queue, and tearDown stops whichever one the test left in server. setUp gives
 * the emulated device one back camera and counts sounds, and waitFor lets background work such as
 * camera start-up and network replies finish on the main looper before a test asserts.
 */
package com.dorbevex.afscancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Filled by server handler threads and drained by the test thread with a timed poll, so it is
     * a blocking queue.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * Holds either the plain portal or the HTTPS API server so tearDown can stop it.
     */
    private HttpServer server;
    /**
     * Incremented once for each media data source the emulated player is given; the scan tests
     * read it as the number of sounds played.
     */
    private int sounds;

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing, so the scanner view has a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        // Asked for media info each time a MediaPlayer gets a data source, which is where sounds
        // is counted; the default info it returns is all the player needs.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            sounds++;
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A stop delay of 0 closes the socket immediately.
            server.stop(0);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of a 10 ms sleep plus a main-looper idle, about five seconds in
        // all, so work posted from background threads runs. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean cameraStarted(MainActivity activity) {
        // Reads the scanner view's internal camera field by reflection: non-null means its camera
        // is open, and null means it is stopped or not yet started.
        return ReflectionHelpers.getField(activity.findViewById(R.id.scanner), "mCameraWrapper") != null;
    }

    /* Runs the drawer's slide to its end, as frames would */
    private static void settle(MainActivity activity) {
        // Runs 60 steps of 16 ms, about 960 ms of simulated frames, with computeScroll advancing
        // the drawer's slide at each step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawer.computeScroll();
        }
    }

    /* A portal on this machine, set as baseURL before the start */
    private String startPortal() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build baseURL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // A length of -1 sends a 200 with no body; only the recorded method and path matter.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String baseURL = "http://127.0.0.1:" + server.getAddress().getPort();
        // Written before start() because MainActivity reads these values as it starts; the scan
        // test then finds this address in the page it loads.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("default_value", "1").putString("baseURL", baseURL).commit();
        return baseURL;
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsHomeAndLoadsDefaultPortal() {
        MainActivity activity = start();

        assertEquals(View.VISIBLE, activity.fullNavigationLayout.getVisibility());
        assertEquals(View.GONE, activity.webviewLayout.getVisibility());
        // With nothing stored beforehand, start-up saves the default portal address as baseURL and
        // loads it in webView1.
        assertEquals("https://www.scanportal.example", activity.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("baseURL", null));
        assertEquals("https://www.scanportal.example", shadowOf(activity.webView1).getLastLoadedUrl());
    }

    @Test
    public void startRegistersTokenWithApi() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The server's key comes from target/api.jks, which must exist before this test runs.
        keys.init(KeyStore.getInstance(new File("target/api.jks"), password), password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Listens on the standard HTTPS port of the loopback address, where the registration
        // request is expected.
        HttpsServer api = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.createContext("/apicall.php", exchange -> {
            // Records the method and the form body, which the assertion then searches for the
            // token and key fields.
            requests.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "registered".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server = api;
        api.start();

        start();

        // getInstance returns one process-wide instance, so this is the token MainActivity had to
        // send.
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        String request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("POST ") && request.contains("token=" + token) && request.contains("key=YOUR_APP_KEY"));
        // The reply arrives on a background thread and shows as a toast with the server's text
        // appended, so waitFor idles the main looper until that toast appears.
        waitFor(() -> "server respnse:-registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cameraPermissionIsAskedAndAnswered() {
        MainActivity activity = start();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);

        // Request code 1 with every permission granted takes the granted branch.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted, Now you can access camera", ShadowToast.getTextOfLatestToast());

        // A denied first result gives the denied toast, and with no rationale requested no dialog
        // follows.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Denied, You cannot access and camera", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Android says to explain: a dialog explains, and its OK asks again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Object firstRequest = shadowOf(activity).getLastRequestedPermission();
        // Both denied while a rationale is requested, so the explanation dialog appears.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Compared by identity: the request recorded before the dialog must have been replaced by
        // a new one.
        assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void drawerOpensAndCloses() {
        MainActivity activity = start();

        activity.toggleButton.performClick();
        // The drawer slides rather than jumping, so its state is checked only after settle has run
        // the slide to its end.
        settle(activity);
        assertTrue(activity.drawer.isDrawerOpen(Gravity.LEFT));
        activity.crossButton.performClick();
        settle(activity);
        assertFalse(activity.drawer.isDrawerOpen(Gravity.LEFT));

        activity.toggleButton.performClick();
        settle(activity);
        // Choosing a page from the open drawer also closes the drawer.
        activity.aboutASButton.performClick();
        settle(activity);
        assertFalse(activity.drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void portalPagesOpenWebScreenAndBackReturns() {
        MainActivity activity = start();
        // Each row holds the button to click, the title the web screen must show, and the page
        // path that must follow the default portal address.
        Object[][] pages = {
                {R.id.searchButton, "Chercher", ApiConstantFile.SEARCH_URL},
                {R.id.searchViewButton, "Chercher", ApiConstantFile.SEARCH_URL},
                {R.id.notificationButton, "Gestion", ApiConstantFile.Notification_URL},
                {R.id.aboutASButton, "About Us", ApiConstantFile.ABOUT_US_URL},
                {R.id.faqNavigationButton, "Produits", ApiConstantFile.FAQ_URL},
                {R.id.contactNavigationButton, ApiConstantFile.CONTACT, ApiConstantFile.CONTACT_URL},
                {R.id.loginButton, activity.getString(R.string.app_name), ApiConstantFile.LOGIN_URL}};
        for (Object[] page : pages) {
            // Ids are boxed as Integer in the Object table, hence the cast.
            activity.findViewById((Integer) page[0]).performClick();
            assertEquals(View.GONE, activity.fullNavigationLayout.getVisibility());
            assertEquals(View.VISIBLE, activity.webviewLayout.getVisibility());
            assertEquals(page[1], activity.screenTitleTextView.getText().toString());
            // Portal pages load into webView, not the webView1 that holds the home page.
            assertEquals("https://www.scanportal.example" + page[2], shadowOf(activity.webView).getLastLoadedUrl());

            // Back must restore home before the next row, or that row's visibility checks would
            // start from the web screen.
            activity.backButton.performClick();
            assertEquals(View.VISIBLE, activity.fullNavigationLayout.getVisibility());
            assertEquals(View.GONE, activity.webviewLayout.getVisibility());
        }
    }

    @Test
    public void homeItemShowsHomeAgain() {
        MainActivity activity = start();
        // Opens the scanner and then a portal page, so the home item has to undo both the scanner
        // layout and the web screen.
        activity.QR_ScanButton.performClick();
        activity.contactNavigationButton.performClick();

        activity.homeNavigationButton.performClick();
        assertEquals(View.VISIBLE, activity.fullNavigationLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.linearLayout.getVisibility());
        assertEquals(View.GONE, activity.relativeLayout.getVisibility());
        assertEquals(View.GONE, activity.webviewLayout.getVisibility());
    }

    @Test
    public void scannerButtonsShowScannerAndStartCamera() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The scanner opens its camera at launch; waiting for that first means each click below
        // starts from a running camera.
        waitFor(() -> cameraStarted(activity));
        // Cleared so the check below passes whether no lamp camera has been opened or the one held
        // has been released.
        MainActivity.camera = null;
        for (View button : new View[]{activity.QR_ScanButton, activity.scanButton, activity.scan_btn}) {
            button.performClick();
            // Each scan button stops the camera at once, before showing the scanner, and the
            // camera starts again asynchronously.
            assertFalse(cameraStarted(activity));
            // the flash-off camera is let go, before the lamp is ever used too
            assertTrue(MainActivity.camera == null || shadowOf(MainActivity.camera).isReleased());
            assertEquals(View.GONE, activity.linearLayout.getVisibility());
            assertEquals(View.VISIBLE, activity.relativeLayout.getVisibility());
            waitFor(() -> cameraStarted(activity));
        }

        activity.backOtherButton.performClick();
        assertEquals(View.VISIBLE, activity.linearLayout.getVisibility());
        assertEquals(View.GONE, activity.relativeLayout.getVisibility());

        // a pause stops the camera and the return starts it again
        controller.pause();
        assertFalse(cameraStarted(activity));
        controller.resume();
        waitFor(() -> cameraStarted(activity));
    }

    @Test
    public void lampTurnsTorchOnAndScannerLampTogglesIt() throws Exception {
        MainActivity activity = start();
        ZXingScannerView scanner = (ZXingScannerView) activity.findViewById(R.id.scanner);
        waitFor(() -> cameraStarted(activity));

        // The home lamp button switches to the scanner, releases the separately held camera, and
        // restarts the scanner with the flash on.
        activity.lampButton.performClick();
        assertEquals(View.VISIBLE, activity.relativeLayout.getVisibility());
        assertTrue(shadowOf(MainActivity.camera).isReleased());
        waitFor(() -> cameraStarted(activity));
        assertTrue(scanner.getFlash());

        // The scanner's own lamp button toggles the flash: each click releases the held camera and
        // restarts the scanner, first with the flash off and then on again.
        activity.lampOtherButton.performClick();
        assertTrue(shadowOf(MainActivity.camera).isReleased());
        waitFor(() -> cameraStarted(activity));
        assertFalse(scanner.getFlash());
        activity.lampOtherButton.performClick();
        waitFor(() -> cameraStarted(activity));
        assertTrue(scanner.getFlash());
    }

    @Test
    public void scanResultOpensItsPageSendsCodeAndPlaysSound() throws Exception {
        String baseURL = startPortal();
        // Started after startPortal so the local address is in preferences when MainActivity reads
        // them.
        MainActivity activity = start();

        // A scan whose text is a full web address is loaded exactly as it is, and one sound plays.
        activity.handleResult(new Result("https://stock.example/item/7", null, null, BarcodeFormat.QR_CODE));
        assertEquals(View.VISIBLE, activity.webviewLayout.getVisibility());
        assertEquals("https://stock.example/item/7", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(1, sounds);

        // A plain code is shown in the header, opened as baseURL plus SCAN_URL plus the code, and
        // sent to the portal as a GET on CODE_SEND_URL plus the code. Digits need no URL-encoding,
        // so the paths hold the raw code.
        activity.handleResult(new Result("4006381333931", null, null, BarcodeFormat.EAN_13));
        assertEquals("4006381333931", activity.scan_header.getText().toString());
        assertEquals(baseURL + ApiConstantFile.SCAN_URL + "4006381333931", shadowOf(activity.webView).getLastLoadedUrl());
        // The shadow WebView records loads without fetching them, so the first request the portal
        // sees is the code send.
        assertEquals("GET " + ApiConstantFile.CODE_SEND_URL + "4006381333931", requests.poll(10, TimeUnit.SECONDS));
        assertEquals(2, sounds);
    }

    @Test
    public void scanResultWithoutNetworkShowsCode() {
        MainActivity activity = start();
        // With no active network, the scan is handled offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        activity.handleResult(new Result("4006381333931", null, null, BarcodeFormat.EAN_13));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("4006381333931", activity.scan_header.getText().toString());
        assertEquals(View.GONE, activity.webviewLayout.getVisibility());
        // The header still shows the code, but no page opens, nothing is sent and no sound plays.
        assertEquals(0, sounds);
    }

    @Test
    public void backKeyGoesBackInWebView() {
        MainActivity activity = start();
        // the device's web engine keeps the history of the pages it loads
        activity.searchButton.performClick();
        // Each loaded page is pushed by hand, giving the shadow a two-entry history so that going
        // back is possible.
        shadowOf(activity.webView).pushEntryToHistory(shadowOf(activity.webView).getLastLoadedUrl());
        activity.aboutASButton.performClick();
        shadowOf(activity.webView).pushEntryToHistory(shadowOf(activity.webView).getLastLoadedUrl());

        // With history present, the back key calls goBack once instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
