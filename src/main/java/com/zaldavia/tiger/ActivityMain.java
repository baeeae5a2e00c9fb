/*
 * Main launcher screen: it measures the display, inflates the layout, wires four buttons to one
 * shared ButtonClickListener and puts a banner ad into the layout's ad container. The resume,
 * pause and destroy callbacks pass through to that ad view unless adsDisabled is set. onStart and
 * onStop open and close a FlurryAgent analytics session. The listener picks an action by the
 * clicked view's id: the settings screen, the live wallpaper picker, the AdList screen or an
 * AppBrain interstitial.
 */
package com.zaldavia.tiger;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ActivityMain extends Activity{
	Button settingButton , useButton,devButton,wallButton;
	boolean adsDisabled = false;
	private View.OnClickListener  clickListener = new ButtonClickListener(this);
	int screenSize;
	String packageName;
	
	 AdView adView;
	 LinearLayout adContainer;
	 AdRequest adRequest;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		packageName = this.getPackageName();

		
		 DisplayMetrics metrics = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 // Integer division of densityDpi by 3, so 480 dpi gives 160; the static field is shared,
		 // and ActivitySetting writes the same value.
		 AppLinks.densityScale = metrics.densityDpi/3;
		
		int theWidth = metrics.widthPixels;
		int theHeight = metrics.heightPixels;
		 // Keeps the shorter side, so 1080x1920 gives 1080; it becomes the ad container's minimum
		 // width below.
		 screenSize = theWidth<theHeight?theWidth:theHeight;
		// The layout must be set before the findViewById calls that follow, or they find no views.
		setContentView(R.layout.main);
        adContainer=(LinearLayout)this.findViewById(R.id.adview_id);
        adContainer.setMinimumWidth(screenSize);
		settingButton = (Button) findViewById(R.id.main_setting_btn);
		useButton = (Button) findViewById(R.id.main_use_btn);
		devButton = (Button) findViewById(R.id.app_devid);
		wallButton = (Button) findViewById(R.id.app_wall);
		
		settingButton.setOnClickListener(clickListener);
		useButton.setOnClickListener(clickListener);
		devButton.setOnClickListener(clickListener);
		wallButton.setOnClickListener(clickListener);
		
		// Initialize the AppBrain API.
        AppBrain.initApp(this);
		
		 // The ad view is added to the container, then given its unit id and size before loadAd
		 // starts the request.
		 adView = new AdView(this);
		 adContainer.addView(adView);
		 adView.setAdUnitId("YOUR_AD_UNIT_ID");
		 adView.setAdSize(AdSize.BANNER);
		// Create an ad request.
		 adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		 adView.loadAd(adRequest);
	}
	
	 @Override
	  public void onResume() {
		  super.onResume();
		  // adView is always created in onCreate, so it exists here whenever this branch runs.
		  if(!adsDisabled){
		   adView.resume();
		  }
	 }
	 
	 @Override
	 public void onPause() {
		 if(!adsDisabled){
		  adView.pause();
		 }
		 super.onPause();
	}
	 @Override
	 protected void onDestroy() {
		 // Math.random() lies in [0,1), so r lies in [0,3) and truncates to 0, 1 or 2 with equal
		 // chance; only 1 shows the interstitial, as with r=1.7.
		 double r=Math.random()*3;
		if((int)r==1){
			AppBrain.getAds().showInterstitial(this);
		}
	  if(!adsDisabled){
	   adView.destroy();
	  }
	  super.onDestroy();
	 }
	 
		@Override
	    protected void onStart() {
	            super.onStart();
	            
	            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    }
	    
	    @Override
	    protected void onStop() {
	            FlurryAgent.onEndSession(this);
	            super.onStop();
	    }

	/**
	 * Static nested class that holds the activity explicitly; one instance serves all four
	 * buttons.
	 */
	static final class ButtonClickListener implements View.OnClickListener {

		@Override
		public final void onClick(View v) {
			// The cast to Button holds because only the four Buttons register this listener.
			switch (((Button) v).getId()) {
			case R.id.main_setting_btn:
				try{
				activity.startActivity(new Intent(activity, ActivitySetting.class));
				}catch(Exception e){
				
				}
				break;
			
			case R.id.main_use_btn:
				try{
				// On API 16 and later the system preview of this app's LiveWallpaper opens
				// directly; older systems get the generic chooser plus a toast naming the app to
				// pick. Both branches finish the main screen afterwards.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Intent intent = new Intent();
					ComponentName componentName = new ComponentName(activity, LiveWallpaper.class);
					intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
					activity.startActivity(intent);
					activity.finish();
				} else {
					Toast.makeText(activity, "Please Choose [" + activity.getText(R.string.app_name)
							+ "]", 5).show();
					Intent intent = new Intent();
					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					activity.startActivity(intent);
					activity.finish();
				}
				}catch(Exception e){
				
				}
				break;
			
			case R.id.app_devid:
				try{
				activity.startActivity(new Intent(activity, AdList.class));
				}catch(Exception e){}
				break;
			
			case R.id.app_wall:
				try{
				AppBrain.getAds().showInterstitial(activity);
				}catch(Exception e){}
				break;
			
			
			}
		}
		ButtonClickListener(ActivityMain activity) {
			this.activity = activity;
		}

		/**
		 * Set once by the constructor and used for every intent and toast above.
		 */
		final ActivityMain activity;
	}
}
