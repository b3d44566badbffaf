/*
 * Maps distribution channels to numeric ids and keeps the chosen id through MainPrefs. saveChannel
 * always stores the Global channel's id, and loadChannel turns a stored id back into a
 * ChannelType, falling back to Global for unknown ids.
 */
package app.core;

import android.content.Context;

import app.core2.Logger;

public class Channel {

    public enum ChannelType {
        Global(0, "Global"),
        NineApps(1, "NineApps"),
        Baidu(2, "Baidu"),
        Qihu360(3, ""),
        YingYongBao(4, "YingYongBao"),
        WanDouJia(5, ""),
        Huawei(6, ""),
        Xiaomi(7, ""),
        Samsung(8, "Samsung"),
        Meizu(9, ""),
        Oppo(10, "Oppo"),
        Aptoide(11, "Aptoide"),
        Mobogenie(12, "Mobogenie"),
        Onemobile(13, "Onemobile"),
        Vivo(14, "Vivo");
        public int channelId;
        public String channelName;

        ChannelType(int channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }

    }

    public static ChannelType findGlobalChannel() {
        // Matches names case-insensitively. Entries with an empty name can never match, and only
        // Global carries this name, so both return paths yield Global.
        for (ChannelType channel : ChannelType.values()) {
            if (channel.channelName.equalsIgnoreCase("global")) {
                return channel;
            }
        }
        return ChannelType.Global;
    }

    public static void saveChannel(Context context) {
        MainPrefs.prefs.b(context, MainPrefs.Keys.PROMOTION_CHANNEL_ID, findGlobalChannel().channelId);
    }

    public static ChannelType loadChannel(Context context) {
        // The 0 passed beside the key equals Global's id, so this path and the final fallback
        // agree.
        int channelId = MainPrefs.prefs.a(context, MainPrefs.Keys.PROMOTION_CHANNEL_ID, 0);
        for (ChannelType channel : ChannelType.values()) {
            if (channel.channelId == channelId) {
                return channel;
            }
        }
        return ChannelType.Global;
    }

    static {
        Logger.forTag(Logger.tagName(""));
    }

}
