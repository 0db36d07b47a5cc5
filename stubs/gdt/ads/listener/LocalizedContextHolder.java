// Stand-in for Flutter's localization plugin: its context, and the Locale of a language code
// such as "en", "zh-CN" or "zh_Hans_CN".
package gdt.ads.listener;

import android.content.Context;
import java.util.Locale;

public class LocalizedContextHolder {
    public Context context;

    public LocalizedContextHolder(Context context) {
        this.context = context;
    }

    public static Locale localeOf(String languageCode) {
        return Locale.forLanguageTag(languageCode.replace('_', '-'));
    }
}
