/*
 * Fills the cache once, at construction: loads the resource bundle at path for the resolved
 * locale, reads the string under key, and lets the caller's function parse it into
 * class-name-to-rows.
 */
package cn.com.evvito.extutil.enums.executor;

import cn.com.evvito.extutil.enums.ExtEnum;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Function;

public class DefaultResourceExecutor<T extends ExtEnum, R extends ExtEnum> extends DefaultI18nExecutor<T, R> {

    public DefaultResourceExecutor(String path, String key, Locale locale, Function<String, Map> function) {
        super(locale);
        // getLocale is read so a null locale argument falls back to the default; a missing bundle
        // or key throws MissingResourceException.
        ResourceBundle messages = ResourceBundle.getBundle(path, super.getLocale());
        Map<String, List<Map<String, Object>>> enums = function.apply(messages.getString(key));
        super.setEnumsCache(enums);
    }
}
