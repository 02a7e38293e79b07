package cn.com.evvito.extutil.enums;

/**
 * 拓展枚举列取值函数
 *
 * @param <V> 列值
 */
@FunctionalInterface
public interface ExtColumnValue<V> {

    /**
     * 获取列值
     *
     * @return 列值
     */
    V getColumnValue();
}
