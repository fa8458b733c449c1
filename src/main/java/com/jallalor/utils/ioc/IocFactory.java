package com.jallalor.utils.ioc;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 工厂.
 */
public class IocFactory {
	
	/**
	 * Static, so these mappings are shared by the whole process until removed or cleared. Maps an
	 * interface to its implementation class.
	 */
	private static HashMap<Class,Class> classImpMap = new HashMap<Class, Class>();
	
	/**
	 * Maps an interface to a ready-made instance. This map is separate from the class map used by
	 * newInstance.
	 */
	private static HashMap<Class, Object> impMap = new HashMap<Class, Object>();
	
	/**
	 * 添加扩展接口
	 *
	 * @param clazz
	 * @param impClazz
	 */
	public static void addImpClass(Class clazz, Class impClazz) {
		classImpMap.put(clazz, impClazz);
	}
	
	
	/**
	 * 移除指定的扩展接口.
	 *
	 * @param clazz
	 */
	public static void removeImpClass(Class clazz) {
		classImpMap.remove(clazz);
	}
	
	/**
	 * 添加扩展实例.
	 *
	 * @param clazz 扩展实例接口.
	 * @param impObject 扩展实例类.
	 */
	public static void addImp(Class clazz, Object impObject) {
		impMap.put(clazz, impObject);
	}
	
	/**
	 * 移除扩展实例.
	 *
	 * @param clazz
	 */
	public static void removeImp(Class clazz) {
		impMap.remove(clazz);
	}
	
	
	/**
	 * 获得扩展接口实现的类.
	 *
	 * @param clazz
	 * @return
	 */
	public static Class getImpClass(Class clazz) {
		return classImpMap.get(clazz);
	}
	
	/**
	 * 获取扩展的实例.
	 *
	 * @param clazz
	 * @return
	 */
	public static <T> T getImp(Class<T> clazz) {
		T imp = null;
		try {
			imp = (T) impMap.get(clazz);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return imp;
	}
	
	/**
	 * 创建扩展接口实现类的实例.
	 *
	 * @param <T>
	 * @param clazz 扩展接口
	 * @param params 构造方法的参数
	 * @return
	 */
	public static <T> T newInstance(Class clazz,Object... params) {
		try {
			Class clazzImp = getImpClass(clazz);
			if(clazzImp != null) {
				// With no arguments, the implementation needs a public no-arg constructor.
				// Otherwise NoSuchMethodException is printed and null is returned.
				if(params == null || params.length <= 0){
					return (T) clazzImp.getConstructor().newInstance();
				}else{
					Class[] paramsArray = new Class[params.length];
					for(int i=0;i<params.length;i++) {
						// Matching uses the runtime class of each argument. A boxed value such as
						// Integer therefore never matches a primitive int parameter.
						paramsArray[i] = params[i] == null ? null : params[i].getClass();
					}
					Constructor[] constructors = clazzImp.getConstructors();
					if(constructors != null) {
						for(int i=0;i<constructors.length;i++) {
							// The first public constructor whose parameters accept the arguments
							// is used. getConstructors returns them in no particular order.
							if(paramsEquals(paramsArray, constructors[i].getParameterTypes())) {
								return (T) constructors[i].newInstance(params);
							}
						}
					}
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// Null is returned when no implementation is registered, no constructor matches, or
		// construction throws.
		return null;
	}


	/**
	 * Matches by position: each declared parameter type must be the same as, or a supertype of,
	 * the argument's class. A null argument matches any non-primitive parameter type.
	 */
	private static boolean paramsEquals(Class<?>[] paramsArray, Class<?>[] parameterTypes) {
		if(paramsArray == null || parameterTypes == null) {
			// Two null arrays count as equal. One null array and one non-null array do not.
			return (paramsArray == null && parameterTypes == null);
		}else {
			if(paramsArray.length != parameterTypes.length) return false;
			for(int i=0;i<paramsArray.length;i++) {
				Class<?> pArray = paramsArray[i];
				Class<?> pCont = parameterTypes[i];
				if(pArray == null ? pCont.isPrimitive() : !pCont.isAssignableFrom(pArray)) return false;
			}
		}
		return true;
	}


	/**
	 * 清除所有注入信息
	 */
	public static void clear() {
		classImpMap.clear();
		impMap.clear();
	}
	
	
}
