// Stand-in for Glide's DiskCacheStrategy.
package com.bumptech.glide.load.engine

/**
 * Only NONE exists here, unlike Glide, which also offers ALL, DATA, RESOURCE and AUTOMATIC.
 */
enum class DiskCacheStrategy { NONE }
