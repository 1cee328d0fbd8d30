package com.mivorio.dev700274.app1028107;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

@SuppressWarnings("unused")
public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(GlideBuilder builder) {
		// Prefers ARGB_8888 decoding, which uses four bytes per pixel and keeps alpha.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
