/*
 * Copies accelerometer X and Y into WallpaperRenderer's static sensorX and sensorY. With parallax
 * on, it drives the PARALLAX render source through the owner's touchActive latch. The first tilted
 * reading switches the source on. A return to calm clears the latch, and switches the source off
 * only in saving mode.
 */
package com.zaldavia.tiger;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.livewallpaper.RenderSource;
import com.livewallpaper.RenderThrottle;

final class SensorListener implements SensorEventListener
{
    final WallpaperRenderer owner;
    
    SensorListener(final WallpaperRenderer owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onSensorChanged(final SensorEvent event) {
        // Only the accelerometer is handled, and only X and Y are stored.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only X and Y are written here; sensorZ, which the renderer also smooths, is left as
            // it is.
            WallpaperRenderer.sensorX = event.values[0];
            WallpaperRenderer.sensorY = event.values[1];
            if (owner.parallaxEnabled) {
                // Readings above 1 either way count as tilt. The latch calls setActive once per
                // tilt.
                if (Math.abs(WallpaperRenderer.sensorX) > 1.0f || Math.abs(WallpaperRenderer.sensorY) > 1.0f) {
                    if (!owner.touchActive) {
                        RenderThrottle.setActive(RenderSource.PARALLAX, true);
                        owner.touchActive = true;
                    }
                }
                else if (owner.touchActive) {
                    owner.touchActive = false;
                    if (owner.savingMode) {
                        RenderThrottle.setActive(RenderSource.PARALLAX, false);
                    }
                }
            }
        }
    }
    
    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }
}
