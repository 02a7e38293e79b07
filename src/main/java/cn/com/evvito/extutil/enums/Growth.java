package cn.com.evvito.extutil.enums;

/***
 * 拓展枚举列构造函数
 * @param <V>
 */
@FunctionalInterface
public interface Growth<V> {

    /**
     * 拓展列
     *
     * @return 返回拓展列
     */
    ExtColumn<V> expand();

}
