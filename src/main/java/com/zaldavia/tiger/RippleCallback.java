/*
 * Runnable that sets WallpaperState.scrollReady back to true so scrolling can resume and, in
 * saving mode, also switches the SCROLL render source off.
 */
package com.zaldavia.tiger;

import com.livewallpaper.RenderSource;
import com.livewallpaper.RenderThrottle;
import com.livewallpaper.WallpaperState;

final class RippleCallback implements Runnable
{
    final WallpaperRenderer owner;
    
    RippleCallback(final WallpaperRenderer owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        WallpaperState.scrollReady = true;
        if (this.owner.savingMode) {
            RenderThrottle.setActive(RenderSource.SCROLL, false);
        }
    }
}
