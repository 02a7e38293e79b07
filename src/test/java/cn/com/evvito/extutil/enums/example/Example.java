/*
 * Walks through the caller's side. A BEnum subclass registers its constants in static fields with
 * bdr and attaches executors through the wrapper's load. main then lists the constants, looks one
 * up by code and runs its executors. PARSE turns the JSON text read from a resource bundle into a
 * Map for the resource executors.
 */
package cn.com.evvito.extutil.enums.example;

import cn.com.evvito.extutil.enums.BEnum;
import cn.com.evvito.extutil.enums.EUtils;
import cn.com.evvito.extutil.enums.ExtEnum;
import cn.com.evvito.extutil.enums.Wrappers;
import cn.com.evvito.extutil.enums.executor.DefaultAdapteeExecutor;
import cn.com.evvito.extutil.enums.executor.DefaultResourceExecutor;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * 示例: 调用方定义拓展枚举类, 注册常量, 按代码查找并执行其执行器
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Example {

    /**
     * 调用方的解析函数: 资源包中的 JSON 文本转为国际化缓存
     */
    static final Function<String, Map> PARSE = json -> new Gson().fromJson(json, Map.class);

    /**
     * 调用方的枚举类, 常量在静态字段中注册
     */
    public static class Color extends BEnum<Object> {

        /**
         * This field must come before the constants that load it: static fields initialize in
         * textual order, and it would still be null when they ran.
         */
        private static final DefaultResourceExecutor<Color, ExtEnum> FRENCH =
                new DefaultResourceExecutor<>("example/colors", "enums", Locale.FRENCH, PARSE);

        public static final Color GREEN = EUtils.bdr("Green", "G", "colour of grass", Color.class,
                Wrappers.lambdaExpand().load(FRENCH));

        /**
         * RED's adaptee executor wraps GREEN, so GREEN must be declared first.
         */
        public static final Color RED = EUtils.bdr("Red", "R", "colour of fire", Color.class,
                Wrappers.lambdaExpand().ext("hex", "#FF0000").load(FRENCH).load(new DefaultAdapteeExecutor<>(GREEN)));
    }

    public static void main(String[] args) {
        for (Color color : EUtils.getEnumList(Color.class)) {
            System.out.println("constant: " + color);
        }
        Color red = EUtils.getEnum(Color.class, "R");
        System.out.println("getEnum(R): name=" + red.getName() + ", code=" + red.getCode()
                + ", desc=" + red.getDesc() + ", hex=" + red.apply("hex"));
        // An executor can also be built on the spot and run with a supplier of the constant;
        // Locale.ROOT reads the base bundle instead of the French one.
        ExtEnum fallback = new DefaultResourceExecutor<Color, ExtEnum>("example/colors", "enums", Locale.ROOT, PARSE)
                .execute(() -> red);
        System.out.println("default bundle: " + fallback.getName() + " - " + fallback.getDesc());
        // Running by class picks the executor of that type loaded on RED, here the French resource
        // executor.
        ExtEnum french = (ExtEnum) red.execute((Class) DefaultResourceExecutor.class);
        System.out.println("fr bundle: " + french.getName() + " - " + french.getDesc());
        // The adaptee executor hands back the constant it wraps, GREEN.
        ExtEnum adaptee = (ExtEnum) red.execute((Class) DefaultAdapteeExecutor.class);
        System.out.println("adaptee: " + adaptee.getName());
    }
}
