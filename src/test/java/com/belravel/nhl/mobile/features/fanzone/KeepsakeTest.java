/*
 * Drives the keepsake flow of the fan zone through Robolectric, from the home menu to a saved
 * image. choosePhoto opens the screen, picks a template through the picker activity and hands a
 * library photo back as an activity result. submitPhoto builds on it by submitting and checking
 * one more request for template 2. The tests start from these helpers and go on to save to
 * external storage, start over, or retry after a failed upload or a failed save. Results of
 * launched activities are delivered by hand through the shadow, so every launch for a result must
 * be answered with receiveResult before the screen moves on.
 */
package com.belravel.nhl.mobile.features.fanzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.facebook.android.R;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.fanzone.keepsake.KeepsakeActivity;
import com.belravel.nhl.mobile.features.fanzone.keepsake.KeepsakePickActivity;

public class KeepsakeTest extends AppTest {

	/** From the sub-menu to a submitted photo: template picked (the right one, id 2), own photo from the library. */
	private static KeepsakeActivity submitPhoto() throws Exception {
		KeepsakeActivity keepsake = choosePhoto();
		// Taking the count before the click lets the assertion below require exactly one new
		// submit rather than a fixed total.
		int sent = received("keepsake_submit/2").length;
		keepsake.findViewById(R.id.keepsake_button_submit).performClick();
		// The Start Over text marks the submit as finished, so the request count is checked only
		// after it appears.
		waitFor(() -> textOf(keepsake).contains("Start Over"));
		assertEquals(sent + 1, received("keepsake_submit/2").length);
		return keepsake;
	}

	/** The keepsake screen once the previews are answered (one of them fails), its template picked and the photo chosen from the library. */
	private static KeepsakeActivity choosePhoto() throws Exception {
		KeepsakeActivity keepsake = fromList(fromMenu(launchHome(), "Fan Zone"), "Keepsake");
		// Both conditions are needed: the prompt text alone can appear while the spinner frame
		// still covers the screen and the preview requests are unanswered.
		waitFor(() -> textOf(keepsake).contains("Tap to pick a keepsake") && !keepsake.findViewById(R.id.yinz_menu_activity_spinner_frame).isShown());
		keepsake.findViewById(R.id.keepsake_result_thumb).performClick();
		KeepsakePickActivity pick = follow(keepsake);
		pick.findViewById(R.id.keepsake_selection_row_thumb_right).performClick();
		// The picker's result does not come back by itself: the intent the keepsake screen started
		// for a result is paired with the picker's result intent and handed back, which selects
		// the right-hand template.
		shadowOf(keepsake).receiveResult(shadowOf(keepsake).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

		keepsake.findViewById(R.id.keepsake_button_select_photo).performClick();
		settle();
		// Selecting a photo first asks where it should come from; the positive button is the
		// choice that leads to the library intent checked next.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent library = shadowOf(keepsake).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, library.getAction());
		// A local file under DATA is returned as the picked photo, its file URI given as the
		// result data in the way a content picker returns one.
		Uri photo = Uri.fromFile(new File(DATA, "images/keepsake_cover.png.xml").getAbsoluteFile());
		shadowOf(keepsake).receiveResult(library, Activity.RESULT_OK, new Intent().setData(photo));
		settle();
		return keepsake;
	}

	/** Templates, pick one, own photo, submit, save. */
	@Test
	public void submitAndSave() throws Exception {
		KeepsakeActivity keepsake = submitPhoto();
		// Storage is marked mounted before the save, and the single file expected in RedWings
		// afterwards depends on the save reaching that folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// After a submit, the select-photo button is the one that saves the finished keepsake.
		keepsake.findViewById(R.id.keepsake_button_select_photo).performClick();
		waitFor(() -> "Image saved".equals(popupTitle()));
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "RedWings").list().length);
	}

	/** Start over: back to the template prompt, and the thumbnail opens the picker again. */
	@Test
	public void startOver() throws Exception {
		KeepsakeActivity keepsake = submitPhoto();
		// Once a photo is submitted, the submit button starts over instead of sending again, so
		// this click returns to the template prompt.
		keepsake.findViewById(R.id.keepsake_button_submit).performClick();
		assertTrue(textOf(keepsake).contains("Tap to pick a keepsake"));
		keepsake.findViewById(R.id.keepsake_result_thumb).performClick();
		// Only the class of the launched activity is checked here, not the picker's contents.
		assertEquals(KeepsakePickActivity.class.getName(), shadowOf(keepsake).getNextStartedActivity().getComponent().getClassName());
	}

	/** A failed upload lets the photo be changed or sent again; a save while storage is unavailable can be tried again. */
	@Test
	public void failedUploadAndSaveCanBeRetried() throws Exception {
		KeepsakeActivity keepsake = choosePhoto();
		String base = BaseConfig.BASE_URL;
		// BASE_URL is a shared static field; pointing it two levels above the base makes the
		// submit fail with the error popup, and it is restored before the retry so that the second
		// submit succeeds.
		BaseConfig.BASE_URL = base + "../../";
		keepsake.findViewById(R.id.keepsake_button_submit).performClick();
		waitFor(() -> "Error downloading image".equals(popupTitle()));
		settle();
		// After the failure the photo can still be changed, which the select-photo button staying
		// enabled shows.
		assertTrue(keepsake.findViewById(R.id.keepsake_button_select_photo).isEnabled());
		BaseConfig.BASE_URL = base;
		keepsake.findViewById(R.id.keepsake_button_submit).performClick();
		waitFor(() -> textOf(keepsake).contains("Start Over"));

		// Storage has not been marked mounted in this test yet, so this save ends in the
		// unable-to-save popup.
		keepsake.findViewById(R.id.keepsake_button_select_photo).performClick();
		waitFor(() -> "Unable to Save Image".equals(popupTitle()));
		settle();
		// Once storage is mounted, the same button saves successfully, so a failed save does not
		// block a retry.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		keepsake.findViewById(R.id.keepsake_button_select_photo).performClick();
		waitFor(() -> "Image saved".equals(popupTitle()));
	}
}
