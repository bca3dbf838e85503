package indian.plusone.phone.launcher.thstore;

/**
 * The launcher activity: the theme screen with this app's ad SDK id.
 */
public class MainActivity extends BaseThemeActivity {

	/**
	 * Tests start this class through the package's launch intent, not by name.
	 */
	@Override
	protected String getStartappId() {
		// Placeholder id of the ad SDK account.
		return "200000000";
	}
}
