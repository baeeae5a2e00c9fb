/*
 * Settings screen built from R.xml.settings, with a banner ad, a recommended-app list and handlers
 * for taps on keyed preferences. Any shared preference change sets WallpaperState.settingsChanged,
 * a flag shared through that class. Picking a custom image takes two steps: onPreferenceTreeClick
 * starts an image picker with request code 0, and onActivityResult writes a scaled copy into the
 * app's files directory and sets the WallpaperState flags. The hide-icon preference enables or
 * disables the ActivityMain component through PackageManager.
 */
package com.zaldavia.tiger;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.appbrain.AppBrain;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.livewallpaper.WallpaperState;

import java.io.File;

public class ActivitySetting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

	/**
	 * Static and reassigned by each onCreate; onPreferenceTreeClick reads the hide-icon value from
	 * it.
	 */
	public static SharedPreferences preferences = null;
	PreferenceCategory recommendedCategory;

	private String 					packageName;
	PackageManager packageManager;
	ComponentName mainComponent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageName = this.getPackageName();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 AppLinks.densityScale = metrics.densityDpi/3;
		// Unlike ActivityMain this keeps the longer side, so 1080x1920 gives 1920; the value later
		// picks the saved image size.
		screenSize =metrics.heightPixels>metrics.widthPixels?metrics.heightPixels:metrics.widthPixels;

		preferences = PreferenceManager.getDefaultSharedPreferences(ActivitySetting.this);
		// Registered here and unregistered in onDestroy.
		preferences.registerOnSharedPreferenceChangeListener(this);
		addPreferencesFromResource(R.xml.settings);
		// The layout supplies the adview_top container looked up below for the banner.
		setContentView(R.layout.adview_banners);
		recommendedCategory = (PreferenceCategory) findPreference("recommended_title");
		
		// The object is not kept; only its constructor's work with recommendedCategory matters
		// here.
		new RecommendedAppList(this, recommendedCategory, "noderce", 2);
		
		packageManager = getPackageManager();
        // Names the launcher activity whose enabled state the hide-icon preference toggles.
        mainComponent = new ComponentName(ActivitySetting.this, ActivityMain.class);
		
		
		 // Initialize the AppBrain API.
        AppBrain.initApp(this);
		adView=new AdView(this);
		LinearLayout adContainer=(LinearLayout)this.findViewById(R.id.adview_top);
		adContainer.addView(adView);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		
	}
	 /**
	  * 800 is only the value before onCreate replaces it with the measured longer side.
	  */
	 int screenSize = 800;
	 AdRequest adRequest;
	 AdView adView;
	 boolean adsDisabled = false;
	 @Override
	  protected void onResume() {
		  super.onResume();
		  if(!adsDisabled){
		   adView.resume();
		  }
		  // The same one-in-three interstitial chance as ActivityMain's onDestroy, here on every
		  // resume.
		  double r=Math.random()*3;
		  if((int)r==1){
			  AppBrain.getAds().showInterstitial(this);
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
	   getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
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
	
	
	 @Override
	 protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);

	     // Code 0 matches the picker started in onPreferenceTreeClick; null data returns without
	     // touching any flag.
	     if(requestCode ==0){
	         if(data!=null){
	       
	           Uri  selectedImageUri = data.getData();
	           String selectImagePath =ImageUtil.getPathFromUri(this, selectedImageUri); 
	           String filesPath = getFilesDir().getPath();
	           File selectedFile = new File(selectImagePath);
	           File savedFile = new File(filesPath + "/xxoo_p.jpg");
	           // Larger screens get a larger saved image
	           int maxSize = screenSize > 700 ? 1024 : 512;
	           Boolean okSaving;
	           // If the source path does not exist, okSaving is false and customImageSaved is left
	           // as it was; an older saved copy is deleted only when a new save is attempted.
	           if(selectedFile.exists()){
	               if(savedFile.exists()){
	                   savedFile.delete();
	               }
	               okSaving = ImageUtil.saveScaledImage(
	                   selectImagePath, savedFile, maxSize);
	           }else{
	               okSaving = false;
	           }
	           if(okSaving){WallpaperState.customImageSaved=true;}
	           // Set whenever data came back, even if saving failed.
	           WallpaperState.settingsChanged = true;
	         }
	     }
	     
	 }
	 
	 @Override
	 public void onSharedPreferenceChanged (SharedPreferences p,String key){
		 // Every key counts; neither the key nor the new value is inspected.
		 WallpaperState.settingsChanged = true;
		  
	 }
	 
	 
	 @Override
	 public boolean onPreferenceTreeClick(PreferenceScreen pref, Preference pre) {
		
		 // A preference without a key skips every branch and goes straight to the superclass.
		 if(pre.getKey()!=null){
			 
			 try{
				 if(pre.getKey().equals("load_image_key")){
					 Intent intent = new Intent();  
			         intent.setType("image/*");  
			         intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "image/jpeg", "image/png" });  
			         intent.setAction(Intent.ACTION_GET_CONTENT);  
			         startActivityForResult(intent, 0); 
				 }
				 }catch(Exception e){
	                 //不需要作任何动作
	                }
	             
			 
			 // Each key check has its own try block, so an exception in one branch does not stop
			 // the later checks.
			 try{
			///////////////////////////////Hide Icon///////////////////////////////////
			 if(pre.getKey().equals("settings_remove_icon_key")){
				 
				 // True disables the ActivityMain component and false re-enables it; DONT_KILL_APP
				 // keeps the running process alive through the change.
				 if (preferences.getBoolean("settings_remove_icon_key", false)) {
					 
					
					 
					 packageManager.setComponentEnabledSetting(mainComponent,
				                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				        
					 
				 }else{
					
					 
				     packageManager.setComponentEnabledSetting(mainComponent,
				                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				 }
				 
			 }
			 }catch(Exception e){}
			 
			
			 
		 ////////////////////////Recommended App top////////////////
		 
		 try{
		 if(pre.getKey().equals("more_free_apps_top")){
		     AppBrain.getAds().showInterstitial(this);
		 }
		 }catch(Exception e){}
		 
		 
		 	 try{
		         if(pre.getKey().equals("more_free_apps")){
		             AppBrain.getAds().showInterstitial(this);
		         }
		         }catch(Exception e){}
		         
		         
				 
		              try{
		         if(pre.getKey().equals("more_devid_apps")){
		            
		        	 // The developer page URL comes from AppLinks and opens with ACTION_VIEW.
		        	 Uri uri = Uri.parse (AppLinks.getDevPageUrl());  
		      		Intent intent = new Intent (Intent.ACTION_VIEW, uri);  
		      		startActivity(intent);
		         }}catch(Exception e){}
		                   
		                   
		                      try{
		         if(pre.getKey().equals("share_this_app")){
		        	 
		        	  
		     		Intent intent = new Intent(Intent.ACTION_SEND);
		     		intent.setType("text/plain");
		     		intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
		     		intent.putExtra(Intent.EXTRA_TEXT, AppLinks.getShareText(packageName));
		     		// The share text comes from AppLinks for this package, and the chooser title
		     		// is the app name.
		     		startActivity(Intent.createChooser(intent, getText(R.string.app_name)));
		         }
		                   }catch(Exception e){}
		                   
		                   
		                   
		                   	                      try{
		                   		         if(pre.getKey().equals("comment_this_app")){
		                   		            
		                   		        	 Uri uri = Uri.parse (AppLinks.getRateUrl(packageName));  
		                   		      		Intent intent = new Intent (Intent.ACTION_VIEW, uri);  
		                   		      		startActivity(intent);
		                   		         }}catch(Exception e){}
			 
		 } 
		 		              
		 		              
				
		 // The superclass runs after every tap, whichever branch matched, and its result is
		 // returned.
		 return super.onPreferenceTreeClick(pref, pre);

	 }
}
