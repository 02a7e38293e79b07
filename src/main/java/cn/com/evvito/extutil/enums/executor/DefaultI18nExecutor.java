/*
 * Finds a localized row for the supplied enum in a cache keyed by the enum's canonical class name,
 * matching rows on their "code" value, and wraps the row as an ExtEnum. execute never reads the
 * locale; DefaultResourceExecutor uses it when filling the cache through setEnumsCache.
 */
package cn.com.evvito.extutil.enums.executor;

import cn.com.evvito.extutil.enums.Executable;
import cn.com.evvito.extutil.enums.ExtEnum;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

public abstract class DefaultI18nExecutor<T extends ExtEnum, R extends ExtEnum> implements Executable<T, R> {

    /**
     * Read once when the class is initialized; later changes to the JVM default are not seen.
     */
    private static final Locale DEFAULT = Locale.getDefault();

    private Locale locale;

    private Map<String, List<Map<String, Object>>> enumsCache;


    public DefaultI18nExecutor() {
        this.locale = DEFAULT;
    }

    public DefaultI18nExecutor(Locale locale) {
        if (locale != null) {
            this.locale = locale;
        } else {
            this.locale = DEFAULT;
        }
    }

    @Override
    public R execute(Supplier<T> supplier) {
        T t = supplier.get();
        // The cache must be set before execute is called, otherwise this throws
        // NullPointerException.
        List<Map<String, Object>> maps = this.enumsCache.get(t.getClass().getCanonicalName());
        if (maps == null) {
            return null;
        }
        for (Map<String, Object> map : maps) {
            // The first row whose code equals the enum's code wins; no match, or no rows for the
            // class, gives null.
            if (t.getCode().equals(map.get(ExtEnum.CODE))) {
                // The returned enum reads straight from the cached row, so later changes to that
                // row show through.
                return (R) new ExtEnum() {
                    @Override
                    public Object apply(Object o) {
                        return map.get(o);
                    }
                };
            }
        }
        return null;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Unlike the constructor, a null locale is stored as given.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Map<String, List<Map<String, Object>>> getEnumsCache() {
        return enumsCache;
    }

    public void setEnumsCache(Map<String, List<Map<String, Object>>> enumsCache) {
        this.enumsCache = enumsCache;
    }
}
