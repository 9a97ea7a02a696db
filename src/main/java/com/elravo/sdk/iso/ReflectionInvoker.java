/*
 * Performs field reads and writes, method calls and constructor calls by reflection, given a
 * target class name, a member name and a JVM-style descriptor string. Each entry point resolves
 * the class with Class.forName and turns the descriptor's argument types into Class objects
 * through TypeDescriptor and getClassForType. It then looks the member up with getField or
 * getMethod, which search the class, its superclasses and its interfaces and make the member
 * accessible. Any failure is caught, including a missing member or an exception thrown by the
 * called code; value-returning calls then fall back to a zero or null default chosen from the
 * descriptor, while void calls and writes just return.
 */
package com.elravo.sdk.iso;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Keep
public class ReflectionInvoker {
    private static final String TAG = "sdk-iso-noah";
    /**
     * Sets a static field, passing null as the instance. A missing field, or a set that throws
     * (for example a value of the wrong type, or a static final field), is swallowed and the call
     * returns normally.
     */
    public static void writeStaticField(Object value, String className, String name) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = getField(clazz, name);
            if (field != null) {
                field.set(null, value);
            } else {
                String message = className + " " + name + " field can not find";
            }
        } catch (Throwable e) {
            String message = "onWriteStaticFieldVirtual: " + e.getMessage() + " " + className + " " + name;
        }
    }
    /**
     * Calls an instance method on obj, and args must line up with the descriptor's parameter list.
     * If the method is missing, the lookup fails or the target throws, the result is the default
     * for the descriptor's return type, so for (I)J a failure yields 0L. Method.invoke dispatches
     * virtually, so an override in obj's runtime class is the one that runs.
     */
    public static Object onInvokeVirtual(Object obj, Object[] args, String className, String methodName, String desc) {
        try {
            TypeDescriptor[] paramsTypes = TypeDescriptor.getArgumentTypes(desc);
            Class<?> clazz = Class.forName(className);
            // The lookup needs the exact parameter classes, so a descriptor of
            // (Ljava/lang/Object;)V will not match a method declared with a String parameter.
            Method method = getMethod(clazz, methodName, getParameterClasses(paramsTypes));
            if (method != null) {
                return method.invoke(obj, args);
            }
            String message = className + " " + methodName + " " + desc + " method can not find";
        } catch (Throwable th) {
            String message = "onInvokeVirtual: " + th.getMessage() + " " + className + " " + methodName + " " + desc;
        }
        // Reached only after a missing method or a caught failure; a void return type (sort 0)
        // gives null.
        return returnDefaultValue(TypeDescriptor.getReturnType(desc));
    }
    /**
     * Primitive names map to the TYPE constants because Class.forName cannot load them. Object
     * types arrive as dotted names such as java.lang.String. Arrays arrive as descriptors such as
     * [Ljava/lang/String;, and turning their slashes into dots gives the form Class.forName
     * accepts for arrays.
     */
    private static Class<?> getClassForType(TypeDescriptor type) throws ClassNotFoundException {
        // Arrays are resolved by their descriptor, everything else by its Java name
        String name = type.getSort() == 9 ? type.getDescriptor() : type.getClassName();
        switch (name) {
            case "boolean":
                return Boolean.TYPE;
            case "char":
                return Character.TYPE;
            case "byte":
                return Byte.TYPE;
            case "short":
                return Short.TYPE;
            case "int":
                return Integer.TYPE;
            case "float":
                return Float.TYPE;
            case "long":
                return Long.TYPE;
            case "double":
                return Double.TYPE;
            case "void":
                return Void.TYPE;
            default:
                return Class.forName(name.replace('/', '.'));
        }
    }
    /**
     * Finds a field by name regardless of access: first among the fields clazz declares, then up
     * the superclass chain, then by recursing into the interfaces clazz lists, where interface
     * constants live. Each miss from getDeclaredField throws and is caught, so the search goes on.
     * The first match wins, so a subclass field hides a same-named one further up. Returns null if
     * nothing matches; a found field is made accessible so private fields can be read and written.
     */
    public static Field getField(Class<?> clazz, String name) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(name);
        } catch (Throwable e) {
            String message = "getField but is null: " + e.getMessage();
        }
        if (field == null) {
            Class<?> superClazz = clazz.getSuperclass();
            while (superClazz != null) {
                try {
                    field = superClazz.getDeclaredField(name);
                } catch (Throwable e2) {
                    String message = "getField from super but is null: " + e2.getMessage();
                }
                if (field != null) {
                    break;
                }
                superClazz = superClazz.getSuperclass();
            }
        }
        if (field == null) {
            // Only the interfaces listed directly on clazz are tried here; each recursive call
            // then checks that interface's own super-interfaces.
            for (Class<?> interfaceClazz : clazz.getInterfaces()) {
                field = getField(interfaceClazz, name);
                if (field != null) {
                    break;
                }
            }
        }
        if (field != null) {
            field.setAccessible(true);
        }
        return field;
    }
    /**
     * Uses the same search order as getField, but a match needs both the name and the exact
     * parameter class array; the return type is not compared. Returns null when nothing matches,
     * otherwise the method made accessible.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(name, parameterTypes);
        } catch (Throwable e) {
            String message = "getMethod but is null: " + e.getMessage();
        }
        if (method == null) {
            Class<?> superClazz = clazz.getSuperclass();
            while (superClazz != null) {
                try {
                    method = superClazz.getDeclaredMethod(name, parameterTypes);
                } catch (Throwable e2) {
                    String message = "getMethod from super but is null: " + e2.getMessage();
                }
                if (method != null) {
                    break;
                }
                superClazz = superClazz.getSuperclass();
            }
        }
        if (method == null) {
            for (Class<?> interfaceClazz : clazz.getInterfaces()) {
                method = getMethod(interfaceClazz, name, parameterTypes);
                if (method != null) {
                    break;
                }
            }
        }
        if (method != null) {
            method.setAccessible(true);
        }
        return method;
    }
    /**
     * Maps each descriptor argument to its Class in order; a ClassNotFoundException for any one of
     * them aborts the whole call and is caught by the calling entry point.
     */
    private static Class<?>[] getParameterClasses(TypeDescriptor[] parameterTypes) throws ClassNotFoundException {
        int parameterCount = parameterTypes.length;
        Class<?>[] parameterClasses = new Class[parameterCount];
        for (int i = 0; i < parameterCount; i++) {
            parameterClasses[i] = getClassForType(parameterTypes[i]);
        }
        return parameterClasses;
    }
    public static Object onReadFieldVirtual(Object obj, String className, String name, String desc) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = getField(clazz, name);
            if (field != null) {
                return field.get(obj);
            }
            String message = className + " " + name + " " + desc + " field can not find";
        } catch (Throwable e) {
            String message = "onReadFieldVirtual: " + e.getMessage() + " " + className + " " + name;
        }
        return returnDefaultValue(TypeDescriptor.getType(desc));
    }
    /**
     * Static counterpart of onReadFieldVirtual: Field.get receives null as the instance.
     */
    public static Object onStaticReadFieldVirtual(String className, String name, String desc) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = getField(clazz, name);
            if (field != null) {
                return field.get(null);
            }
            String message = className + " " + name + " " + desc + " field can not find";
        } catch (Throwable e) {
            String message = "onStaticReadFieldVirtual: " + e.getMessage() + " " + className + " " + name;
        }
        return returnDefaultValue(TypeDescriptor.getType(desc));
    }
    /**
     * Writes value into obj's field; failures such as a type mismatch, or a null obj for an
     * instance field, are swallowed.
     */
    public static void onWriteFieldVirtual(Object obj, Object value, String className, String name) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = getField(clazz, name);
            if (field != null) {
                field.set(obj, value);
            } else {
                String message = className + " " + name + " field can not find";
            }
        } catch (Throwable e) {
            String message = "onWriteFieldVirtual: " + e.getMessage() + " " + className + " " + name;
        }
    }
    /**
     * Calls a static method with null as the receiver and returns its result boxed by
     * Method.invoke, or the return-type default on any failure.
     */
    public static Object onInvokeStatic(Object[] args, String className, String methodName, String desc) {
        try {
            TypeDescriptor[] paramsTypes = TypeDescriptor.getArgumentTypes(desc);
            Class<?> clazz = Class.forName(className);
            Method method = getMethod(clazz, methodName, getParameterClasses(paramsTypes));
            if (method != null) {
                return method.invoke(null, args);
            }
            String message = className + " " + methodName + " " + desc + " method can not find";
        } catch (Throwable th) {
            String message = "onInvokeStatic: " + th.getMessage() + " " + className + " " + methodName + " " + desc;
        }
        return returnDefaultValue(TypeDescriptor.getReturnType(desc));
    }
    /**
     * Like onInvokeStatic, but it discards the result and needs no fallback value.
     */
    public static void onInvokeStaticVoid(Object[] args, String className, String methodName, String desc) {
        try {
            TypeDescriptor[] paramsTypes = TypeDescriptor.getArgumentTypes(desc);
            Class<?> clazz = Class.forName(className);
            Method method = getMethod(clazz, methodName, getParameterClasses(paramsTypes));
            if (method != null) {
                method.invoke(null, args);
            } else {
                String message = className + " " + methodName + " " + desc + " method can not find";
            }
        } catch (Throwable e) {
            String message = "onInvokeStaticVoid: " + e.getMessage() + " " + className + " " + methodName + " " + desc;
        }
    }
    /**
     * Creates an instance through a constructor declared on className itself, matched by the
     * descriptor's argument types. No superclass search is done, since constructors are not
     * inherited. Unlike the method calls, any failure returns null rather than a typed default.
     */
    public static Object onInvokeConstructor(Object[] args, String className, String desc) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getDeclaredConstructor(getParameterClasses(TypeDescriptor.getArgumentTypes(desc)));
            return constructor.newInstance(args);
        } catch (Throwable e) {
            String message = "onInvokeConstructor:" + e.getMessage() + " " + className + " " + desc;
            return null;
        }
    }
    /**
     * Gives the boxed zero for primitive sorts 1 through 8, matching the JVM's zero value for each
     * type; void (0), arrays (9), objects (10) and anything else give null. A boxed zero lets a
     * caller unbox a primitive result, which a null would not allow.
     */
    private static Object returnDefaultValue(TypeDescriptor returnType) {
        switch (returnType.getSort()) {
            case 1:
                return false;
            case 2:
                return (char) 0;
            case 3:
                return (byte) 0;
            case 4:
                return (short) 0;
            case 5:
                return 0;
            case 6:
                return 0.0f;
            case 7:
                return 0L;
            case 8:
                return 0.0d;
            default:
                return null;
        }
    }
    /**
     * Passes straight through to onInvokeVirtual with the same arguments.
     */
    public static Object onInvokeVirtualDelegate(Object obj, Object[] args, String className, String methodName, String desc) {
        return onInvokeVirtual(obj, args, className, methodName, desc);
    }
    /**
     * Void form of onInvokeVirtual: the target's result, if any, is dropped and failures are
     * swallowed.
     */
    public static void onInvokeVirtualVoid(Object obj, Object[] args, String className, String methodName, String desc) {
        try {
            TypeDescriptor[] paramsTypes = TypeDescriptor.getArgumentTypes(desc);
            Class<?> clazz = Class.forName(className);
            Method method = getMethod(clazz, methodName, getParameterClasses(paramsTypes));
            if (method != null) {
                method.invoke(obj, args);
            } else {
                String message = className + " " + methodName + " " + desc + " method can not find";
            }
        } catch (Throwable e) {
            String message = "onInvokeVirtualVoid: " + e.getMessage() + " " + className + " " + desc;
        }
    }
    /**
     * Passes straight through to onInvokeVirtualVoid.
     */
    public static void onInvokeVirtualVoidDelegate(Object obj, Object[] args, String className, String methodName, String desc) {
        onInvokeVirtualVoid(obj, args, className, methodName, desc);
    }
}
