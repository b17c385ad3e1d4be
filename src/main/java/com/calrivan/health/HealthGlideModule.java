package com.calrivan.health;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp from it.
 */
@GlideModule
public final class HealthGlideModule extends AppGlideModule {

    /**
     * No library modules are declared in the manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
