package indian.plusone.phone.launcher.thstore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Finds the launcher that applies the theme, and opens its store page.
 */
public class ThemeUtilities {

	/**
	 * The apply button hands the theme to this package, and only when it is installed.
	 */
	public static final String LAUNCHER_PACKAGE = "indian.plusone.phone.launcher";

	private static final ThemeUtilities INSTANCE = new ThemeUtilities();

	public static ThemeUtilities get() {
		return INSTANCE;
	}

	/**
	 * Flag 0 asks for no extra details. Only NameNotFoundException gives false; any other
	 * exception reaches the caller.
	 */
	public boolean isLauncherInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(LAUNCHER_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the store app on the package's page, or its web page where no store app is installed.
	 */
	public static void openMarketPackage(Activity activity, String packageName) {
		// The market: scheme needs a store app. Without one, startActivity throws
		// ActivityNotFoundException and the https page opens instead.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
