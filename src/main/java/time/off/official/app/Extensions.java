package time.off.official.app;

/**
 * The app's settings. URL points at this machine: the app's real site is not known here.
 */
public class Extensions {
	public static String URL = "http://localhost:8080/";
	public static String ExitToast = "برای خروج دوباره بازگشت را بزنید";
	public static String WaitingText = "لطفا صبر کنید...";
	/**
	 * Read through Config.DirRTL, ShowHeader and Zoom. Tests set RTL and Header directly and reset
	 * both after each test.
	 */
	static boolean RTL = true;
	static boolean Header = true;
	static boolean ZoomPage = true;

	public static boolean ShowHeader() {
		return Header;
	}

	public static boolean Zoom() {
		return ZoomPage;
	}
}
