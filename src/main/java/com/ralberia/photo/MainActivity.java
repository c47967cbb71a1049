/*
 * Hosts the photo pager, a page menu, background audio and a banner ad. onCreate builds the shared
 * PhotoImage, attaches ImagePagerFragmentAdapter to CustomViewPager, wires the controls in
 * setListeners and then restores page and audio state through getSavedInstance. The static
 * currentPage is the shared page index: the adapter, the prev and next buttons and the seek bar
 * all write it, and ImageDetailFragment reads it to pick image quality. Audio follows the
 * lifecycle, playing on resume when audioState is on, pausing on pause and stopping on destroy.
 * Page, toggle state and playback position are saved across recreation.
 */
package com.ralberia.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralberia.racingcar.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements AdListener{
	
	CustomViewPager customViewPager;
	private ImagePagerFragmentAdapter mAdapter;
	/**
	 * Static so that ImageDetailFragment's tap listener can reach it through hideMenu.
	 */
	public static LinearLayout menuLayout;
	static ImageButton menuButton;
	Button visitWebSite;
	TextView pageCurrent;
	SeekBar pageSeekBar;
	ImageButton musicOnOff; 
	Button prevButton;
	Button nextButton;
	
	ImageDetailFragment currentFragment;
	
	/**
	 * Key for the audio playback position saved across recreation.
	 */
	private final String CURRENTPOSITION = "msec";
	private final String CURRENTPAGE = "currentpage";
	private final String MUSICONOFF = "musiconoff";
	
	/**
	 * -1 until getSavedInstance or the adapter sets it.
	 */
	public static int currentPage = -1;
	/**
	 * Holds the user's music toggle, not whether audio is playing; onResume and
	 * onSaveInstanceState read it.
	 */
	private boolean audioState = true;
	private PhotoImage photoImage;
	
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		

        // Create an ad.
        adView = new AdView(this, AdSize.SMART_BANNER, Settings.adUnitId);
        adView.setAdListener(this);
        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest();
        adView.setGravity(Gravity.CENTER_HORIZONTAL);
        adView.loadAd(adRequest);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		MainActivity.menuButton = (ImageButton) findViewById(R.id.menu_button);
		MainActivity.menuLayout = (LinearLayout)findViewById(R.id.main_menu);
		visitWebSite = (Button) findViewById(R.id.visit_website);
		pageCurrent = (TextView) findViewById(R.id.page_current);
		pageSeekBar = (SeekBar) findViewById(R.id.page_seekbar);
		musicOnOff = (ImageButton) findViewById(R.id.musicOnOff);
		prevButton = (Button) findViewById(R.id.prev_button);
		nextButton = (Button) findViewById(R.id.next_button);
		
		// Must exist before the adapter is built, because the adapter's size field calls
		// photoImage.getSize() during construction.
		photoImage = new PhotoImage(getApplicationContext());
		photoImage.setMetrics(metrics);
		
		customViewPager = (CustomViewPager) findViewById(R.id.customViewPager);
		// Page margin is given in pixels.
		customViewPager.setPageMargin(30);
		
		mAdapter = new ImagePagerFragmentAdapter(getSupportFragmentManager());
		customViewPager.setAdapter(mAdapter);
		customViewPager.addView(adView);
		
		
		// Runs before getSavedInstance, so the musicOnOff handler is in place when
		// getSavedInstance clicks it, and the seek bar starts from currentPage as it stood then.
		setListeners();
		getSavedInstance(savedInstanceState);
	}

	
	private void getSavedInstance(Bundle savedInstanceState) {
		
		if (savedInstanceState != null) {
			// Music resumes from the saved position, paused through musicOnOff if it was off. A
			// fresh start plays from 0 and sets the page to 0.
			if(savedInstanceState.getInt(CURRENTPAGE) > -1){
				// A saved page of -1 means none was recorded; otherwise the pager jumps there and
				// currentPage matches it.
				customViewPager.setCurrentItem(savedInstanceState.getInt(CURRENTPAGE),true);
				currentPage = savedInstanceState.getInt(CURRENTPAGE);
			}
			photoImage.playBackgroundMusic(savedInstanceState.getInt(CURRENTPOSITION));
			// performClick runs the toggle handler, which pauses playing audio, sets audioState
			// false and shows the muted icon.
			if(!savedInstanceState.getBoolean(MUSICONOFF))
				musicOnOff.performClick();
		}else{
			photoImage.playBackgroundMusic(0);
			currentPage = 0;
		}	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// only play music if the user did not turn it off
		if(audioState)
			photoImage.audioPlayBack(AUDIO.PLAY);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses whatever audioState is, so onResume can restart playback only when the toggle is
		// on.
		photoImage.audioPlayBack(AUDIO.PAUSE);
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
	        adView.destroy();
	    }
		super.onDestroy();
		photoImage.audioPlayBack(AUDIO.STOP);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// getSavedInstance reads these three values back in the next onCreate.
		outState.putInt(CURRENTPOSITION, photoImage.getCurrentPosition());
		outState.putBoolean(MUSICONOFF, audioState);
		outState.putInt(CURRENTPAGE, currentPage);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Builds an ImageDetailFragment for each position and tracks the primary one; after each
	 * update it asks that fragment for a HIGH decode.
	 */
	public class ImagePagerFragmentAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Read once when the adapter is constructed, and used as the page count from then on.
		 */
		int size = photoImage.getSize();

		
		public ImagePagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return ImageDetailFragment.newInstance(position, photoImage);
		}

		@Override
		public int getCount() {
			return size;
		}
		
		 @Override
	     public void destroyItem(ViewGroup container, int position, Object object) {
	         super.destroyItem(container, position, object);
	         ImageDetailFragment frag = ((ImageDetailFragment)object);
	         // After the base class removes the fragment, its view is taken out of the container
	         // and its decoded bitmap is recycled.
	         container.removeView(frag.getView());
	         if(frag.drawable !=null )
	         	frag.drawable.getBitmap().recycle();
	         
	     }
		 
		 @Override
	     public Fragment instantiateItem(ViewGroup container, int position) {
	         res = true;
	         return (Fragment)super.instantiateItem(container, position);
	     }
		
		@Override
         public void setPrimaryItem(ViewGroup container, int position, Object object) {
             // Here you can finally say for sure that the fragment
             // is visible to the user.
             super.setPrimaryItem(container, position, object);
             // currentPage follows the shown page, and setProgress moves the seek bar, which fires
             // onProgressChanged to update the page label.
             currentFragment = ((ImageDetailFragment)object);
             currentPage = position;
             pageSeekBar.setProgress(position);
             if(currentPage == size)
             	res = true;
         }
		 
		 @Override
		 public void finishUpdate(ViewGroup container) {
			 super.finishUpdate(container);
			 // currentFragment stays null until the first setPrimaryItem.
			 if(currentFragment != null){
				 // Example: after a swipe from page 2 to page 3, fragment 3, built earlier at LOW,
				 // is now primary and setImageRes starts its HIGH decode here.
				 if(!currentFragment.imageQualityHigh)
					 currentFragment.setImageRes();
				 res = false;
			 }
		 }
		
	}
	
	boolean res = true;
	
	public void setListeners(){
		
		// The seek bar spans 0 to size-1; with 10 images the max is 9, and progress 0 reads Page 1
		// of 10.
		pageSeekBar.setMax(photoImage.getSize()-1);
		// On first launch currentPage is still -1, which SeekBar clamps to 0, so the label reads
		// Page 1.
		pageSeekBar.setProgress(currentPage);
		pageCurrent.setText("Page "+(pageSeekBar.getProgress()+1)+" of "+ photoImage.getSize());
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing true lets hideMenu open a hidden menu and close an open one.
				hideMenu(true);
			}
		});
		musicOnOff.setOnClickListener(new View.OnClickListener() {
			
			
			
			int drawableID;
			
			@Override
			public void onClick(View v) {
				// The choice depends on whether audio is actually playing, not on audioState.
				if(photoImage.isPlayingMusic()){
					audioState = false;
					photoImage.audioPlayBack(AUDIO.PAUSE);
					drawableID = R.drawable.volume_muted;
				}else{
					audioState = true;
					photoImage.audioPlayBack(AUDIO.PLAY);
					drawableID = R.drawable.volume_on;
				}
				musicOnOff.setImageResource(drawableID);
			}
		});
		visitWebSite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.webSite));
				browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(browserIntent);
			}
		});
		
		prevButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPage--;
				// Stays on the first page: from 0 the decrement gives -1, which is reset to 0.
				if(currentPage == -1)
					currentPage = 0;
				customViewPager.setCurrentItem(currentPage, true);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPage++;
				// Example: with 10 pages at index 9, the increment gives 10, which is clamped back
				// to 9.
				if(currentPage > mAdapter.getCount()-1)
					currentPage = mAdapter.getCount()-1;
				customViewPager.setCurrentItem(currentPage, true);
			}
		});
		
		
		
		pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
	        // Stays -1 until the bar first changes, so releasing it before any change leaves the
	        // pager alone.
	        int currentProgress = -1;
			
	        public void onProgressChanged(SeekBar seekBar,  
	                int progress, boolean fromUser) { 
	        	
	        	// Fires both for user drags and for setProgress calls from setPrimaryItem, so the
	        	// label tracks both.
	        	currentProgress = progress;
	        	int index = currentProgress + 1;
	        	pageCurrent.setText("Page "+index+" of "+ photoImage.getSize());
	        	
	        } 
	 
	        public void onStartTrackingTouch(SeekBar seekBar) { 
	        	
	        } 
	 
	        public void onStopTrackingTouch(SeekBar seekBar) { 
	        	// The pager moves only when the drag is released, not while dragging.
	        	if(currentProgress != -1){
	        		customViewPager.setCurrentItem(currentProgress, true);
	        		MainActivity.currentPage = currentProgress;
	        	}
	        } 
        });
			
	}
	

	public static void hideMenu(boolean allowShow){
		int drawableIDButton;
		// The menu opens only when it is hidden and allowShow is true; every other case hides it.
		if(menuLayout.getVisibility() == View.GONE && allowShow){
			menuLayout.setVisibility(View.VISIBLE);
			drawableIDButton = R.drawable.navigation_cancel;

		}else{
			menuLayout.setVisibility(View.GONE);
			drawableIDButton = R.drawable.menu_gray;
		}
		
		// The button shows the cancel icon while the menu is open and the menu icon while it is
		// closed.
		menuButton.setImageResource(drawableIDButton);
	}


	/**
	 * None of the AdListener callbacks react to ad events.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		
	}


	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		
	}


	@Override
	public void onLeaveApplication(Ad ad) {
		
	}


	@Override
	public void onPresentScreen(Ad ad) {
		
	}


	@Override
	public void onReceiveAd(Ad ad) {
		
	}
	
	

}
