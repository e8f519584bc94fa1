package com.jalnoren.cocos2dx;

public final class R {
	private R() {}

	public static final class string {
		private string() {}

		/**
		 * 应用名称
		 */
		public static final int app_name = 0x7f13003b;
	}
}
