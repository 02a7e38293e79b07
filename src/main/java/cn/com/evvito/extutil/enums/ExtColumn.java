/*
 * Holds the name and value suppliers of one column; BEnum.doRegister calls both to copy the column
 * into an instance's column map.
 */
package cn.com.evvito.extutil.enums;

/**
 * 拓展枚举列
 *
 * @param <V> 列值
 */
@SuppressWarnings("unused")
public class ExtColumn<V> {

    private ExtColumnName columnName;

    private ExtColumnValue<V> columnValue;

    private ExtColumn() {
    }

    /**
     * Either supplier may be null; doRegister skips a null name and stores null for a null value.
     */
    protected ExtColumn(ExtColumnName columnName, ExtColumnValue<V> columnValue) {
        this.columnName = columnName;
        this.columnValue = columnValue;
    }

    /**
     * 获取列名函数
     *
     * @return 列名函数
     */
    public ExtColumnName getColumnName() {
        return columnName;
    }

    /**
     * 获取列值函数
     *
     * @return 列值函数
     */
    public ExtColumnValue<V> getColumnValue() {
        return columnValue;
    }
}
