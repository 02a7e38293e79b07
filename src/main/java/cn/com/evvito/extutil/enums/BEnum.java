/*
 * Gives enum-like constants that keep their columns in a per-instance map and are registered per
 * concrete class in a shared static table keyed by their code. An instance is created empty, then
 * doRegister turns each Growth of a LambdaExpandWrapper into a name/value column, checks that the
 * "code" column is a non-empty String not yet used in that class, and adds the instance to the
 * class's Register map and list. apply reads a column by name. The static getters find the
 * Register, initializing the class first when nothing is registered yet. Executables stored at
 * registration are found by exact class and run with the instance as their input.
 */
package cn.com.evvito.extutil.enums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拓展枚举基类
 *
 * @param <R> 返回值类型
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BEnum<R> implements ExtEnum<R> {

    private static final long serialVersionUID = 1L;

    // One Register per concrete subclass; a concurrent map so the unlocked reads in doRegister and
    // getRegister can run while another thread puts.
    private static final Map<Class, Register> ENUM_CLASS_MAP = new ConcurrentHashMap<>(16);

    // Null until doRegister succeeds, so apply and toString on an unregistered instance throw
    // NullPointerException.
    private ColumnGroup columnGroup;

    // Null before registration, which is why getExecutable checks it; afterwards never null, since
    // doRegister stores an empty list when the wrapper loaded none.
    private List<Executable> executables;

    public BEnum() {
    }

    @Override
    public R apply(String t) {
        // Unknown column names give null; the cast is unchecked, so a wrong R only fails where the
        // caller uses the value.
        return (R) columnGroup.getValue(t);
    }

    @Override
    public String toString() {
        return columnGroup.unmodifiableEntry.toString();
    }

    public List<Executable> getExecutableList() {
        return executables;
    }

    // Matches the exact runtime class, so a subclass of executorClass is not found; the first
    // match in load order wins.
    public Executable getExecutable(Class<Executable> executorClass) {
        if (executables != null) {
            for (Executable executable : executables) {
                if (executable.getClass().equals(executorClass)) {
                    return executable;
                }
            }
        }
        return null;
    }

    // This method's own R hides the class's R, so the result type is whatever the caller's
    // assignment infers; the enum itself is what the executable's supplier yields.
    public <R> R execute(Class<Executable> executorClass) {
        Executable executor = getExecutable(executorClass);
        if (executor != null) {
            return (R) executor.execute(() -> this);
        }
        return null;
    }

    void doRegister(LambdaExpandWrapper wrapper) {
        // Null when ext was never called on the wrapper.
        final List<Growth<?>> growthList = wrapper.getGrowthList();
        if (growthList != null && growthList.size() > 0) {
            ColumnGroup entryGroup = new ColumnGroup();
            for (Growth<?> growth : growthList) {
                ExtColumn<?> column = growth.expand();
                ExtColumnName name = column.getColumnName();
                ExtColumnValue<?> value = column.getColumnValue();
                // Columns with a null name are dropped; a repeated name overwrites, so
                // ext("code","A") then ext("code","B") registers code "B".
                if (name != null) {
                    entryGroup.entry.put(name.getColumnName(), value == null ? null : value.getColumnValue());
                }
            }
            doRegister(entryGroup, wrapper.getExecutableList());
        } else {
            // DEFAULT_EMPTY never receives entries, so it has no code and the check below always
            // throws IllegalArgumentException for an empty wrapper.
            doRegister(ColumnGroup.DEFAULT_EMPTY, Collections.emptyList());
        }
    }

    private <V> void doRegister(ColumnGroup<V> columnGroup, List<Executable> executables) {
        V code = columnGroup.unmodifiableEntry.get(CODE);
        // A null code also fails here, since instanceof is false for null.
        if (!(code instanceof String)) {
            throw new IllegalArgumentException("ext enum code must is be string class");
        }
        String codeValue = (String) code;
        if (codeValue.isEmpty()) {
            throw new IllegalArgumentException("the ext enum code must not be empty or null");
        }
        // The concrete subclass is the registry key, so two different subclasses may each use the
        // same code.
        final Class eClass = getClass();
        if (eClass == null) {
            throw new IllegalArgumentException("getClass() must not be null");
        }
        if (!BEnum.class.isAssignableFrom(eClass)) {
            throw new IllegalArgumentException("class must return a superclass of this BEnum");
        }
        // The double check re-reads the map under the lock, so only one Register is put per class.
        Register register = ENUM_CLASS_MAP.get(eClass);
        if (register == null) {
            synchronized (BEnum.class) {
                if ((register = ENUM_CLASS_MAP.get(eClass)) == null) {
                    register = new Register();
                    ENUM_CLASS_MAP.put(eClass, register);
                }
            }
        }
        // Check and add hold the class's Register, so concurrent registrations into one class
        // neither admit a duplicate code nor corrupt the plain HashMap and ArrayList.
        synchronized (register) {
            if (register.unmodifiableMap.containsKey(codeValue)) {
                throw new IllegalArgumentException("the ext enum code must be unique, '" + codeValue + "' has already been added");
            }
            // The fields are set only after the uniqueness check passes, so an instance rejected
            // as a duplicate keeps null fields.
            this.executables = executables == null ? Collections.emptyList() : executables;
            this.columnGroup = columnGroup;
            // Map and list grow together; the list keeps registration order, which getEnumList
            // exposes.
            register.map.put(codeValue, this);
            register.list.add(this);
        }
    }

    /**
     * 枚举实例的列名与列值
     *
     * @param <V> 列值类型
     */
    private static class ColumnGroup<V> {

        /**
         * Shared by every instance registered through an empty wrapper.
         */
        private static final ColumnGroup DEFAULT_EMPTY = new ColumnGroup();

        /**
         * Written only inside doRegister before the group is stored on an instance; all reads go
         * through unmodifiableEntry.
         */
        private final Map<String, V> entry;

        private final Map<String, V> unmodifiableEntry;

        protected ColumnGroup() {
            this.entry = new HashMap<>(16);
            this.unmodifiableEntry = Collections.unmodifiableMap(entry);
        }

        protected V getValue(String t) {
            return unmodifiableEntry.get(t);
        }

    }

    /**
     * 某一枚举类已注册的实例, 按代码索引
     *
     * @param <E> 枚举类型
     */
    private static class Register<E extends BEnum> {

        /**
         * The unmodifiable views below are live, so maps and lists already handed out by
         * getEnumMap or getEnumList show later registrations.
         */
        private final Map<String, E> map;

        private final Map<String, E> unmodifiableMap;

        private final List<E> list;

        private final List<E> unmodifiableList;

        protected Register() {
            this.map = new HashMap<>();
            this.unmodifiableMap = Collections.unmodifiableMap(map);
            this.list = new ArrayList<>(16);
            this.unmodifiableList = Collections.unmodifiableList(list);
        }

    }

    // Returns null when the class registered nothing even after initialization, or when
    // Class.forName fails, since that exception is swallowed.
    static Register getRegister(Class<?> eClass) {
        if (eClass == null) {
            throw new IllegalArgumentException("the ext enum class must not be null");
        }
        if (!BEnum.class.isAssignableFrom(eClass)) {
            throw new IllegalArgumentException("the class must be a subclass of BEnum");
        }
        Register register = ENUM_CLASS_MAP.get(eClass);
        if (register == null) {
            try {
                // 初始化枚举类以触发其静态注册
                Class.forName(eClass.getName(), true, eClass.getClassLoader());
                register = ENUM_CLASS_MAP.get(eClass);
            } catch (Exception ignored) {
            }
        }
        return register;
    }

    static <E extends BEnum> Map<String, E> getEnumMap(Class<E> eClass) {
        Register register = getRegister(eClass);
        if (register == null) {
            // Callers get an empty collection rather than null when the class has no Register.
            return Collections.emptyMap();
        }
        return register.unmodifiableMap;
    }

    static <E extends BEnum> List<E> getEnumList(Class<E> eClass) {
        Register register = getRegister(eClass);
        if (register == null) {
            return Collections.emptyList();
        }
        return register.unmodifiableList;
    }

    static <E extends BEnum> E getEnum(Class<E> eClass, String code) {
        Map<String, E> map = getEnumMap(eClass);
        if (map == null) {
            return null;
        }
        // An unknown code gives null.
        return map.get(code);
    }

}
