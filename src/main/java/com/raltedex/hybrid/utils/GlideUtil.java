/*
 * Starts a Glide request for a URL using the xUtils application context, so the request follows
 * the app's lifecycle rather than an activity's.
 */
package com.raltedex.hybrid.utils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import org.xutils.x;

public class GlideUtil {
    public static DrawableTypeRequest<String> load(String url) {
        return Glide.with(x.app()).load(url);
    }
}
