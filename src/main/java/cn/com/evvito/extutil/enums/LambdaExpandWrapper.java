/*
 * Collects columns and executables, in call order, through chained ext and load calls for
 * BEnum.doRegister to read. Both lists stay null until first used, so the getters return null for
 * a wrapper never given any.
 */
package cn.com.evvito.extutil.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓展枚举列值包装器
 *
 * @see LambdaExpandWrapper#ext(String, Object)
 */
public class LambdaExpandWrapper {

    /**
     * 列值集合
     */
    private List<Growth<?>> growthList;

    private List<Executable> executableList;

    public <V> LambdaExpandWrapper ext(String name, V value) {
        if (growthList == null) {
            growthList = new ArrayList<>();
        }
        growthList.add(builder(name, value));
        return this;
    }

    public LambdaExpandWrapper load(Executable executable) {
        // Null executables are ignored, so the list never holds null.
        if (executable == null) {
            return this;
        }
        if (executableList == null) {
            executableList = new ArrayList<>();
        }
        executableList.add(executable);
        return this;
    }

    /**
     * 拓展列构造器工具方法
     *
     * @param name  列名
     * @param value 列值
     * @param <V>   列值类型
     * @return 构造一个拓展列构建函数
     * @see ExtColumn
     * @see Growth
     */
    private <V> Growth<V> builder(String name, V value) {
        // Name and value are captured now; the ExtColumn itself is built only when doRegister
        // calls expand.
        return () -> new ExtColumn<>(() -> name, () -> value);
    }

    public List<Growth<?>> getGrowthList() {
        return growthList;
    }

    public List<Executable> getExecutableList() {
        return executableList;
    }
}
