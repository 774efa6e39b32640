/*
 * Lets the user choose a keepsake template, supply a photo from the gallery or the camera, post it
 * as a JPEG to the server, and save the image the server returns to external storage. A State enum
 * drives the whole flow: populateState redraws the buttons and thumbnail for the current state,
 * while onClick and onActivityResult move between states. Loading builds KeepsakeData in
 * loadWithNode, then populate fetches one preview per keepsake; once every preview has answered,
 * onImageRetreived either selects the only keepsake or waits for the picker. Submitting and saving
 * run on new threads and return to the UI thread through postPopulateState and postHideSpinner.
 * Every bitmap decode retries at sample sizes 1, 2 and 4 when memory runs out.
 */
package com.belravel.nhl.mobile.features.fanzone.keepsake;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.MediaFileScanner;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.util.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides the loading hooks of LoadingActivity and uses its titlebar, spinner, mainHandler and
 * analytics fields, and receives preview bitmaps as an ImageCacheListener.
 */
public class KeepsakeActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener {
	
	// Message Strings

	private static final String MSG_TAKE_RETRIEVE_ERROR = "There was a problem retrieving the photo just taken.  You can "
			+ "retrieve it by choosing "
			+ "\"Pick Image\" and navigating to the photo, or you can try taking another one.";
	
	private static final String TITLE_TAKE_RETRIEVE_ERROR = "Error Retrieving Photo";

	private static final String MSG_TAKE_MEM_ERROR = "The picture taken is too large for this app to import. Try reducing your camera's "
			+ "resolution settings and try again.";
	
	private static final String TITLE_TAKE_MEM_ERROR = "Unable to use picture";
	
	private static final String MSG_TAKE_ERROR = "An error occured while taking a picture.  Please pick a "
			+ "photo from your library or try again";
	
	private static final String TITLE_TAKE_ERROR = "Unable to take picture";

	private static final String MSG_PICK_RETRIEVE_ERROR = "Error Retrieving Photo";
	
	private static final String TITLE_PICK_RETRIEVE_ERROR = "Error Retrieving Photo";

	private static final String MSG_PICK_ERROR = "An error occured while loading your picture.  Please take a photo with "
			+ "your camera or try again";
	
	private static final String TITLE_PICK_ERROR = "Unable to load picture";
	
	private static final String MSG_PICK_MEM_ERROR = "The chosen photo is too large for this app to import. Please choose a photo "
			+ "with a smaller file size, or take a picture with your camera on a lower resolution setting.";
	
	private static final String TITLE_PICK_MEM_ERROR = "Unable to load picture";
	
	// Intent request codes
	private static final int REQUEST_TAKE_USER_PHOTO = 1;
	private static final int REQUEST_PICK_USER_PHOTO = 2;
	private static final int REQUEST_SELECT_KEEPSAKE = 3;
	
	// Keepsake data
	private KeepsakeData data;
	private Keepsake selectedKeepsake;
	
	/**
	 * Photo that was picked or taken, possibly subsampled; null means there is none, and
	 * onActivityResult uses that to choose between S0 and S1.
	 */
	private Bitmap userPhoto;
	private String userPhotoTemporaryPath = null;
	/**
	 * Raw response body of the submit request. saveResultImageSync writes these bytes unchanged,
	 * so the saved file is the server's image, not a re-encoding of resultPhoto.
	 */
	private byte[] resultPhotoBytes;
	private Bitmap resultPhoto;
	
	// Views
	private Button buttonSelect;
	private Button buttonSubmit;
	private ImageView previewThumb;
	private TextView previewText;
	private TextView description;
	
	/**
	 * Preview bitmaps keyed by keepsake id; a value may be null when its download failed.
	 */
	private HashMap<String, Bitmap> previewMap = new HashMap<String, Bitmap>();
	
	/**
	 * Width cap applied by compressUserPhoto, which runs only on picked photos, not on camera
	 * photos.
	 */
	private static final int MAX_IMAGE_WIDTH = 1000;
	
	private State state;
	/**
	 * NEED_PREVIEW means no keepsake is chosen yet; S0 means a keepsake is chosen but there is no
	 * photo; S1 means a photo is ready; S2 means the upload is running; S3 means the result is
	 * shown; S4 means the result is being saved.
	 */
	private enum State
	{
		NEED_PREVIEW,
		S0_NEED_PHOTO,
		S1_WAIT_SUBMIT,
		S2_SUBMITTING,
		S3_WAIT_SAVE,
		S4_SAVING
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before the super call so that populateState, if reached from there, switches on a
		// non-null value; a switch on a null enum throws a NullPointerException.
		state = State.NEED_PREVIEW;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews()
	{
		// Every view field must be assigned before populateState at the end of this method reads
		// them.
		setContentView(R.layout.keepsake_activity);
		buttonSelect = (Button) findViewById(R.id.keepsake_button_select_photo);
		buttonSelect.setOnClickListener(this);
		buttonSubmit = (Button) findViewById(R.id.keepsake_button_submit);
		buttonSubmit.setOnClickListener(this);
		previewThumb = (ImageView) findViewById(R.id.keepsake_result_thumb);
		previewThumb.setOnClickListener(this);
		description = (TextView) findViewById(R.id.keepsake_description);
		previewText = (TextView) findViewById(R.id.keepsake_result_text);
		
		populateState();	
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle(R.string.keepsake_titlebar_title);
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_KEEPSAKE;
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	protected void loadWithNode(Node n)
	{
		// populate and onImageRetreived read data.keepsakes, so data has to exist before either of
		// them runs.
		data = new KeepsakeData(n);
	}
	
	/**
	 * Touches views only, so it must run on the UI thread; worker threads go through
	 * postPopulateState instead. S0 reads selectedKeepsake.id, so a keepsake must be selected
	 * before entering S0.
	 */
	private void populateState()
	{
		switch(state)
		{
		case NEED_PREVIEW:
			buttonSelect.setEnabled(false);
			buttonSelect.setVisibility(View.INVISIBLE);
			
			buttonSubmit.setEnabled(false);
			buttonSubmit.setVisibility(View.INVISIBLE);
			
			previewThumb.setImageResource(R.drawable.keepsake_photo_missing);
			previewText.setText(R.string.keepsake_text_button_select_template);
			previewText.setVisibility(View.VISIBLE);
			break;
		case S0_NEED_PHOTO:
			buttonSelect.setText(R.string.keepsake_text_button_select_s0);
			buttonSelect.setEnabled(true);
			buttonSelect.setVisibility(View.VISIBLE);
			
			buttonSubmit.setText(R.string.keepsake_text_button_submit_s0);
			buttonSubmit.setEnabled(false);
			buttonSubmit.setVisibility(View.INVISIBLE);
			
			previewThumb.setImageBitmap(previewMap.get(selectedKeepsake.id));
			previewText.setVisibility(View.INVISIBLE);
			break;
		case S1_WAIT_SUBMIT:
			buttonSelect.setText(R.string.keepsake_text_button_select_s1);
			buttonSelect.setEnabled(true);
			buttonSelect.setVisibility(View.VISIBLE);
			
			buttonSubmit.setText(R.string.keepsake_text_button_submit_s0);
			buttonSubmit.setEnabled(true);
			buttonSubmit.setVisibility(View.VISIBLE);
			
			if (userPhoto == null)
			{
				DLog.v("Just set user thumb to null because userPhoto is null");
			}
			previewThumb.setImageBitmap(userPhoto);
			break;
		// S2 only disables both buttons; their visibility and the thumbnail stay as S1 left them.
		case S2_SUBMITTING:
			buttonSelect.setText(R.string.keepsake_text_button_select_s1);
			buttonSelect.setEnabled(false);
			buttonSubmit.setText(R.string.keepsake_text_button_submit_s0);
			buttonSubmit.setEnabled(false);
			break;
		// In S3 the select button acts as Save and the submit button as Reset; onClick maps the
		// clicks to match.
		case S3_WAIT_SAVE:
			buttonSelect.setText(R.string.keepsake_text_button_save);
			buttonSelect.setEnabled(true);
			buttonSubmit.setText(R.string.keepsake_text_button_reset);
			buttonSubmit.setEnabled(true);
			previewThumb.setImageBitmap(resultPhoto);
			break;
		case S4_SAVING:
			buttonSelect.setText(R.string.keepsake_text_button_save);
			buttonSubmit.setText(R.string.keepsake_text_button_reset);
			buttonSubmit.setEnabled(false);
			previewThumb.setImageBitmap(resultPhoto);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Used by submitUserPhoto and saveResultImageSync on their worker threads, and by
	 * clearUserPhoto.
	 */
	private void postPopulateState()
	{
		runOnUiThread(new Runnable() 
		{ 
			public void run()
			{
				populateState();
			}
		});
	}
	
	@Override
	protected void populate()
	{
		Resources res = getResources();
		// With zero or one keepsake the single-keepsake text is shown.
		description.setText((data.keepsakes.size() > 1 ? res.getString(R.string.keepsake_description_multi) : res.getString(R.string.keepsake_description_single)));
		
		// get returns null both for ids that are absent and for failed previews, so both are
		// requested. If every id already has a preview, no request is made, onImageRetreived never
		// runs, and the state is left unchanged.
		for(Keepsake k : data.keepsakes)
		{
			if (previewMap.get(k.id) == null)
			{
				if (!spinnerFrame.isShown())
				{
					postShowSpinner();
				}
				// The keepsake is passed along as the last argument and comes back as the third
				// argument of onImageRetreived.
				ImageCache.retreiveImage(mainHandler, k.preview_url, this, k);
			}
		}
	}
	
	public void onImageRetreived(String previewUrl, Bitmap image, Object keepsake)
	{
		Keepsake k = (Keepsake)keepsake;
		// A preview that failed to load is stored as null, so it counts as answered and a
		// refresh fetches it again.
		previewMap.put(k.id, image);
		DLog.v("Data keepsakes size: " + data.keepsakes.size() + " previewMap size: " + previewMap.size());
		// The switch waits until every keepsake's preview has been answered; keepsakes that
		// share an id share one entry.
		boolean answered = true;
		// Example: with keepsakes A, B and C, after A and B have answered, C is still missing, so
		// answered is false and nothing changes.
		for (Keepsake each : data.keepsakes)
			answered &= previewMap.containsKey(each.id);
		if (answered)
		{
			postHideSpinner();
            
			// A lone keepsake skips the picker. Otherwise NEED_PREVIEW waits for a tap on the
			// thumbnail.
			if (data.keepsakes.size() == 1)
			{
				selectedKeepsake = data.keepsakes.get(0);
				state = State.S0_NEED_PHOTO;
			}
			else
			{
				state = State.NEED_PREVIEW;
			}
			populateState();
		}
	}
	
	/**
	 * Clicks in states that have no case are ignored. super.onClick runs after every branch except
	 * the thumbnail branch when data is null, which returns early.
	 */
	public void onClick(View v)
	{
		if (v.equals(buttonSelect))
		{
			switch(state)
			{
			case S0_NEED_PHOTO:				
			case S1_WAIT_SUBMIT:
				getUserPhoto();
				break;
			case S3_WAIT_SAVE:
				saveResultImage();
				break;
			default:
				break;
			}
		}
		else if (v.equals(buttonSubmit))
		{
			switch(state)
			{
			case S1_WAIT_SUBMIT:
				// Moving to S2 and redrawing before the thread starts disables both buttons, so a
				// second tap cannot start a second upload.
				state = State.S2_SUBMITTING;
				populateState();
				String minorType = getResources().getString(R.string.analytics_event_minor_keepsake_submit);
				// The key stored here is closed by submitUserPhoto, either through endRequest or
				// errorRequest.
				analyticsKeyRequest = AnalyticsManager.startRequest(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minorType);
				super.showSpinner();
				// The network call runs off the UI thread; submitUserPhoto posts its redraw and
				// spinner hiding back to it.
				new Thread()
				{
					public void run()
					{
						submitUserPhoto();
					}
				}.start();
				break;
			case S3_WAIT_SAVE:
				// Reset keeps userPhoto and resultPhoto, but the user has to pick a keepsake again
				// from NEED_PREVIEW.
				state = State.NEED_PREVIEW;
				populateState();
				break;
			default:
				break;
			}
		}
		else if (v.equals(previewThumb))
		{
			if (data == null)
			{
				return;
			}
			// The picker opens only in NEED_PREVIEW. The extra key here, and the one read in
			// onActivityResult, must match the keys that KeepsakePickActivity uses.
			if (state == State.NEED_PREVIEW)
			{
				DLog.v("Launching keepsake picker activity");
				Intent i = new Intent(this, KeepsakePickActivity.class);
				i.putExtra("Keepsake Pick Activity extra keepsake data", data.keepsakes);
				startActivityForResult(i, REQUEST_SELECT_KEEPSAKE);
			}
		}
		else
		{
			// Any other view clicked while in S3 also saves the result.
			switch(state)
			{
			case S3_WAIT_SAVE:
				saveResultImage();
				break;
			default:
				break;
			}
		}
		super.onClick(v);
	}

	private void getUserPhoto()
	{
		// With Config.CANNED only the library choice is offered; otherwise the camera is offered
		// as well.
		if (Config.CANNED)
		{
			Popup.actionPopup(this, "Choose an image", "Select a photo from your phone library.", 
					new Runnable() {
						public void run() {
							pickUserPhoto();
						}
					}, "Pick Image",
					new Runnable() {
						public void run() {
						}
					}, "Cancel");
		}
		else
		{
			Popup.actionPopup(this, "Choose an image source", "Would you like to take a new picture or select one from your phone library?", 
					new Runnable() {
						public void run() {
							pickUserPhoto();
						}
					}, "Pick Image",
					new Runnable() {
						public void run() {
							takeUserPhoto();
						}
					}, "Take image",
					new Runnable() {
						public void run() {
						}
					}, "Cancel");
		}
	}
	
	private void pickUserPhoto()
	{
		// Clearing first sets S0. A cancelled picker returns a result other than OK, which
		// onActivityResult ignores, so the state stays S0 with the previous photo gone.
		clearUserPhoto();
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(i, REQUEST_PICK_USER_PHOTO); 
	}
	
	private void takeUserPhoto()
	{
		try
		{
            // The camera writes the full image to this file through EXTRA_OUTPUT. The path is kept
            // in a field because onActivityResult receives only the request code. A null suffix
            // gives ".tmp". It lies in external storage, where the camera app can write.
            File f = File.createTempFile("Fanapp", null, getExternalCacheDir());
            userPhotoTemporaryPath = f.getAbsolutePath();
            DLog.v("creating temporary filepath: " + userPhotoTemporaryPath);
            
			clearUserPhoto();
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(f));
			startActivityForResult(i, REQUEST_TAKE_USER_PHOTO);
		} catch (IOException e)
		{
			e.printStackTrace();
			Popup.popup(this, TITLE_TAKE_ERROR, MSG_TAKE_ERROR);
		}
	}
	
	/**
	 * Only drops the reference, so the old bitmap can be collected; the redraw is posted rather
	 * than run directly.
	 */
	private void clearUserPhoto()
	{
		//TODO: recycle bitmap?
		userPhoto = null;
		System.gc();
		state = State.S0_NEED_PHOTO;
		postPopulateState();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case REQUEST_TAKE_USER_PHOTO:
			{
				// On cancel nothing happens here, so the S0 set by clearUserPhoto remains.
				if (resultCode == RESULT_OK)
				{
					final Activity activity = this;
					if(userPhotoTemporaryPath == null) {
						// The popup is posted 1000 ms later; the break leaves the switch.
						mainHandler.postDelayed(new Runnable()
						{
							public void run()
							{
								Popup.popup(activity, "Problem retrieving image", "There was a problem retrieving the image.  Try reducing your camera's resolution.");
							}
						}, 1000);
						break;
					}
					File f = new File(userPhotoTemporaryPath);
					String path = f.getAbsolutePath();
		            // Each OutOfMemoryError retries with a doubled inSampleSize, which halves the
		            // width and height. Example: a 3264x2448 photo decodes at scale 4 as 816x612.
		            // Camera photos are not passed through compressUserPhoto.
		            try
		            {
		            	DLog.v("Trying scale 1");
		            	userPhoto = decodeFile(path, 1);
			            state = State.S1_WAIT_SUBMIT;
			            populateState();
		            } catch (OutOfMemoryError ex)
		            {
		            	try
		            	{
		            		DLog.v("Trying scale 2");
		            		userPhoto = decodeFile(path, 2);
			            	state = State.S1_WAIT_SUBMIT;
				            populateState();
		            	} catch (OutOfMemoryError ex2)
		            	{
		            		try
			            	{	
		            			DLog.v("Trying scale 4");
			            		userPhoto = decodeFile(path, 4);
				            	state = State.S1_WAIT_SUBMIT;
					            populateState();
			            	} catch (OutOfMemoryError ex3)
			            	{
			            		DLog.v("Out of memory loading taken photo");
			            		DLog.e("Out of memory loading taken photo", ex3);
			            		Popup.popup(this, TITLE_TAKE_MEM_ERROR, MSG_TAKE_MEM_ERROR);
			            	}
		            	}
		            }
		            finally
		            {
		            	// The capture file is deleted on every outcome. decodeFile returns null
		            	// for an unreadable file, and that null leads to the retrieve popup and
		            	// S0.
		            	f.delete();
		            	if (userPhoto == null)
		            	{
		            		Popup.popup(this, TITLE_TAKE_RETRIEVE_ERROR, MSG_TAKE_RETRIEVE_ERROR);
		            		state = State.S0_NEED_PHOTO;
		            		populateState();
		            	}
		            	System.gc();
		            }
				}
			} break;
			case REQUEST_PICK_USER_PHOTO:
			{
				if (resultCode == RESULT_OK)
				{
					try
					{							
						DLog.v("Trying scale 1");
						// Each attempt opens a fresh descriptor on the returned content Uri, so
						// decoding starts from the beginning of the image.
						AssetFileDescriptor thePhoto = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
						userPhoto = compressUserPhoto(decodeFileStream(thePhoto.createInputStream(), 1));
						thePhoto.close();
					} catch (FileNotFoundException e)
					{
						DLog.e("Cannot find picked image", e);
						Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
					} catch (IOException ex)
					{
						DLog.e("Error loading picked image", ex);
						Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
					} catch (OutOfMemoryError e)
					{
						try
						{
							DLog.v("Trying scale 2");
							AssetFileDescriptor thePhoto = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
							userPhoto = compressUserPhoto(decodeFileStream(thePhoto.createInputStream(), 2));
							thePhoto.close();
						} catch (FileNotFoundException f)
						{
							DLog.e("Cannot find picked image", f);
							Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
						} catch (IOException i)
						{
							DLog.e("Error loading picked image", i);
							Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
						} catch (OutOfMemoryError o)
						{
							try
							{
								DLog.v("Trying scale 4");
								AssetFileDescriptor thePhoto = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
								userPhoto = compressUserPhoto(decodeFileStream(thePhoto.createInputStream(), 4));
								thePhoto.close();
							} catch (FileNotFoundException f2)
							{
								DLog.e("Cannot find picked image", f2);
								Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
							} catch (IOException i2)
							{
								DLog.e("Error loading picked image", i2);
								Popup.popup(this, TITLE_PICK_ERROR, MSG_PICK_ERROR);
							} catch (OutOfMemoryError o2)
							{
								DLog.v("Out of memory loading picked image");
								DLog.e("Out of memory loading picked image", o2);
								Popup.popup(this, TITLE_PICK_MEM_ERROR, MSG_PICK_MEM_ERROR);
							}
						}
					} finally
					{
						// Runs on every outcome: a non-null userPhoto moves to S1, otherwise the
						// state returns to S0 after a popup.
						if (userPhoto == null)
						{
							Popup.popup(this, TITLE_PICK_RETRIEVE_ERROR, MSG_PICK_RETRIEVE_ERROR);
							state = State.S0_NEED_PHOTO;
						}
						else
						{
							state = State.S1_WAIT_SUBMIT;
						}
						populateState();
						System.gc();
					}
				}
			} break;
			case REQUEST_SELECT_KEEPSAKE:
			{
				if (resultCode == RESULT_OK)
				{
					// Replaces any earlier choice; the new keepsake's preview is shown in S0.
					selectedKeepsake = (Keepsake) data.getSerializableExtra("Keepsake Pick Activity extra selected keepsake");
					state = State.S0_NEED_PHOTO;
					populateState();
				}
			} break;
			default:
				break;
		}
	}
	
	/**
	 * BitmapFactory returns null when it cannot decode, rather than throwing. inSampleSize 2
	 * decodes one pixel of every 2x2 block.
	 */
	private Bitmap decodeFile(String path, int scale)
	{
		Bitmap result = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        result = BitmapFactory.decodeFile(path, options);
		return result;
	}
	
	private Bitmap decodeFileStream(FileInputStream inputStream, int scale)
	{
		Bitmap result = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        result = BitmapFactory.decodeStream(inputStream, null, options);
		return result;
	}
	
	private Bitmap decodeByteArray(byte[] data, int scale)
	{
		Bitmap result = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		return result;
	}
	
	/**
	 * Runs on a worker thread. It encodes userPhoto as a JPEG at quality 25, POSTs it, and decodes
	 * the response into resultPhoto with the same 1, 2, 4 retries. Success moves to S3 and any
	 * failure moves to S1; both paths end by posting a redraw and hiding the spinner.
	 */
	private void submitUserPhoto()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean compressSuccess = userPhoto.compress(Bitmap.CompressFormat.JPEG, 25, out);
		if (compressSuccess)
		{
			byte[] data = out.toByteArray();
			// The keepsake id is appended directly to the submit path, so that path resource must
			// end where the id begins.
			String url = BaseConfig.BASE_URL + this.getResources().getString(R.string.LOADING_PATH_KEEPSAKE_SUBMIT) + selectedKeepsake.id;
			DLog.v("Sending photo to: " + url);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "image/jpeg");
			Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, data, headers, null, true);
			if (connection.dataValid)
			{
				AnalyticsManager.endRequest(this.analyticsKeyRequest);
				resultPhotoBytes = connection.data;
				if (resultPhotoBytes != null)
				{
					DLog.v("returned with data: number of bytes: " + resultPhotoBytes.length);
				}
				else
				{
					DLog.v("keepsake data returned null");
				}
				try
				{
					DLog.v("Trying to decode returned data, scale 1");
					resultPhoto = decodeByteArray(resultPhotoBytes, 1);
		            state = State.S3_WAIT_SAVE;
				} catch(OutOfMemoryError err)
				{
					try
					{
						DLog.v("Trying to decode returned data, scale 2");
						resultPhoto = decodeByteArray(resultPhotoBytes, 2);
			            state = State.S3_WAIT_SAVE;
					} catch (OutOfMemoryError err2)
					{
						try
						{
							DLog.v("Trying to decode returned data, scale 4");
							resultPhoto = decodeByteArray(resultPhotoBytes, 4);
				            state = State.S3_WAIT_SAVE;
						} catch (OutOfMemoryError err3)
						{
							DLog.v("Out of memory decoding result");
							state = State.S1_WAIT_SUBMIT;
							Popup.popup(this, "Error downloading image", 
									"An error occurred while downloading your image.  Please try again later.");
						}
					}
				}
			}
			else
			{
				Popup.popup(this, "Error downloading image", Connection.errorPopupMessage(connection.code));
				AnalyticsManager.errorRequest(this.analyticsKeyRequest, connection.code);
				state = State.S1_WAIT_SUBMIT;
			}
		}
		else
		{
			Popup.popup(this, "Error submitting image", 
					"Unable to send your image.  Please try another image or try again later.");
			state = State.S1_WAIT_SUBMIT;
		}
		
		postPopulateState();
		super.postHideSpinner();
	}
	
	/**
	 * Example: 1600x1200 gives ratio 0.75, width 1000 and height 750. A width of exactly 1000 is
	 * rescaled to the same size, and narrower photos are returned as they are. Because of the >=
	 * test, the min always yields MAX_IMAGE_WIDTH.
	 */
	private static Bitmap compressUserPhoto(Bitmap source)
	{
		Bitmap b = source;
		// A photo that could not be decoded stays null
		if (source != null && source.getWidth() >= MAX_IMAGE_WIDTH)
		{
			float ratio = (float)source.getHeight() / (float)source.getWidth();
			int width = Math.min(source.getWidth(), MAX_IMAGE_WIDTH);
			int height = (int)((float)width * ratio);
			b = Bitmap.createScaledBitmap(source, width, height, false);
		}
		return b;
	}
	
	private void saveResultImage()
	{
		// The state changes without a redraw, so the buttons keep their S3 look until the worker
		// posts one; onClick ignores both buttons in S4.
		state = State.S4_SAVING;
		super.showSpinner();
		String minorType = getResources().getString(R.string.analytics_event_minor_keepsake_save);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minorType);
		new Thread()
		{
			public void run()
			{
				saveResultImageSync();
			}
		}.start();
	}
	
	private void saveResultImageSync()
	{
		// This local String shadows the State field; the end of the method uses this.state to
		// reach the field.
		String state = Environment.getExternalStorageState();
		DLog.v("...External Storage state: " + state);
		boolean mExternalStorageAvailable = false;
	    boolean mExternalStorageWriteable = false;

	    if (Environment.MEDIA_MOUNTED.equals(state)) 
	    {
	        // We can read and write the media
	        mExternalStorageAvailable = mExternalStorageWriteable = true;
	    } 
	    else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
	    {
	        // We can only read the media
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
	    } 
	    else 
	    {
	        // Any other state: treat the media as neither readable nor writeable
	    	mExternalStorageAvailable = mExternalStorageWriteable = false;
	    }
	    
	    if (mExternalStorageAvailable && mExternalStorageWriteable)
	    {
			File root = Environment.getExternalStorageDirectory();
	    	File path = new File(root, this.getResources().getString(R.string.media_directory_name));
	    	
			String time_now = String.valueOf(System.currentTimeMillis());
			// Named "image" plus the current time in milliseconds, so saves made at different
			// times get different names.
			File file = new File(path, "image"+time_now+".jpg"); 
			try
			{
	            // The result of mkdirs is not checked. If the folder is missing, FileOutputStream
	            // throws FileNotFoundException, which the IOException catch handles.
	            path.mkdirs();
	            DLog.v("...Attempting to save file to : " + file.getAbsolutePath());
	            OutputStream os = new FileOutputStream(file);
	            try {
	            	os.write(resultPhotoBytes);
	            } finally {
	            	os.close();
	            }
	        	// Scanning makes the new file visible to media apps such as the gallery.
	        	new MediaFileScanner(this, file).scanFile();
	        	Popup.popupAndPop(this, "Image saved", "Image saved successfully!");
	        } catch (IOException e) 
	        {
	            // Unable to create file, likely because external storage is
	            // not currently mounted.
	        	DLog.v("ExternalStorage Error writing " + file + ": " + e.getMessage());
	        	Popup.popup(this, "Unable to Save Image", "There was a problem saving your image.  Please try again.");
	        }
	    }
	    else 
	    {
	         // Cannot save to external storage. This may occur if media is 
	         // currently mounted to a PC or otherwise unmounted
	    	DLog.v("Device storage media unavailable: state:" + state);
	    	Popup.popup(this, "Unable to Save Image", 
	    			"Device storage media is currently unavailable.  Please check your removable media card and try again.");
	    }
	    // Back to S3, so a failed save can be tried again or the keepsake reset
	    this.state = State.S3_WAIT_SAVE;
	    postPopulateState();
	    super.postHideSpinner();
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_keepsake;
	}
}
