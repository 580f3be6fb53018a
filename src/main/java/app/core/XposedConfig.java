package app.core;

import java.lang.reflect.Field;

/**
 * Reads the hook switch of an Xposed framework loaded into this process, if any.
 */
public class XposedConfig {
    public static final XposedConfig INSTANCE = new XposedConfig();

    public static XposedConfig getInstance() {
        return INSTANCE;
    }

    // True when XposedBridge is present and its hooks are switched off.
    public boolean isDisabled() throws Exception {
        Class<?> bridge;
        try {
            bridge = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
        } catch (ClassNotFoundException e) {
            return false;
        }
        Field field = bridge.getDeclaredField("disableHooks");
        field.setAccessible(true);
        return field.getBoolean(null);
    }
}
