// Ad SDK stand-in: constants the app passes to the SDK.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_3G = 3;

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
