/*
 * Robolectric tests of the app's screens. They check the main screen's buttons, banner and
 * analytics session, the recommended-apps list, the settings screen's preferences and actions, and
 * the scaling of a picked picture. Helpers build and set up each activity, click a button or
 * setting, and read the activity started next. They also idle the main looper so that posted work
 * and layout finish before anything is measured. Static WallpaperState flags are cleared before
 * the step that should raise them.
 */
package com.zaldavia.tiger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.livewallpaper.WallpaperState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * These are the preference keys the settings screen must contain; the settings test looks each
	 * one up.
	 */
	static final String[] SETTING_KEYS = { "load_image_key", "settings_remove_icon_key", "more_free_apps_top",
			"more_free_apps", "more_devid_apps", "share_this_app", "comment_this_app", "settings_saving_key",
			"settings_Brightness_key", "settings_scroll_key", "settings_parallax_key", "settings_bg_multiselect_key",
			"settings_sound_select_key", "settings_fg_key", "settings_localimage_key", "settings_ripple_key",
			"settings_ripple_drag", "settings_ripple_sound_select", "settings_ripple_size_key",
			"settings_invert_color_key", "settings_auto_color_key", "settings_color_select_key",
			"settings_particle_key", "settings_particle_touch_key", "settings_particle_path_key",
			"settings_particle_quantity", "settings_particle_size", "settings_particle_speed", "settings_effect_key" };

	ActivityMain openMain() {
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(ActivityMain.class).setup().get();
	}

	Intent click(ActivityMain main, int button) {
		main.findViewById(button).performClick();
		// getNextStartedActivity returns and consumes the next recorded intent, or null when none
		// was started.
		return shadowOf(main).getNextStartedActivity();
	}

	ActivitySetting openSettings() {
		ActivitySetting settings = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		// Idling the main looper runs the work the screen posted during creation before the test
		// inspects it.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/** Where a view shows in a 720x1280 window: its top and bottom, after layout. */
	static int[] shownAt(View view) {
		// Layout runs on the looper, so idling first makes the location and height final.
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// at[1] is the view's top in window coordinates; adding its height gives the bottom.
		return new int[] { at[1], at[1] + view.getHeight() };
	}

	boolean clickSetting(ActivitySetting settings, String key) {
		// Calls the settings screen's click handler for that preference directly and returns
		// whether it handled the click.
		return settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(key));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void mainScreenOpensWithButtonsAndBannerAndItsAnalyticsSession() {
		// The controller is kept so the test can stop the activity and see the session end.
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityMain main = controller.get();
		assertEquals("Settings", ((Button) main.findViewById(R.id.main_setting_btn)).getText().toString());
		assertEquals("Set wallpaper", ((Button) main.findViewById(R.id.main_use_btn)).getText().toString());
		assertEquals("Developer", ((Button) main.findViewById(R.id.app_devid)).getText().toString());
		assertEquals("Wall", ((Button) main.findViewById(R.id.app_wall)).getText().toString());
		AdView banner = (AdView) ((LinearLayout) main.findViewById(R.id.adview_id)).getChildAt(0);
		// A 50 dp high banner on top, and every button below it on the screen.
		assertEquals(100, banner.getHeight());
		// At xhdpi 1 dp is 2 px, so 50 dp is 100 px, and the 360 x 640 dp screen is 720 x 1280 px.
		int bannerBottom = shownAt(banner)[1];
		for (int button : new int[] { R.id.main_setting_btn, R.id.main_use_btn, R.id.app_devid, R.id.app_wall }) {
			int[] shown = shownAt(main.findViewById(button));
			// Each button must start no higher than the banner's bottom, have a height, and end
			// within the 1280 px window.
			assertTrue(shown[0] >= bannerBottom && shown[1] > shown[0] && shown[1] <= 1280);
		}
		// The first log under the analytics tag opens the session; stopping the activity must add
		// a second one that ends it.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.startsWith("session started"));
		controller.stop();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(1).msg.startsWith("session ended"));
	}

	@Test
	public void settingsButtonOpensSettings() {
		assertEquals(ActivitySetting.class.getName(),
				click(openMain(), R.id.main_setting_btn).getComponent().getClassName());
	}

	@Test
	public void setWallpaperOpensThePreviewOfTheLiveWallpaperAndFinishes() {
		ActivityMain main = openMain();
		Intent preview = click(main, R.id.main_use_btn);
		// The preview intent names this app's LiveWallpaper service as the wallpaper component,
		// and the main screen finishes after starting it.
		assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
		assertEquals(new ComponentName(main, LiveWallpaper.class),
				preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void developerButtonOpensTheRecommendedAppsEachOpeningItsStorePage() {
		Intent intent = click(openMain(), R.id.app_devid);
		assertEquals(AdList.class.getName(), intent.getComponent().getClassName());
		// The list is built from the same intent the developer button sent.
		AdList list = Robolectric.buildActivity(AdList.class, intent).setup().get();
		// The three rows come from the recommended-app name resources.
		assertEquals(3, list.getListAdapter().getCount());
		// Position 1 is the second row, so AdList opens the store page of the second package.
		list.getListView().performItemClick(null, 1, 1);
		assertEquals(Uri.parse("market://details?id=com.example.recommended2"),
				shadowOf(list).getNextStartedActivity().getData());
	}

	@Test
	public void wallButtonShowsAnInterstitial() {
		ActivityMain main = openMain();
		// The toast record is cleared so that the latest toast can only come from this click.
		ShadowToast.reset();
		main.findViewById(R.id.app_wall).performClick();
		assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void settingsShowEverySettingAndTwoRecommendedAppsAndAChangeIsSignalled() {
		ActivitySetting settings = openSettings();
		for (String key : SETTING_KEYS) {
			assertNotNull(key, settings.findPreference(key));
		}
		PreferenceCategory recommended = (PreferenceCategory) settings.findPreference("recommended_title");
		// The last preference in the category is the second recommended app, with its title and a
		// store link built from its package.
		Preference lastApp = recommended.getPreference(recommended.getPreferenceCount() - 1);
		assertEquals("Recommended app 2", lastApp.getTitle().toString());
		assertEquals(Uri.parse("market://details?id=com.example.recommended2"), lastApp.getIntent().getData());
		// The smart banner takes the width and 50 dp on top; the settings list shows below it.
		AdView banner = (AdView) ((LinearLayout) settings.findViewById(R.id.adview_top)).getChildAt(0);
		// 720 px is the full 360 dp width at xhdpi.
		assertEquals(720, banner.getWidth());
		assertEquals(100, banner.getHeight());
		ListView list = settings.getListView();
		int[] shown = shownAt(list);
		// The list must start below the banner, be taller than 600 px and have laid-out rows.
		assertTrue(shown[0] >= shownAt(banner)[1] && shown[1] - shown[0] > 600 && list.getChildCount() > 0);

		// The flag is static, so it is cleared before the change that must raise it.
		WallpaperState.settingsChanged = false;
		((ListPreference) settings.findPreference("settings_Brightness_key")).setValue("4");
		// IntListPreference stores "4" as the int 4, so getInt reads 4 and not the default 10.
		assertTrue(WallpaperState.settingsChanged);
		// The wallpaper reads brightness with getInt.
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(settings).getInt("settings_Brightness_key", 10));
	}

	@Test
	public void loadImageSavesThePickedPictureScaledAndSignalsIt() {
		ActivitySetting settings = openSettings();
		// This is the file BackgroundTextures shows when the local-image setting is on.
		File saved = new File(settings.getFilesDir(), "xxoo_p.jpg");
		clickSetting(settings, "load_image_key");
		// The intent for result is kept so that results can be delivered back against it.
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picker offers both JPEG and PNG pictures.
		assertEquals("image/*", pick.getType());
		assertArrayEquals(new String[] { "image/jpeg", "image/png" }, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

		WallpaperState.customImageSaved = false;
		// A cancelled pick and a pick of a file that does not exist must both leave no file and no
		// flag; with no file to decode, saveScaledImage returns false.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_CANCELED, null);
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("missing.jpg"))));
		assertFalse(saved.exists());
		assertFalse(WallpaperState.customImageSaved);

		// The test screen's longer side is under 700, so the picture is scaled to 512.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("src/main/assets/texture/a0.jpg"))));
		// A bounds-only decode reads the size without loading the pixels.
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved.getPath(), size);
		// 512 x 384 keeps a 4:3 shape, with the longer side at the 512 limit.
		assertEquals(512, size.outWidth);
		assertEquals(384, size.outHeight);
		assertTrue(WallpaperState.customImageSaved);
	}

	@Test
	public void removeIconHidesAndShowsTheLauncherScreen() {
		ActivitySetting settings = openSettings();
		ComponentName main = new ComponentName(settings, ActivityMain.class);
		CheckBoxPreference removeIcon = (CheckBoxPreference) settings.findPreference("settings_remove_icon_key");
		// The click handler reads the checkbox state, so the state is set before each click:
		// checked disables the main activity's component and unchecked enables it again.
		removeIcon.setChecked(true);
		clickSetting(settings, "settings_remove_icon_key");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				settings.getPackageManager().getComponentEnabledSetting(main));
		removeIcon.setChecked(false);
		clickSetting(settings, "settings_remove_icon_key");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				settings.getPackageManager().getComponentEnabledSetting(main));
	}

	@Test
	public void moreAppsShowInterstitialsAndDeveloperShareAndRateOpenTheirPages() {
		ActivitySetting settings = openSettings();
		// Both more-apps entries must show the interstitial, which appears here as a toast with
		// that text.
		for (String key : new String[] { "more_free_apps_top", "more_free_apps" }) {
			ShadowToast.reset();
			clickSetting(settings, key);
			assertEquals(key, "Interstitial ad", ShadowToast.getTextOfLatestToast());
		}
		clickSetting(settings, "more_devid_apps");
		// Developer, share and rate each start one activity, and these are read in the order they
		// were started.
		assertEquals(Uri.parse(AppLinks.getDevPageUrl()), shadowOf(settings).getNextStartedActivity().getData());
		clickSetting(settings, "share_this_app");
		// Share starts a chooser, and the share intent itself is the chooser's EXTRA_INTENT.
		Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Tiger Live Wallpaper", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.zaldavia.tiger"));
		clickSetting(settings, "comment_this_app");
		assertEquals(Uri.parse("market://details?id=com.zaldavia.tiger"),
				shadowOf(settings).getNextStartedActivity().getData());
		// Those three clicks started no other activity.
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void saveScaledImageScalesDownOnlyAndFailsWhereItCannotWrite() throws Exception {
		File target = File.createTempFile("scaled", ".jpg");
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// The 1024 call shows the picture is 320 x 240, so a limit of 160 gives a scale of 160 /
		// 320 = 0.5 and a size of 160 x 120.
		assertTrue(ImageUtil.saveScaledImage("src/main/assets/texture/b0.etc1", target, 160));
		BitmapFactory.decodeFile(target.getPath(), size);
		assertEquals(160, size.outWidth);
		assertEquals(120, size.outHeight);
		// A limit above the picture's size caps the scale at 1, so it stays 320 x 240.
		assertTrue(ImageUtil.saveScaledImage("src/main/assets/texture/b0.etc1", target, 1024));
		BitmapFactory.decodeFile(target.getPath(), size);
		assertEquals(320, size.outWidth);
		assertEquals(240, size.outHeight);

		// A path under a regular file cannot be opened, so saveScaledImage catches the
		// IOException, deletes the target and returns false.
		File unwritable = new File(target, "scaled.jpg");
		assertFalse(ImageUtil.saveScaledImage("src/main/assets/texture/b0.etc1", unwritable, 512));
		assertFalse(unwritable.exists());
	}
}
