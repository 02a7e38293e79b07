package cn.com.evvito.extutil.enums;

/**
 * 枚举包装器
 *
 * @see LambdaExpandWrapper
 */
@SuppressWarnings("unused")
public final class Wrappers {

    private Wrappers() {
    }

    /**
     * @return {@link LambdaExpandWrapper} 拓展的枚举列本地工厂方法
     * @see LambdaExpandWrapper
     */
    public static LambdaExpandWrapper lambdaExpand() {
        // Each call returns a new wrapper, so columns are never shared between enums.
        return new LambdaExpandWrapper();
    }

}
