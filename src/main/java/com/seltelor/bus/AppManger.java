/*
 * Keeps one shared object that holds an app Context and the DrawingView, and turns the view's
 * drawing cache into JPEG files. SaveDialog asks the user, saves the image into the public
 * Pictures directory under a timestamp name, asks the media scanner to index it and opens it in a
 * viewer. shareSocial writes a randomly named copy under a folder on external storage and hands it
 * to a share chooser. setDrawView must be called before either path runs. It also holds a check
 * for Fibonacci numbers.
 */
package com.seltelor.bus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.seltelor.patterndraw.DrawingView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Random;

public class AppManger {
	/**
	 * Created eagerly, and getInstance returns this same object, so a context or view set through
	 * it is seen by every caller.
	 */
	public static AppManger appman = new AppManger();
	/**
	 * setAppContext sets this only while it is still null, whereas setApplicationContext always
	 * overwrites it; the toasts and media-scan broadcast in savePhoto read it.
	 */
	private Context mContext;
	private String FOLDER = "/kiddraw/"; // The folder where images are saved
	private int FORMAT = 1;
	private DrawingView drawView;
	/**
	 * Uses the rule that w is a Fibonacci number exactly when 5w²+4 or 5w²−4 is a perfect square;
	 * inputs of 3 or less return false. For w=5, 5·25−4=121=11², so true; for w=6, neither 184 nor
	 * 176 is a square, so false.
	 */
	public boolean isFib(int w) {
		double X1, X2;
		boolean bFound = false;
		if(w > 3)
		{
			X1 = 5*Math.pow(w,2) + 4;
			X2 = 5*Math.pow(w,2) - 4;
			// A truncated root squared back equals the value only when the value is a perfect
			// square.
			long X1_sqrt = (long)Math.sqrt(X1);
			long X2_sqrt = (long)Math.sqrt(X2);
			bFound = (((X1_sqrt*X1_sqrt) == (X1)) || ((X2_sqrt*X2_sqrt) == (X2)));
		}
		return bFound;
	}
	public void setAppContext(Context context) {
		if(mContext == null)
			this.mContext = context;
	}
	public void setDrawView(DrawingView draw) {
		drawView = draw;
	}
	public static AppManger getInstance() {
		return appman;
	}
	public void setApplicationContext(Context context) {
		this.mContext = context;
	}
	public Context getApplicationContext() {
		return this.mContext;
	}
	/**
	 * drawView must have been set through setDrawView before Yes is pressed.
	 */
	public void SaveDialog (final Context ctx) {
		// save drawing
		AlertDialog.Builder saveDialog = new AlertDialog.Builder(ctx);
		saveDialog.setTitle("Save painting");
		saveDialog.setMessage("Do you want to save this painting?");
		saveDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				//save drawing
				drawView.setDrawingCacheEnabled(true);
				String path = Environment.getExternalStorageDirectory().toString();
				File ifile = new File(path + FOLDER);
				if (!ifile.exists()) {ifile.mkdir();}
				//attempt to save
				Bitmap b = drawView.getDrawingCache();
				// savePhoto returns the saved path, or null after showing a toast, and only a real
				// path is opened in a viewer.
				String saved = savePhoto(b);
				if (saved != null)
					startIntentView(ctx,saved);
				// Frees the cached bitmap so the next save captures the view afresh.
				drawView.destroyDrawingCache();}
				});
		saveDialog.setNegativeButton("No",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.cancel();
			}
		});
		saveDialog.show();
	}
	private  void startIntentView(Context mContext, String path)
	{
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*"); 
	    mContext.startActivity(intent);
	}
	private String pathshare="";
	public void shareSocial(Context ctx)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		// A null link means writing the file failed, so no chooser is shown.
		String link = getLinkImage();
		if (link == null)
			return;
		File imageFileToShare = new File(link);
		Uri uri = Uri.fromFile(imageFileToShare);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		ctx.startActivity(Intent.createChooser(share, "share"));
	}
	/**
	 * Writes the drawing cache as a JPEG at quality 95 into the kiddraw folder on external
	 * storage, named 1 to 100 (e.g. 42.jpg). It keeps the path in pathshare and returns it.
	 */
	protected String getLinkImage()
	{
		//save drawing
		drawView.setDrawingCacheEnabled(true);
		String path = Environment.getExternalStorageDirectory().toString();
		File ifile = new File(path + FOLDER);
		ifile.mkdir();
		//save
		Bitmap b = drawView.getDrawingCache();
		try {
			String uiRand = String.valueOf(randInt(1,100));
			try (FileOutputStream out = new FileOutputStream(ifile.getPath() + "/" + uiRand+".jpg")) {
				b.compress(Bitmap.CompressFormat.JPEG, 95, out);
			}
			pathshare = ifile.getPath() + "/" + uiRand+".jpg";
		}
		catch (Exception e)
		{
        	// On failure, null is returned and nothing is shared.
        	Toast.makeText(mContext, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        	return null;
		}
		return pathshare;
	}
	public  static int randInt(int min, int max) {
	    Random rand = new Random();
	    // nextInt(max-min+1) yields 0 to max-min, so the result spans min to max inclusive; for 1
	    // and 100, 0..99 becomes 1..100.
	    return rand.nextInt((max - min) + 1) + min;
	}
	 /**
	  * Saves at full JPEG quality, named from the current time, then requests a media scan; any
	  * exception yields null.
	  */
	 private  String savePhoto(Bitmap bmp){
		 String path = Environment.getExternalStoragePublicDirectory(
			        Environment.DIRECTORY_PICTURES).getPath();
		 Calendar c = Calendar.getInstance();
		 // Fields are padded to two digits and joined without separators; Calendar.MONTH counts from 0.
		 String date = fromInt(c.get(Calendar.MONTH))+fromInt(c.get(Calendar.DATE))+fromInt(c.get(Calendar.YEAR))+fromInt(c.get(Calendar.HOUR_OF_DAY))+fromInt(c.get(Calendar.MINUTE))+fromInt(c.get(Calendar.SECOND));
		 
	        File imageFileName = new File(path , date + ".jpg");
	        try(FileOutputStream out = new FileOutputStream(imageFileName)){
	        
	          bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
	          out.flush();
	          out.close();
	          // The scan is requested only after the file is fully written and closed.
	          scanPhoto(imageFileName.toString());
	        }catch(Exception e){
	          e.printStackTrace();
	          Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
	          return null;
	        }
	        return  imageFileName.toString();
	    }

	 private String fromInt(int val)
	 {
		 // Pads to two digits: 7 gives "07", 12 stays "12".
		 return val < 10 ? "0" + val : String.valueOf(val);
	 }
	 private void scanPhoto(String imageFileName){
	      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	      File f = new File(imageFileName);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
	    // Needs the stored application context, which must be set before any save.
	    getApplicationContext().sendBroadcast(mediaScanIntent);
	    }
}
