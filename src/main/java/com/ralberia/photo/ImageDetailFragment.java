/*
 * Shows one pager image in a PhotoView, decoding it off the UI thread through ImageAsyncTask at
 * LOW or HIGH quality. The page index travels in the fragment arguments, but the PhotoImage sits
 * in a static field that newInstance overwrites, so every instance uses the last one passed. In
 * onActivityCreated the page equal to MainActivity.currentPage decodes HIGH and the others decode
 * LOW; setImageRes later upgrades a LOW page once. After a decode, the wallpaper button appears
 * for images PhotoImage reports as wallpapers, and a tap streams the asset into WallpaperManager.
 */
package com.ralberia.photo;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.ralberia.racingcar.R;

import java.io.IOException;
import java.io.InputStream;

public class ImageDetailFragment extends Fragment {

    /**
     * Bundle key for the page index; onCreate reads it back.
     */
    private static final String IMAGE_DATA_EXTRA = "resId";
    
    Button buttonSetAsWallPaper;
    PhotoView mPhotoView;   
    BitmapDrawable drawable;
    ProgressBar imageProgress;
    ImageAsyncTask task;
    /**
     * Set true as soon as a HIGH decode is started, which keeps setImageRes from starting a second
     * one.
     */
    boolean imageQualityHigh = false;
    
    private int mImageNum;
    /**
     * Static, so it is shared by all instances and replaced on each newInstance call.
     */
    static PhotoImage mPhotoImage;
    
    
    
    /**
     * The index goes in the arguments bundle, which the fragment manager keeps when it recreates
     * the fragment.
     */
    static ImageDetailFragment newInstance(int imageNum, PhotoImage photoImage) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putInt(IMAGE_DATA_EXTRA, imageNum);
        f.setArguments(args);
        
        mPhotoImage = photoImage;
        
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 when no arguments were set.
        mImageNum = getArguments() != null ? getArguments().getInt(IMAGE_DATA_EXTRA) : -1;
    }

    @Override
     public View onCreateView(LayoutInflater inflater,
             ViewGroup container,
             Bundle savedInstanceState) {
         // Inflate the layout for this fragment
		final View v = inflater.inflate(R.layout.image_detail_fragment, null);
		mPhotoView = (PhotoView)v.findViewById(R.id.fragmentImage);
		buttonSetAsWallPaper = (Button)v.findViewById(R.id.buttonSetAsWallPaper);
		mPhotoView.setOnPhotoTapListener(new PhotoTapListener());
		buttonSetAsWallPaper.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WallpaperManager wallPaperManager = WallpaperManager.getInstance(getActivity());
				try {
					// Reads the image straight from the asset for the wallpaper, not the scaled
					// drawable shown in mPhotoView.
					InputStream in = mPhotoImage.getImageFromAsset(mImageNum);
					wallPaperManager.setStream(in);
					in.close();
					Toast.makeText(getActivity(), "wallpaper set", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		 return v;
     }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Loading runs only under MainActivity with a PhotoImage set, because quality is chosen by
		// comparing against MainActivity.currentPage.
		if(MainActivity.class.isInstance(getActivity())){
			if(mPhotoImage != null ){  
				// Example: with currentPage 3, pages 2 and 4 built ahead of display decode LOW,
				// and page 3 decodes HIGH.
				if(mImageNum != MainActivity.currentPage){
					task = new ImageAsyncTask(QUALITY.LOW);
					task.execute(mImageNum);
					imageQualityHigh = false;
				}else{
					task = new ImageAsyncTask(QUALITY.HIGH);
					task.execute(mImageNum);
					imageQualityHigh = true;
				}
			}
			  
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Called by the adapter's finishUpdate for the current page; it does nothing once a HIGH
	 * decode has started.
	 */
	public void setImageRes(){
		if(!imageQualityHigh){
			task = new ImageAsyncTask(QUALITY.HIGH);
			task.execute(mImageNum);
			imageQualityHigh = true;
		}
	}

	/**
	 * The Integer passed to execute is ignored; doInBackground decodes the outer fragment's
	 * mImageNum at mQuality and onPostExecute puts the result in mPhotoView.
	 */
	public class ImageAsyncTask extends AsyncTask<Integer, Void, Drawable> {
		
		QUALITY mQuality;
		
		public ImageAsyncTask(QUALITY quality){
			this.mQuality = quality;
		}
		@Override
		protected void onPreExecute() {
			// Only HIGH decodes show the progress bar, which is looked up in the activity layout,
			// not the fragment view.
			if(mQuality != QUALITY.LOW){
				imageProgress = (ProgressBar)getActivity().findViewById(R.id.progressBarImage);
				imageProgress.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}
		
		@Override
		protected Drawable doInBackground(Integer... params) {
			// Once the fragment is no longer added, getResources can't be used, so no decode runs
			// and the previous drawable, or null, is returned.
			if(isAdded()) {
				drawable = new BitmapDrawable(getResources(), mPhotoImage.decodeBitmap(mImageNum,mQuality));
			}
			// The result is also kept in the drawable field, which the adapter's destroyItem reads
			// to recycle the bitmap.
			return drawable;
		}
		
		@Override
		protected void onPostExecute(Drawable result) {
			// A null result leaves the view and the progress bar untouched.
			if(result != null){
				mPhotoView.setImageDrawable(result);
				mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// imageProgress is set only by HIGH tasks, so it is null until one has run.
				if(imageProgress != null) 
					imageProgress.setVisibility(View.GONE);
				
				// The wallpaper button is shown only after a successful decode of an image that
				// isWallPaper accepts.
				if(mPhotoImage.isWallPaper(mImageNum) && buttonSetAsWallPaper != null){
					buttonSetAsWallPaper.setVisibility(View.VISIBLE);
				}
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		
	}
	
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// With false, hideMenu always hides the menu, so a tap on the photo closes the menu
			// but never opens it.
			MainActivity.hideMenu(false);
		}

	}
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the image so the view no longer holds the drawable.
		mPhotoView.setImageDrawable(null);
	}
	
	@Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
    public void onPause() {
        super.onPause();

    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

}
