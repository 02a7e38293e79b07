/*
 * Executable that ignores its input and always returns the outcome given at construction.
 */
package cn.com.evvito.extutil.enums.executor;

import cn.com.evvito.extutil.enums.Executable;
import cn.com.evvito.extutil.enums.ExtEnum;

import java.util.function.Supplier;

public class DefaultAdapteeExecutor<T extends ExtEnum, R extends ExtEnum> implements Executable<T, R> {

    /**
     * Leaves outcome null, so execute would return null.
     */
    private DefaultAdapteeExecutor() {
    }

    public DefaultAdapteeExecutor(R outcome) {
        this.outcome = outcome;
    }

    private R outcome;

    @Override
    public R execute(Supplier<T> supplier) {
        return this.outcome;
    }
}
