/*
 * Tests the static registry behind EUtils. Constants are built with bdr in three forms: name, code
 * and description; the same plus extra columns; or a wrapper alone. They are then read back
 * through the getters, apply and toString, and found per class with getEnumList, getEnumMap and
 * getEnum. Refused input is checked too: a missing, non-string or empty code, a code repeated in
 * one class, a null or non-BEnum class, and a class without a no-argument constructor. A
 * four-thread race shows each code still lands once.
 */
package cn.com.evvito.extutil.enums;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 注册, 读取列与按类查找; 每个测试用自己的枚举类, 因为注册表是静态的
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class EnumsTest {

    // These empty subclasses keep the implicit no-argument constructor, which bdr needs to build
    // an instance, as NoDefaultConstructor shows by failing.
    public static class Fruit extends BEnum<Object> {
    }

    public static class Tool extends BEnum<Object> {
    }

    public static class Shape extends BEnum<Object> {
    }

    public static class Other extends BEnum<Object> {
    }

    public static class Blank extends BEnum<Object> {
    }

    public static class Crowd extends BEnum<Object> {
    }

    // Planet.class alone does not run this static initializer, so the lookup in
    // firstLookupInitializesTheClass must initialize the class itself to find both constants.
    public static class Planet extends BEnum<Object> {
        public static final Planet EARTH = EUtils.bdr("Earth", "3", "home", Planet.class);
        public static final Planet MARS = EUtils.bdr("Mars", "4", "red", Planet.class);
    }

    public static class NoDefaultConstructor extends BEnum<Object> {
        /**
         * Declaring only this constructor removes the implicit no-argument one, so bdr fails with
         * an "enum builder fail" message.
         */
        public NoDefaultConstructor(int unused) {
        }
    }

    @Test
    void registersInEachForm() {
        Fruit apple = EUtils.bdr("Apple", "A", "round", Fruit.class);
        Fruit banana = EUtils.bdr("Banana", "B", "long", Fruit.class, Wrappers.lambdaExpand().ext("weight", 120));
        // The wrapper form takes the code from the ExtEnum.CODE column; no NAME column is given,
        // so getName below is null.
        Fruit cherry = EUtils.bdr(Wrappers.lambdaExpand().ext(ExtEnum.CODE, "C").ext("color", "red"), Fruit.class);
        // The list keeps registration order: apple, banana, cherry.
        assertEquals(Arrays.asList(apple, banana, cherry), EUtils.getEnumList(Fruit.class));
        assertEquals(120, banana.apply("weight"));
        assertEquals("red", cherry.apply("color"));
        assertNull(cherry.getName());
    }

    @Test
    void readsColumns() {
        Tool saw = EUtils.bdr("Saw", "S", "cuts", Tool.class, Wrappers.lambdaExpand().ext("teeth", 40));
        assertEquals("Saw", saw.getName());
        assertEquals("S", saw.getCode());
        assertEquals("cuts", saw.getDesc());
        assertEquals(40, saw.apply("teeth"));
        assertNull(saw.apply("missing"));
        String text = saw.toString();
        // toString prints every column as key=value, extra columns such as teeth included.
        for (String column : new String[]{"name=Saw", "code=S", "desc=cuts", "teeth=40"}) {
            assertTrue(text.contains(column), text);
        }
    }

    @Test
    void firstLookupInitializesTheClass() {
        List<Planet> planets = EUtils.getEnumList(Planet.class);
        assertEquals(Arrays.asList(Planet.EARTH, Planet.MARS), planets);
        // The map's keys are the codes "3" and "4", not the names.
        assertEquals(new HashSet<>(Arrays.asList("3", "4")), EUtils.getEnumMap(Planet.class).keySet());
        assertSame(Planet.MARS, EUtils.getEnum(Planet.class, "4"));
        // An unknown code gives null rather than an exception.
        assertNull(EUtils.getEnum(Planet.class, "9"));
    }

    @Test
    void refusesWrappersWithoutAStringCode() {
        // A wrapper with no code, with only a name, or with the Integer 7 as code is refused, and
        // so is an empty string code; an empty description alone is accepted elsewhere.
        assertThrows(IllegalArgumentException.class, () -> EUtils.bdr(Wrappers.lambdaExpand(), Blank.class));
        assertThrows(IllegalArgumentException.class,
                () -> EUtils.bdr(Wrappers.lambdaExpand().ext(ExtEnum.NAME, "Circle"), Blank.class));
        assertThrows(IllegalArgumentException.class,
                () -> EUtils.bdr(Wrappers.lambdaExpand().ext(ExtEnum.CODE, 7), Blank.class));
        assertThrows(IllegalArgumentException.class, () -> EUtils.bdr("Empty", "", "", Blank.class));
        // No refused attempt leaves a partial entry behind.
        assertTrue(EUtils.getEnumList(Blank.class).isEmpty());
    }

    @Test
    void codesAreUniquePerClass() {
        Shape square = EUtils.bdr("Square", "Q", "four sides", Shape.class);
        // A second "Q" in Shape is refused, yet "Q" in Other is accepted, so codes are unique per
        // class.
        assertThrows(IllegalArgumentException.class, () -> EUtils.bdr("Other square", "Q", "", Shape.class));
        Other other = EUtils.bdr("Q in another class", "Q", "", Other.class);
        assertSame(square, EUtils.getEnum(Shape.class, "Q"));
        assertSame(other, EUtils.getEnum(Other.class, "Q"));
    }

    @Test
    void concurrentRegistrationKeepsEachCodeOnce() throws Exception {
        int threads = 4;
        int codes = 2000;
        // The barrier releases all four workers together so their registrations of the same codes
        // overlap.
        CyclicBarrier start = new CyclicBarrier(threads);
        AtomicInteger refused = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(threads);
        List<Future<?>> runs = new ArrayList<>();
        for (int t = 0; t < threads; t++) {
            runs.add(pool.submit(() -> {
                start.await();
                for (int i = 0; i < codes; i++) {
                    try {
                        // Every worker tries codes "0" to "1999"; any attempt that loses the race
                        // throws IllegalArgumentException.
                        EUtils.bdr("n", String.valueOf(i), "", Crowd.class);
                    } catch (IllegalArgumentException e) {
                        refused.incrementAndGet();
                    }
                }
                // Returning a value makes the lambda a Callable, which may throw the checked
                // exceptions of await.
                return null;
            }));
        }
        for (Future<?> run : runs) {
            // get rethrows a worker's unexpected failure, wrapped in ExecutionException, and fails
            // the test.
            run.get();
        }
        pool.shutdown();
        assertEquals(codes, EUtils.getEnumList(Crowd.class).size());
        assertEquals(codes, EUtils.getEnumMap(Crowd.class).size());
        // Each code is accepted once, so 3 × 2000 = 6000 of the 8000 attempts must be refused.
        assertEquals((threads - 1) * codes, refused.get());
    }

    @Test
    void lastColumnWinsAndBdrOverridesCallerColumns() {
        // Size is set twice, and the caller also passes its own NAME and CODE columns.
        Tool hammer = EUtils.bdr("Hammer", "H", "hits", Tool.class, Wrappers.lambdaExpand()
                .ext("size", 1).ext("size", 2).ext(ExtEnum.NAME, "caller's name").ext(ExtEnum.CODE, "X"));
        // The last ext for a key wins, so size is 2.
        assertEquals(2, hammer.apply("size"));
        assertEquals("Hammer", hammer.getName());
        assertSame(hammer, EUtils.getEnum(Tool.class, "H"));
        // bdr's own name and code override the caller's columns, so only "H" is registered.
        assertNull(EUtils.getEnum(Tool.class, "X"));
    }

    @Test
    void classWithoutNoArgumentConstructorFails() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> EUtils.bdr("N", "N", "", NoDefaultConstructor.class));
        assertTrue(e.getMessage().startsWith("enum builder fail"), e.getMessage());
    }

    @Test
    void lookupsRefuseNullAndNonEnumClasses() {
        assertThrows(IllegalArgumentException.class, () -> EUtils.getEnumList(null));
        assertThrows(IllegalArgumentException.class, () -> EUtils.getEnumMap(null));
        // The raw cast lets String.class past the generic bound, reaching the runtime check that
        // refuses non-BEnum classes.
        assertThrows(IllegalArgumentException.class, () -> EUtils.getEnumList((Class) String.class));
        assertThrows(IllegalArgumentException.class, () -> EUtils.getEnumMap((Class) String.class));
    }
}
