package com.BelbeVo.Warzone.resources;

public final class R {
	public static final class drawable {
		public static final int app_icon = 0x7f020053;
		public static final int ic_background = 0x7f020086;
		public static final int ic_foreground = 0x7f020087;
	}
}
