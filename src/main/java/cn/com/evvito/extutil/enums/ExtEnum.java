package cn.com.evvito.extutil.enums;

import java.io.Serializable;
import java.util.function.Function;

/**
 * 拓展的枚举接口
 *
 * @param <R>
 */
public interface ExtEnum<R> extends Function<String, R>, Serializable {

    /**
     * 枚举信息列名称
     */
    String NAME = "name";

    /**
     * 枚举信息列代码
     */
    String CODE = "code";

    /**
     * 枚举信息列描述
     */
    String DESC = "desc";

    /**
     * 获取枚举名称
     *
     * @param <V>
     * @return
     */
    default <V> V getName() {
        return (V) apply(NAME);
    }

    /**
     * 获取枚举代码
     *
     * @return
     */
    default String getCode() {
        // The cast cannot fail for a registered enum, since registration requires a String code.
        return (String) apply(CODE);
    }

    /**
     * 获取枚举描述
     *
     * @param <V>
     * @return
     */
    default <V> V getDesc() {
        return (V) apply(DESC);
    }

}
