package com.ralbetec.jalnoren.analysis.aiolos;

public final class R
{
	private R()
	{
	}

	public static final class string
	{
		public static final int app_name = 2131951675;
		public static final int bb_app_language = 2131951696;
		public static final int library_android_database_sqlcipher_author = 2131951875;
		public static final int library_android_database_sqlcipher_authorWebsite = 2131951876;
		public static final int library_android_database_sqlcipher_isOpenSource = 2131951877;
		public static final int library_android_database_sqlcipher_libraryDescription = 2131951878;
		public static final int library_android_database_sqlcipher_libraryName = 2131951879;
		public static final int library_android_database_sqlcipher_libraryVersion = 2131951880;
		public static final int library_android_database_sqlcipher_libraryWebsite = 2131951881;
		public static final int library_android_database_sqlcipher_licenseLink = 2131951882;
		public static final int library_android_database_sqlcipher_repositoryLink = 2131951883;

		private string()
		{
		}
	}
}
