package cn.com.evvito.extutil.enums;

import java.util.function.Supplier;

/**
 * 枚举执行接口
 *
 * @param <T> 入参类型
 * @param <R> 返回值
 */
public interface Executable<T, R> {

    /**
     * 通过一个入参方法执行自定义任务
     *
     * @param supplier 入参方法
     * @return R 返回值
     */
    R execute(Supplier<T> supplier);

    /**
     * 执行自定义任务
     *
     * @return R 返回值
     * @see Executable#execute(Supplier)
     */
    default R execute() {
        // Runs the task with a supplier that yields null.
        return execute(() -> null);
    }

}
