/*
 * Static entry point that creates a BEnum subclass reflectively, fills and registers it from a
 * LambdaExpandWrapper, and forwards lookups to BEnum's static registry.
 */
package cn.com.evvito.extutil.enums;

import java.util.List;
import java.util.Map;

/**
 * 拓展枚举工具类
 */
public abstract class EUtils {

    /**
     * enum build and register easy
     *
     * @see EUtils#bdr(String, String, String, Class, LambdaExpandWrapper)
     */
    public static <E extends BEnum> E bdr(String name, String code, String desc, Class<E> eClass) {
        // A null wrapper makes the next overload start from a fresh one.
        return bdr(name, code, desc, eClass, null);
    }

    /**
     * enum build and register easy
     *
     * @see EUtils#bdr(LambdaExpandWrapper, Class)
     */
    public static <E extends BEnum> E bdr(String name, String code, String desc, Class<E> eClass, LambdaExpandWrapper wrapper) {
        wrapper = wrapper != null ? wrapper : Wrappers.lambdaExpand();
        // The caller's wrapper is changed in place; name, code and desc are appended after its own
        // columns, so they overwrite any earlier columns with those names.
        wrapper.ext(ExtEnum.NAME, name)
                .ext(ExtEnum.CODE, code)
                .ext(ExtEnum.DESC, desc);
        return bdr(wrapper, eClass);
    }

    public static <E extends BEnum> E bdr(LambdaExpandWrapper wrapper, Class<E> eClass) {
        // newInstance needs an accessible no-argument constructor; failures there, and any other
        // exception except IllegalArgumentException, are rethrown as RuntimeException carrying the
        // class and message.
        try {
            //实例化
            E tBean = eClass.newInstance();
            //处理注册
            tBean.doRegister(wrapper);
            //返回实例
            return tBean;
        } catch (IllegalArgumentException e) {
            // Validation errors from doRegister, such as a missing or duplicate code, reach the
            // caller unchanged.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("enum builder fail : class: [{ " + eClass.toString() + "}] message: [{ " + e.getMessage() + " }]", e);
        }
    }

    public static <E extends BEnum> Map<String, E> getEnumMap(Class<E> eClass) {
        return BEnum.getEnumMap(eClass);
    }

    public static <E extends BEnum> List<E> getEnumList(Class<E> eClass) {
        return BEnum.getEnumList(eClass);
    }

    public static <E extends BEnum> E getEnum(Class<E> eClass, String code) {
        return BEnum.getEnum(eClass, code);
    }

}
