// Stand-in for the Mixin runtime (not served here): instead of rewriting bytecode, it reads a mixin
// config from the classpath and indexes each listed mixin's @Inject handlers by target class and
// method; a stand-in game method calls atReturn or atTail as it ends, and each handler runs there
// with the method's arguments and a CallbackInfo, as Mixin does at RETURN and TAIL.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Mixins {
    /** Handlers by "target class#method", in config order. */
    private static final Map<String, List<Method>> HANDLERS = new HashMap<>();

    private Mixins() {}

    /** Applies the config: every mixin in its "mixins" and "client" lists, none other. */
    public static void addConfiguration(String configFile) {
        InputStream in = Mixins.class.getClassLoader().getResourceAsStream(configFile);
        if (in == null) throw new IllegalStateException("mixin config not found: " + configFile);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
            String pkg = config.get("package").getAsString();
            for (String list : new String[] {"mixins", "client"}) {
                if (!config.has(list)) continue;
                for (JsonElement name : config.getAsJsonArray(list)) apply(Class.forName(pkg + "." + name.getAsString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("mixin config " + configFile + " could not be applied", e);
        }
    }

    private static void apply(Class<?> mixin) {
        Mixin targets = mixin.getAnnotation(Mixin.class);
        if (targets == null) throw new IllegalStateException(mixin.getName() + " has no @Mixin");
        for (Method handler : mixin.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject == null) continue;
            for (At at : inject.at()) {
                if (!at.value().equals("RETURN") && !at.value().equals("TAIL")) {
                    throw new IllegalStateException("injection point " + at.value() + " is not placed by this stand-in");
                }
            }
            handler.setAccessible(true);
            for (Class<?> target : targets.value()) {
                for (String method : inject.method()) {
                    HANDLERS.computeIfAbsent(target.getName() + "#" + method, k -> new ArrayList<>()).add(handler);
                }
            }
        }
    }

    /** Called as a non-void game method returns: runs its handlers and gives back the result. */
    public static <R> R atReturn(Object target, String method, R result, Object... args) {
        CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(result);
        fire(target, method, cir, args);
        return cir.getReturnValue();
    }

    /** Called as a void game method ends. */
    public static void atTail(Object target, String method, Object... args) {
        fire(target, method, new CallbackInfo(), args);
    }

    private static void fire(Object target, String method, CallbackInfo ci, Object[] args) {
        Object[] withInfo = new Object[args.length + 1];
        System.arraycopy(args, 0, withInfo, 0, args.length);
        withInfo[args.length] = ci;
        // Handlers are looked up by the object's own class, so a subclass of a target runs none;
        // in Mixin the subclass inherits the injected code.
        for (Method handler : HANDLERS.getOrDefault(target.getClass().getName() + "#" + method, List.of())) {
            try {
                handler.invoke(mixinFor(handler.getDeclaringClass(), target), withInfo);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error err) throw err;
                throw new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("mixin handler " + handler + " could not be called", e);
            }
        }
    }

    /** A mixin instance whose @Shadow fields hold the target's fields of the same name. */
    private static Object mixinFor(Class<?> mixin, Object target) throws ReflectiveOperationException {
        var constructor = mixin.getDeclaredConstructor();
        constructor.setAccessible(true);
        // A new instance for each call, so whatever a handler writes to its fields, shadowed ones
        // included, is lost; in Mixin those are the target's own fields.
        Object instance = constructor.newInstance();
        for (Field shadow : mixin.getDeclaredFields()) {
            if (!shadow.isAnnotationPresent(Shadow.class)) continue;
            Field field = target.getClass().getDeclaredField(shadow.getName());
            field.setAccessible(true);
            shadow.setAccessible(true);
            shadow.set(instance, field.get(target));
        }
        return instance;
    }
}
