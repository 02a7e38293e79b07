/*
 * Tests attaching executors to constants through the wrapper's load and running them by executor
 * class. Four executors are covered: a caller-defined Echo, the adaptee executor, the i18n
 * executor fed a hand-built cache, and the resource executor that reads a bundle. A class with
 * nothing loaded, or with no matching row, gives null instead of throwing. Missing bundles or keys
 * are refused at construction.
 */
package cn.com.evvito.extutil.enums.executor;

import cn.com.evvito.extutil.enums.BEnum;
import cn.com.evvito.extutil.enums.EUtils;
import cn.com.evvito.extutil.enums.Executable;
import cn.com.evvito.extutil.enums.ExtEnum;
import cn.com.evvito.extutil.enums.Wrappers;
import com.google.gson.Gson;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.function.Function;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * 执行器的挂载与执行; 每个测试用自己的枚举类, 因为注册表是静态的
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class ExecutorsTest {

    // Gson turns the bundle's JSON text into a raw Map for the resource executor.
    private static final Function<String, Map> PARSE = json -> new Gson().fromJson(json, Map.class);

    public static class Gem extends BEnum<Object> {
    }

    public static class Metal extends BEnum<Object> {
    }

    public static class Stone extends BEnum<Object> {
    }

    /**
     * 调用方自己的执行器: 返回其输入的枚举
     */
    static class Echo implements Executable<ExtEnum, ExtEnum> {
        @Override
        public ExtEnum execute(Supplier<ExtEnum> supplier) {
            // execute(Echo.class) on iron returns iron, so execute supplies the constant itself to
            // the executor.
            return supplier.get();
        }
    }

    // Builds the shape the i18n executor reads: a canonical class name mapped to a list of column
    // maps. Here that list holds one row with the given code and name.
    private static Map<String, List<Map<String, Object>>> cache(String className, String code, String name) {
        Map<String, Object> columns = new HashMap<>();
        columns.put(ExtEnum.CODE, code);
        columns.put(ExtEnum.NAME, name);
        return Collections.singletonMap(className, Collections.singletonList(columns));
    }

    @Test
    void loadsAndRunsExecutors() {
        Echo echo = new Echo();
        Metal gold = EUtils.bdr("Gold", "AU", "", Metal.class);
        DefaultAdapteeExecutor adaptee = new DefaultAdapteeExecutor<>(gold);
        Metal iron = EUtils.bdr("Iron", "FE", "", Metal.class,
                Wrappers.lambdaExpand().load(echo).load(null).load(adaptee));
        assertEquals(Arrays.asList(echo, adaptee), iron.getExecutableList());
        assertSame(echo, iron.getExecutable((Class) Echo.class));
        assertSame(iron, iron.execute((Class) Echo.class));
        // No executor of that class is loaded, so the result is null rather than an exception;
        // gold has none at all.
        assertNull(iron.execute((Class) DefaultResourceExecutor.class));
        assertNull(gold.execute((Class) Echo.class));
    }

    @Test
    void adapteeExecutorHandsBackItsAdaptee() {
        Metal silver = EUtils.bdr("Silver", "AG", "", Metal.class);
        Metal copper = EUtils.bdr("Copper", "CU", "", Metal.class,
                Wrappers.lambdaExpand().load(new DefaultAdapteeExecutor<>(silver)));
        assertSame(silver, copper.execute((Class) DefaultAdapteeExecutor.class));
        // Called without a supplier, the executor still returns silver.
        assertSame(silver, copper.getExecutable((Class) DefaultAdapteeExecutor.class).execute());
    }

    @Test
    void i18nExecutorReadsTheCacheByClassAndCode() {
        // The trailing braces make an anonymous subclass, so the lookups below pass
        // i18n.getClass() rather than DefaultI18nExecutor.class.
        DefaultI18nExecutor<Stone, ExtEnum> i18n = new DefaultI18nExecutor<Stone, ExtEnum>(Locale.FRENCH) {
        };
        i18n.setEnumsCache(cache(Stone.class.getCanonicalName(), "GR", "Granit"));
        Stone granite = EUtils.bdr("Granite", "GR", "", Stone.class, Wrappers.lambdaExpand().load(i18n));
        Stone marble = EUtils.bdr("Marble", "MA", "", Stone.class, Wrappers.lambdaExpand().load(i18n));
        // The result carries the cached name "Granit" with the code "GR".
        ExtEnum french = (ExtEnum) granite.execute((Class) i18n.getClass());
        assertEquals("Granit", french.getName());
        assertEquals("GR", french.getCode());
        // Marble's code "MA" has no row in the cache, giving null.
        assertNull(marble.execute((Class) i18n.getClass()));
        // With the same row filed under Metal's name, granite misses too. The cache is matched by
        // class name as well as code, and read when execute runs, not when it was loaded.
        i18n.setEnumsCache(cache(Metal.class.getCanonicalName(), "GR", "Granit"));
        assertNull(granite.execute((Class) i18n.getClass()));
    }

    @Test
    void resourceExecutorLoadsTheBundleForItsLocale() {
        DefaultResourceExecutor<Gem, ExtEnum> french = new DefaultResourceExecutor<>("i18n/gems", "enums", Locale.FRENCH, PARSE);
        Gem ruby = EUtils.bdr("Ruby", "R", "", Gem.class, Wrappers.lambdaExpand().load(french));
        ExtEnum localized = (ExtEnum) ruby.execute((Class) DefaultResourceExecutor.class);
        // Both values come from the French variant of the i18n/gems bundle under the key "enums".
        assertEquals("Rubis", localized.getName());
        assertEquals("rouge", localized.getDesc());
    }

    @Test
    void missingBundleOrKeyThrows() {
        // A missing bundle, or a missing key in an existing one, already throws in the
        // constructor, so the bundle is read eagerly.
        assertThrows(MissingResourceException.class,
                () -> new DefaultResourceExecutor<>("i18n/none", "enums", Locale.ROOT, PARSE));
        assertThrows(MissingResourceException.class,
                () -> new DefaultResourceExecutor<>("i18n/gems", "none", Locale.ROOT, PARSE));
    }
}
