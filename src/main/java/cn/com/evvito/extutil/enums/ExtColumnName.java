package cn.com.evvito.extutil.enums;

/**
 * 拓展枚举列名函数
 */
@FunctionalInterface
public interface ExtColumnName {

    /**
     * 获取列名
     *
     * @return 列名称
     */
    String getColumnName();
}
