// Stand-in for the ad SDK's splash settings: only the theme and the custom screen that the app sets.
package com.startapp.sdk.ads.splash;

public class SplashConfig {

    public enum Theme {
        USER_DEFINED
    }

    private Theme theme;
    private int customScreen;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setCustomScreen(int layout) {
        this.customScreen = layout;
        return this;
    }

    public int getCustomScreen() {
        return theme == Theme.USER_DEFINED ? customScreen : 0;
    }
}
