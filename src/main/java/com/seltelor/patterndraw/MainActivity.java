/*
 * Runs a full-screen drawing screen with a randomly picked starting background, tool buttons and
 * StartApp ads. onCreate initialises the ad SDK, may show a splash, wires the buttons to onClick
 * and asks for eight native ads. nativeAdListener fills seven image slots once those ads arrive,
 * and the freeAppClick methods report taps on those slots. Save and share hand the canvas to the
 * AppManger singleton before calling it. The teach dialog picks one random picture per activity
 * instance and shows it again on later openings.
 */
package com.seltelor.patterndraw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.seltelor.bus.AppManger;
import com.seltelor.kidsdraw7days.R;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity implements OnClickListener {

	/**
	 * Static, so the count outlives the activity as long as the process lives; each onCreate,
	 * including the restart done by New, adds one.
	 */
	private static int countads = 0;

	private DrawingView drawView;
	private ImageButton btnChangeBG;
	private ImageButton btn_erase, btn_new, btn_save, btn_teach, btn_quit, btn_share;
	private ImageButton btn_undo, btn_redo;
	private Context mContext;

	/**
	 * Background index shared by setChangeBG and setTeachBG; setChangeBG keeps it in 0..6.
	 */
	private int vChangeBG = 0;
	/**
	 * Index of the teach picture; it is kept between dialog openings once blradomdialog is false.
	 */
	private int vTeachBG = 0;

	// khai bao quang cao
	private StartAppAd startAppAd = new StartAppAd(this);
	private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

	/**
	 * All seven are assigned together, and only when at least eight ads arrive, so they stay null
	 * until then; the click handlers check for that.
	 */
	private NativeAdDetails nativeAd1 = null;
	private NativeAdDetails nativeAd2 = null;
	private NativeAdDetails nativeAd3 = null;
	private NativeAdDetails nativeAd4 = null;
	private NativeAdDetails nativeAd5 = null;
	private NativeAdDetails nativeAd6 = null;
	private NativeAdDetails nativeAd7 = null;

	/**
	 * Null until onCreate looks them up, so an ad arriving earlier updates no views.
	 */
	private ImageView imgFreeApp1 = null;
	private ImageView imgFreeApp2 = null;
	private ImageView imgFreeApp3 = null;
	private ImageView imgFreeApp4 = null;
	private ImageView imgFreeApp5 = null;
	private ImageView imgFreeApp6 = null;
	private ImageView imgFreeApp7 = null;

	private AdEventListener nativeAdListener = new AdEventListener() {
		@Override
		public void onReceiveAd(Ad arg0) {
			// Index 0 is skipped; slots 1 to 7 take list entries 1 to 7.
			ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
			// indices 1..7 are used, so at least 8 ads are needed
			if (nativeAdsList.size() > 7) {

				nativeAd1 = nativeAdsList.get(1);
				nativeAd2 = nativeAdsList.get(2);
				nativeAd3 = nativeAdsList.get(3);
				nativeAd4 = nativeAdsList.get(4);
				nativeAd5 = nativeAdsList.get(5);
				nativeAd6 = nativeAdsList.get(6);
				nativeAd7 = nativeAdsList.get(7);
			}

			// Checking only the first is enough, because all seven are assigned in the same block.
			if (nativeAd1 != null) {
				nativeAd1.sendImpression(MainActivity.this);
				nativeAd2.sendImpression(MainActivity.this);
				nativeAd3.sendImpression(MainActivity.this);
				nativeAd4.sendImpression(MainActivity.this);
				nativeAd5.sendImpression(MainActivity.this);
				nativeAd6.sendImpression(MainActivity.this);
				nativeAd7.sendImpression(MainActivity.this);
				// update UI with Ad details
				if (imgFreeApp1 != null) {
					imgFreeApp1.setEnabled(true);
					imgFreeApp2.setEnabled(true);
					imgFreeApp3.setEnabled(true);
					imgFreeApp4.setEnabled(true);
					imgFreeApp5.setEnabled(true);
					imgFreeApp6.setEnabled(true);
					imgFreeApp7.setEnabled(true);

					imgFreeApp1.setImageBitmap(nativeAd1.getImageBitmap());
					imgFreeApp2.setImageBitmap(nativeAd2.getImageBitmap());
					imgFreeApp3.setImageBitmap(nativeAd3.getImageBitmap());
					imgFreeApp4.setImageBitmap(nativeAd4.getImageBitmap());
					imgFreeApp5.setImageBitmap(nativeAd5.getImageBitmap());
					imgFreeApp6.setImageBitmap(nativeAd6.getImageBitmap());
					imgFreeApp7.setImageBitmap(nativeAd7.getImageBitmap());
				}
			}

		}

		// A failed load leaves the slots as they were, empty or holding earlier ads.
		@Override
		public void onFailedToReceiveAd(Ad arg0) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SDK is set up and the splash requested before super.onCreate and before any content
		// is set.
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		// quang cao
		countads++;
		// With countads going 1, 2, 3 and so on over the process's life, the splash shows only on
		// the counts isFib accepts.
		if (AppManger.getInstance().isFib(countads)) {
			StartAppAd.showSplash(this, savedInstanceState, new SplashConfig()
					.setTheme(SplashConfig.Theme.SKY)
					.setLogo(R.drawable.changebg)
					.setAppName("Sample Painter"));
		}
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Full screen
		setContentView(R.layout.activity_main);

		mContext = this;

		btn_save = (ImageButton) findViewById(R.id.btSave);
		btn_erase = (ImageButton) findViewById(R.id.btn_erase);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		btn_new = (ImageButton) findViewById(R.id.btnNew);
		btn_teach = (ImageButton) findViewById(R.id.btnteach);
		btn_quit = (ImageButton) findViewById(R.id.btnQuit);
		// drawView must be found before setChangeBG runs, since that method draws on it.
		drawView = (DrawingView) findViewById(R.id.drawing);

		// random BG
		Random r = new Random();
		// nextInt(6) gives 0..5 and setChangeBG adds one first, so the start index is 1..6; for
		// example 5 becomes 6, which leaves the layout's own background.
		vChangeBG = r.nextInt(6);
		setChangeBG();

		btnChangeBG = (ImageButton) findViewById(R.id.btnChangebg);
		btnChangeBG.setOnClickListener(this);
		btn_erase.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_new.setOnClickListener(this);
		btn_teach.setOnClickListener(this);
		btn_quit.setOnClickListener(this);

		imgFreeApp1 = (ImageView) findViewById(R.id.imgFreeApp1);
		imgFreeApp2 = (ImageView) findViewById(R.id.imgFreeApp2);
		imgFreeApp3 = (ImageView) findViewById(R.id.imgFreeApp3);
		imgFreeApp4 = (ImageView) findViewById(R.id.imgFreeApp4);
		imgFreeApp5 = (ImageView) findViewById(R.id.imgFreeApp5);
		imgFreeApp6 = (ImageView) findViewById(R.id.imgFreeApp6);
		imgFreeApp7 = (ImageView) findViewById(R.id.imgFreeApp7);

		// Eight ads are asked for because the listener reads list indices 1 through 7.
		startAppNativeAd.loadAd(new NativeAdPreferences()
				.setAutoBitmapDownload(true).setAdsNumber(8),
				nativeAdListener);
	}

	/**
	 * Nothing is inflated, so the menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// user clicked paint
	public void paintClicked(View view) {
		drawView.setErase(false);
		String pattern = view.getTag().toString();
		drawView.setPattern(pattern);

	}

	/**
	 * Steps through seven states: 0 to 5 set bgk0 to bgk5, and 6 changes nothing, so the previous
	 * image stays. Tracing from 5: the index becomes 6 and bgk5 stays; the next call wraps to 0
	 * and sets bgk0.
	 */
	private void setChangeBG() {
		vChangeBG = (vChangeBG + 1) % 7;
		switch (vChangeBG) {
		case 0:
			drawView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bgk0));
			break;
		case 1:
			drawView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bgk1));
			break;
		case 2:
			drawView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bgk2));
			break;
		case 3:
			drawView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bgk3));
			break;
		case 4:
			drawView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bgk4));
			break;
		case 5:
			drawView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bgk5));
			break;
		case 6:
			break;
		default:
			drawView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bgk0));
			break;

		}
	}

	private void setTeachBG() {
		vChangeBG = (vChangeBG + 1) % 2;
		switch (vChangeBG) {
		case 0:
			drawView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bgk0));
			break;
		default:
			drawView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bgk0));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Shows a slider ad, then moves to the next background.
		case R.id.btnChangebg:
			StartAppAd.showSlider(this);
			setChangeBG();

			break;
		case R.id.btn_erase:
			drawView.setErase(true);
			break;
		// AppManger works on the view it holds, so the canvas is handed over before the save
		// dialog opens; share does the same.
		case R.id.btSave:
			AppManger.getInstance().setDrawView(drawView);
			AppManger.getInstance().SaveDialog(mContext);
			break;
		case R.id.btn_share:
			AppManger.getInstance().setDrawView(drawView);
			AppManger.getInstance().shareSocial(mContext);
			break;
		case R.id.btnteach:
			// Builds a new dialog on every tap; the picture is chosen from vTeachBG below.
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.teach);
			dialog.setTitle("How to draw");
			final ImageView teachimage =(ImageView) dialog.findViewById(R.id.teachimage);
			final ImageButton changeteach = (ImageButton) dialog.findViewById(R.id.btnChangeTeach);
			// Closing from the button also clears the random flag, though it is already false by
			// the time the dialog shows.
			changeteach.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
					blradomdialog = false;
					
				}
				
				
			});
			Random r = new Random();
			// A new index (0..13) is drawn only while the flag is true, which is the first opening
			// in this activity instance.
			if(blradomdialog)
				vTeachBG = r.nextInt(14);
			
			if(vTeachBG == 0)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d1));
			if(vTeachBG == 1)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d2));
			if(vTeachBG == 2)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d3));
			if(vTeachBG == 3)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d4));
			if(vTeachBG == 4)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d5));
			if(vTeachBG == 5)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d6));
			if(vTeachBG == 6)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d7));
			if(vTeachBG == 7)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d7));
			if(vTeachBG == 8)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d9));
			if(vTeachBG == 9)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d10));
			if(vTeachBG == 10)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d11));
			if(vTeachBG == 11)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d12));
			if(vTeachBG == 12)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d13));
			if(vTeachBG == 13)
				teachimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.d14));
			// Clearing the flag freezes the chosen picture for later openings.
			blradomdialog = false;
			dialog.show();
			break;
		case R.id.btnNew:

			AlertDialog.Builder newDialog = new AlertDialog.Builder(this);
			newDialog.setTitle("New");
			newDialog.setMessage("Do you want to create a new painting?");
			newDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Finishing and starting the same intent restarts the activity with a
							// blank canvas; the new instance runs onCreate again, so countads
							// grows, a new background is drawn and the teach flag is true again.
							finish();
							startActivity(getIntent());
						}
					});
			newDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// cancel
						}
					});
			newDialog.show();
			break;
		case R.id.btnQuit:

			AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
			quitDialog.setTitle("Quit");
			quitDialog.setMessage("Do you want to quit?");
			quitDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Sends the user to the home screen first, then shows the
							// interstitial, loads the next one and finishes this activity.
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);

							startAppAd.showAd(); // show the ad
							startAppAd.loadAd();

							finish();
						}
					});
			quitDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// cancel
						}
					});
			quitDialog.show();
			break;
		}
	}
	/**
	 * Instance field, so every new activity, including one started by New, starts with a fresh
	 * random teach picture.
	 */
	boolean blradomdialog = true;

	// ads
	@Override
	public void onResume() {
		super.onResume();
		// The ad object gets the resume and pause callbacks after the activity's own.
		startAppAd.onResume();
	}

	@Override
	public void onBackPressed() {
		// The ad object sees the back press before the activity handles it.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reports a tap on slot 1; before the ads arrive it does nothing. The six methods below do the
	 * same for slots 2 to 7.
	 */
	public void freeAppClick1(View v) {
		if (nativeAd1 != null)
			nativeAd1.sendClick(this);
	}

	public void freeAppClick2(View v) {
		if (nativeAd2 != null)
			nativeAd2.sendClick(this);
	}

	public void freeAppClick3(View v) {
		if (nativeAd3 != null)
			nativeAd3.sendClick(this);
	}

	public void freeAppClick4(View v) {
		if (nativeAd4 != null)
			nativeAd4.sendClick(this);
	}

	public void freeAppClick5(View v) {
		if (nativeAd5 != null)
			nativeAd5.sendClick(this);
	}

	public void freeAppClick6(View v) {
		if (nativeAd6 != null)
			nativeAd6.sendClick(this);
	}

	/**
	 * Slot 7 maps to list entry 7, the last of the eight ads requested.
	 */
	public void freeAppClick7(View v) {
		if (nativeAd7 != null)
			nativeAd7.sendClick(this);
	}
}
