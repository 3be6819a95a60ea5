package com.obnezo.app.home.settings.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import net.synovo.um.android.bossrevapp.R;
import stubserver.ReplacementServer;
import unnamed.ItemColorPickerBindingImpl;
import unnamed.OptionsDialogFragment;
import unnamed.SettingsHomeFragment;
import unnamed.SettingsProfileBindingImpl;
import unnamed.UserDetailsFragment;

/**
 * The profile settings: the screen shows the user's name and chat colours, an edited name and a tapped chat colour are
 * saved with the account, a picture picked from the gallery or taken with the camera becomes the profile picture, and a European user's data-rights row opens their country's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void startHost() {
        ProgramHost.start();
    }

    @After
    public void endProcess() {
        ProgramHost.end();
    }

    /** Signs in as Ada and opens the settings panel's profile row. */
    private static SettingsProfileBindingImpl profile(String msisdn) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, msisdn.substring(3), "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null);
        // The settings panel's profile row, once the panel holds the account as the server keeps it (its chat colour): a
        // row opened before hands the screen the stale user, and the account arriving then resets what the test picked.
        SettingsHomeFragment panel = (SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG);
        assertTrue(ProgramHost.idleUntil(() -> panel.viewModel.user != null && String.format("#%06X", panel.viewModel.user.chatColor & 0xFFFFFF)
                .equalsIgnoreCase(server.profileOf(msisdn).optString("color"))));
        panel.viewModel.openUserDetails();
        SettingsProfileBindingImpl[] screen = new SettingsProfileBindingImpl[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            UserDetailsFragment fragment = (UserDetailsFragment) home.getSupportFragmentManager().findFragmentByTag(UserDetailsFragment.TAG);
            screen[0] = fragment == null ? null : (SettingsProfileBindingImpl) fragment.binding;
            return screen[0] != null && "Ada".equals(screen[0].inputPrimary.getText().toString());
        }));
        return screen[0];
    }

    @Test
    public void anEditedNameIsSavedWithTheAccount() throws Exception {
        SettingsProfileBindingImpl[] screen = {profile("+447400300071")};
        // The chat colours: one swatch per colour, the selected one marked.
        int marked = 0;
        for (int i = 0; i < screen[0].colorPicker.getChildCount(); i++) {
            View mark = ((ItemColorPickerBindingImpl) androidx.databinding.DataBindingUtil.getBinding(screen[0].colorPicker.getChildAt(i))).selectedMark;
            marked += mark.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(10, screen[0].colorPicker.getChildCount());
        assertEquals(1, marked);

        screen[0].iconStart.performClick();
        screen[0].inputPrimary.setText("Ada Lovelace");
        screen[0].iconStart.performClick();

        assertTrue(ProgramHost.idleUntil(() -> "Lovelace".equals(server.profileOf("447400300071").optString("lastname"))));
        assertEquals("Ada", server.profileOf("447400300071").optString("firstname"));
    }

    @Test
    public void aTappedChatColourIsSavedWithTheAccountAndMarked() throws Exception {
        SettingsProfileBindingImpl screen = profile("+447400300072");
        // (the screen takes a pick once it listens for picks, which it starts on a background thread)
        assertTrue(ProgramHost.idleUntil(() -> screen.viewModel.colorPicker.selectionSubject.hasObservers()));
        ItemColorPickerBindingImpl first = androidx.databinding.DataBindingUtil.getBinding(screen.colorPicker.getChildAt(0));
        first.swatchView.performClick();

        int colour = screen.viewModel.colorPicker.colors.get(0);
        assertTrue(ProgramHost.idleUntil(() -> String.format("#%06X", colour & 0xFFFFFF)
                .equalsIgnoreCase(server.profileOf("447400300072").optString("color"))));
        assertEquals(View.VISIBLE, ((ItemColorPickerBindingImpl) androidx.databinding.DataBindingUtil.getBinding(
                screen.colorPicker.getChildAt(0))).selectedMark.getVisibility());
    }

    @Test
    public void aEuropeanUsersDataRightsRowOpensTheirCountrysPage() throws Exception {
        SettingsProfileBindingImpl screen = profile("+447400300073");
        assertEquals(View.VISIBLE, screen.hintView.getVisibility());
        // (on a German-language phone: the page follows the account's country, not the phone's language)
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            screen.hintView.performClick();
        } finally {
            Locale.setDefault(language);
        }
        Intent page = ProgramHost.nextStartedActivity();
        assertEquals("https://portal.example/app/gdpr-data-en-gb.html", page.getStringExtra("EXTRA_WEB_URL"));
    }

    @Test
    public void aPickedBirthdayIsSavedWithTheAccountAndShown() throws Exception {
        SettingsProfileBindingImpl screen = profile("+447400300074");
        screen.iconStart.performClick();
        // (the birthday row takes taps once the edit mode is bound)
        shadowOf(Looper.getMainLooper()).idle();
        screen.labelView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MAY, 17);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.iconStart.performClick();

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertTrue(ProgramHost.idleUntil(() -> server.profileOf("447400300074").has("dob")));
        assertEquals("1990-05-17", day.format(server.profileOf("447400300074").getLong("dob")));
        assertTrue(screen.labelView.getText().toString(), screen.labelView.getText().toString().contains("1990"));
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheProfilePicture() throws Exception {
        SettingsProfileBindingImpl screen = profile("+447400300075");
        HomeActivity home = (HomeActivity) screen.getRoot().getContext();
        // The device's MIME table (Robolectric's is empty) and a photo in its gallery.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        File photo = new File(home.getCacheDir(), "me.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The avatar (listener 1: onAvatarClick with no avatar yet -> pickAvatar), the picker's "from gallery" row.
        screen.container.performClick();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("app_ListDialogFragment") != null));
        ((OptionsDialogFragment) home.getSupportFragmentManager().findFragmentByTag("app_ListDialogFragment")).listView.performItemClick(null, 1, 1);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertTrue(ProgramHost.idleUntil(() -> server.profileOf("447400300075").has("avatar_url")));
        try (InputStream in = new URL(server.profileOf("447400300075").getString("avatar_url")).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** The system answers the screen's last permission prompt: granted where the app's manifest declares it. */
    private static void answerPrompt(Activity screen, boolean allow) throws Exception {
        ShadowActivity.PermissionsRequest prompt = shadowOf(screen).getLastRequestedPermission();
        List<String> declared = Arrays.asList(screen.getPackageManager().getPackageInfo(screen.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        int[] results = new int[prompt.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean granted = allow && declared.contains(prompt.requestedPermissions[i]);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (granted) {
                shadowOf(screen.getApplication()).grantPermissions(prompt.requestedPermissions[i]);
            }
        }
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", prompt.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, prompt.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * The picker's "take picture" row: the program asks for the camera, and the user allows it (the system grants it
     * only where the manifest declares it); the camera app's photo becomes the profile picture.
     */
    @Test
    public void aPictureTakenWithTheCameraBecomesTheProfilePicture() throws Exception {
        SettingsProfileBindingImpl screen = profile("+447400300077");
        HomeActivity home = (HomeActivity) screen.getRoot().getContext();
        // The user declines what home asked for as it opened.
        answerPrompt(home, false);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        screen.container.performClick();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("app_ListDialogFragment") != null));
        ((OptionsDialogFragment) home.getSupportFragmentManager().findFragmentByTag("app_ListDialogFragment")).listView.performItemClick(null, 0, 0);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        answerPrompt(home, true);
        // The camera app writes its photo where the program asked, and reports it taken.
        Intent capture = shadowOf(home).getNextStartedActivity();
        while (capture != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
            capture = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(capture);
        try (OutputStream out = home.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(ProgramHost.idleUntil(() -> server.profileOf("447400300077").has("avatar_url")));
    }

    @Test
    public void aNameEditedOfflineIsKeptAndSavedOnceBackOnline() throws Exception {
        SettingsProfileBindingImpl screen = profile("+447400300076");
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        screen.iconStart.performClick();
        screen.inputPrimary.setText("Ada Lovelace");
        screen.iconStart.performClick();
        // The screen says the profile was not updated, and keeps the edit.
        assertTrue(ProgramHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(screen.getRoot().getContext().getString(R.string.app_dialog_profile_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("Ada Lovelace", screen.inputPrimary.getText().toString());
        assertFalse("Lovelace".equals(server.profileOf("447400300076").optString("lastname")));

        // Back online, the kept edit goes up with the next try (five seconds on).
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ProgramHost.idleUntil(() -> "Lovelace".equals(server.profileOf("447400300076").optString("lastname"))));
    }
}
