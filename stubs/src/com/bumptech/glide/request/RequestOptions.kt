// Stand-in for Glide's RequestOptions: the stand-in never caches.
package com.bumptech.glide.request

import com.bumptech.glide.load.engine.DiskCacheStrategy

class RequestOptions {
    /**
     * The strategy is ignored here, unlike Glide, which sets it.
     */
    fun diskCacheStrategy(strategy: DiskCacheStrategy) = this
}
