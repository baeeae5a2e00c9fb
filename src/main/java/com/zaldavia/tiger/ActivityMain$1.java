package com.zaldavia.tiger;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.appbrain.AppBrain;

/**
 * Each action swallows its exceptions, so a failed launch or ad call leaves the screen unchanged.
 */
final class ActivityMain$1 implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		// Every view registered with this listener is a Button. The cast sits outside the try
		// blocks, so any other view would throw.
		switch (((Button) v).getId()) {
		case R.id.main_setting_btn:
			try{
			activity.startActivity(new Intent(activity, ActivitySetting.class));
			}catch(Exception e){
				
			}
			break;
			
		case R.id.main_use_btn:
			try{
			// API 16 and later can open this wallpaper's preview directly. Older versions get the
			// general chooser, with a toast naming the app to pick. Both paths finish the main
			// activity after launching.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				Intent intent = new Intent();
				ComponentName componentName = new ComponentName(activity, LiveWallpaper.class);
				intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
				intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);
				activity.startActivity(intent);
				activity.finish();
			} else {
				Toast.makeText(activity, "Please Choose [" + activity.getText(R.string.app_name)
						+ "]", 5).show();
				Intent intent = new Intent();
				intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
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
	ActivityMain$1(ActivityMain activity) {
		this.activity = activity;
	}

	final ActivityMain activity;
}
