/*
 * Loads a photo book's content from the app's assets and serves it by page position. At
 * construction it finds the asset folder named "pages" in any letter case, sorts its image files
 * into pages and wallpapers by the numbers Utils parses from their names, and appends the
 * wallpapers after the pages with new page numbers. An audio file in that folder becomes looping
 * background music, driven through one MediaPlayer. Images are opened by zero-based position and
 * decoded with a sample size derived from the screen metrics, so setMetrics must be called before
 * any decode.
 */
package com.ralberia.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoImage {

	private ArrayList<Photo> photoImages;
	private ArrayList<Photo> wallPapers;
	private final String PAGES_FOLDER = "pages";
	/**
	 * Holds the folder name exactly as listed, not lowercased, because it is the prefix used to
	 * open image and audio assets.
	 */
	private String pagesFolder = PAGES_FOLDER;
	private final String TAG = "PhotoImage";
  	private Context context;
  	private String backGroundMusic = null;
  	private static int MAX_HEIGHT = 2000;
	private static int MAX_WIDTH = 2000;
  	
  	
  
  	//Media Player
  	private MediaPlayer mediaPlayer;
  	/**
  	 * Read unconditionally by calculateBitmapSize, so decoding before setMetrics throws a
  	 * NullPointerException.
  	 */
  	private DisplayMetrics cMetrics;
  	public void setMetrics(DisplayMetrics metric){
  		this.cMetrics = metric;
  	}
  
  	
	/**
	 * Scans the assets right away, so the page list is filled before any getter is called.
	 */
	public PhotoImage(Context context) {
		this.context = context;
		getFilesFromAssets();
	}

    @SuppressLint("DefaultLocale")
	private void getFilesFromAssets(){
    	//Initialize ArrayList
    	photoImages = new ArrayList<Photo>();
    	wallPapers = new ArrayList<Photo>();
    	try{
    		// Lists the asset root and keeps scanning after a match, so a later folder that also
    		// matches replaces pagesFolder and adds its files too.
    		for (String folder : context.getAssets().list("")) {
    		    if (folder.toLowerCase().equals(PAGES_FOLDER)){
    		    	//Get the list of images from the folder
    		        pagesFolder = folder;
    		        getImages(folder);
    		    }
    		}
    	}
    	catch(IOException ex){
    		ex.printStackTrace();
    		Log.d(TAG, "Folder does not exist or Invalid folder name. (images or text)");
    	}
    }
    
    private void getImages(String folder){
    	try{
    		for (String text : context.getAssets().list(folder)) {
    			if (Utils.isImage(text)){
    				//Get the String Part for numbers;
    				int index = -1;
    				// Strips the extension, so "name.jpg" is looked up as "name".
    				String image = text.substring(0, text.indexOf('.'));
    				//Get the page number
    				if (Utils.getPageNumber(image) >= 0){
    					//Load the page image
    					int num = Utils.getPageNumber(image);
    					// Searches for an existing entry with the same number; if several match,
    					// index ends on the last one.
    					for (int i=0;i < photoImages.size();i++){ 
    						if (photoImages.get(i).getPageNumber()== num) index = i;
    					}
    					if (index < 0){
	    	    			Photo obj = new Photo();
	    	    			obj.setPageNumber(num);
	    	    			obj.setImageUrl(text);
	    	    			obj.setWallPaper(false);
	    	    			photoImages.add(obj);
	    	    		} else {
	    	    			// A second file with the same page number, such as a .jpg and a .png,
	    	    			// replaces the earlier file name.
	    	    			photoImages.get(index).setImageUrl(text);
	    	    		}
    				}
    				//Also check for the wallpaper
    				else if (Utils.getWallPaperNumber(image) >= 0){
    					//Load the wallpaper image
    					int num = Utils.getWallPaperNumber(image);
    					for (int i=0;i < wallPapers.size();i++){ 
    						// Reuses the same index variable, which is still -1 here because the
    						// page branch did not run for this file.
    						if (wallPapers.get(i).getPageNumber()== num) index = i;
    					}
    					if (index < 0){
	    	    			Photo obj = new Photo();
	    	    			obj.setPageNumber(num);
	    	    			obj.setImageUrl(text);
	    	    			obj.setWallPaper(true);
	    	    			wallPapers.add(obj);
	    	    		} else {
	    	    			wallPapers.get(index).setImageUrl(text);
	    	    		}
    				} else {
    	    			Log.d(TAG, "Invalid Page Number");
    	    		}

    			}
    			else if (Utils.isAudioFile(text)){
    				// Only the last audio file listed is kept.
    				backGroundMusic = text;
    			}
    		}
    		if (wallPapers != null && photoImages != null){
    			for (Photo wall : wallPapers){
    				// Wallpapers get numbers following the pages, so with 5 pages two wallpapers
    				// become pages 6 and 7.
    				wall.setPageNumber(photoImages.size()+1);
    				photoImages.add(wall);
    			}
    		}
    	}
    	catch(IOException ex){
    		ex.printStackTrace();
    		Log.d(TAG, "Images do not exist");
    	}
    }
	
    public ArrayList<Photo> getPhotoImages(){
    	return this.photoImages;
    }
    
    public int getSize(){
    	return photoImages.size();
    }
    
    public InputStream getImageFromAsset(int position){
    	InputStream is = null;
    	try{
    		if (getPhoto(position) != null){
    			is = context.getAssets().open(pagesFolder+"/"+getPhoto(position).getImageUrl());
    		}
    	}
    	catch(IOException ex){
    		ex.printStackTrace();
    	}
    	return is;
    }
    
    public boolean isWallPaper(int position){
    	// Indexes the list directly, unlike getPhoto, which matches on page number.
    	return photoImages.get(position).isWallPaper();
    }
    
    /**
     * Position 0 maps to page 1; returns null when no entry has that number.
     */
    private Photo getPhoto(int position){
    	Photo obj = null;
    	for (Photo photo : photoImages){
    		if (photo.getPageNumber() == (position+1)){
    			obj = photo;
    			break;
    		}
    	}
    	return obj;
    }
    
    /*
     * Play the background music
     * */
    public void playBackgroundMusic(int currentposition){
    	if (backGroundMusic != null) {
    		Log.d(PAGES_FOLDER, backGroundMusic);
    		try {
    			// The descriptor is closed once setDataSource has taken the offset and length.
    			AssetFileDescriptor afd = context.getAssets().openFd(pagesFolder+"/"+backGroundMusic);
    			mediaPlayer = new MediaPlayer();
    			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    			afd.close();
    			mediaPlayer.prepare();
    			mediaPlayer.start();
    			// Resumes from a millisecond offset, such as a value saved from
    			// getCurrentPosition.
    			mediaPlayer.seekTo(currentposition);
    			mediaPlayer.setLooping(true);
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    public int getCurrentPosition(){
    	return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }
    
    public boolean isPlayingMusic(){
    	return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }
    
    /**
     * Does nothing until playBackgroundMusic has created a player, and again after STOP, which
     * releases it.
     */
    public void audioPlayBack(AUDIO control){
    	if (mediaPlayer != null){
    		switch (control) {
				case PAUSE:
					mediaPlayer.pause();
					break;
				case STOP:
					mediaPlayer.stop();
					mediaPlayer.release();
					// Cleared so getCurrentPosition then returns 0 and isPlayingMusic returns
					// false.
					mediaPlayer = null;
					break;
				case PLAY:
					mediaPlayer.start();
					break;
				default:
					break;
			}
    	}
    }
    
    /*
     * Scale down the image.
     * */
	public synchronized Bitmap decodeBitmap(int imageNum, QUALITY quality){
		Bitmap bitmap = null;
		InputStream in = getImageFromAsset(imageNum);
		if (in != null){
			BitmapFactory.Options options = new BitmapFactory.Options();                    
			// The first pass reads only the image dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			options.inPurgeable = true;
			options.inSampleSize = calculateBitmapSize(options.outWidth, options.outHeight, quality);        


			BitmapFactory.decodeStream(in, null, options);
			options.inJustDecodeBounds = false;
			try {
				// The bounds pass consumed the stream, so a fresh one is opened for the real
				// decode.
				in.close();
				in = getImageFromAsset(imageNum);
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	public synchronized int calculateBitmapSize(int w, int h, QUALITY quality) {

		boolean bIsLandScape = false;
		if (w > h) {
			bIsLandScape = true;
		}

		// Targets a tenth of the screen; a 1080x1920 screen gives maximumW 108 and maximumH 192.
		int maximumH = cMetrics.heightPixels/10;
		int maximumW = cMetrics.widthPixels/10;

		int newHeight = 0, newWidth = 0;

		int sampleSizeInt = 1;

		if (quality == QUALITY.HIGH){
			newHeight = MAX_HEIGHT;
			newWidth = MAX_WIDTH;
			// BitmapFactory treats any sample size of 1 or less as 1, so HIGH decodes at full
			// size.
			sampleSizeInt = -2;

		} else if (quality == QUALITY.LOW) {
			sampleSizeInt = 6;
		} else {
			// Reached only for a null quality. With maximums 108x192, a 1000x2000 portrait image
			// has ratio 0.5 below 0.5625, so newWidth is 96.
			if (bIsLandScape) {

				float ratio = (float) h / w;
				float maxRatio = (float) maximumH / maximumW;
				if (ratio < maxRatio) {
					newWidth = maximumW;
				} else {
					newWidth = (w * maximumH) / (h);
				}

			} else {
				float ratio = (float) w / h;
				float maxRatio = (float) maximumW / maximumH;
				if (ratio < maxRatio) {
					newWidth = (w * maximumH) / h;
				} else {
					newWidth = maximumW;
				}
			}
			float result = (float) w / newWidth;
			// Rounds up, so 1000/96 ≈ 10.4 becomes a sample size of 11.
			sampleSizeInt = (int) Math.round(Math.ceil(result));
			
			Log.d(TAG, sampleSizeInt + " Sample Szie");

		}

		return sampleSizeInt;
	}
}
