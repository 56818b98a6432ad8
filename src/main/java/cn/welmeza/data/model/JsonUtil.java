/*
 * Fills a bean from a JSONObject by reflection. For each field declared on the bean's own class
 * whose name is a key in the JSON, it looks up a declared setter named "set" plus the field name
 * with its first letter upper-cased, taking exactly the field's type. It then calls that setter
 * with the JSON value, or with null when the JSON value is JSON null. Fields whose modifiers print
 * as exactly "public static final" or "private static final" are skipped.
 */
package cn.welmeza.data.model;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public final static String SET = "set";

	public static Object invokeMethod(
		Method method,
		Object bean,
		Object... args
	)
		throws
			IllegalAccessException, InvocationTargetException {
		
		return method.invoke(bean, args);
	}

	/**
	 * 进行对象的方法的注入
	 * @param jSONObject
	 * @param bean
	 * @return 
	 */
	public static Object setMethod(JSONObject jSONObject, Object bean) 
			throws IllegalAccessException, InstantiationException,
				   NoSuchMethodException, InvocationTargetException, JSONException {
		
		Field[] field=bean.getClass().getDeclaredFields();
		for(int index=0;index < field.length; index++){
			
			Class<?> type = field[index].getType();
			// Modifier.toString prints modifiers in a fixed order, so only those two exact strings
			// match. Package-private or protected static final fields are not skipped.
			String typeString = Modifier.toString(field[index].getModifiers());
			if (typeString.equals("public static final")
				   	|| typeString.equals("private static final")) {
				continue;
			}
			if(!jSONObject.has(field[index].getName()))
			{
				//检查json中是否存在
			}else
			{
				// For field "name" this looks up setName. It throws NoSuchMethodException when no
				// setter takes exactly the field's type.
				Method method = bean.getClass().getDeclaredMethod(SET + JsonUtil.tologe(field[index].getName()), type);
				Object value = jSONObject.isNull(field[index].getName()) ? null : jSONObject.get(field[index].getName());
				JsonUtil.invokeMethod(method, bean, value);
			}
		}
		
		return bean;
	}
	

	/**
	 * 首字母大写
	 * @param strIn
	 * @return
	 */
	public static String tologe(String strIn)
	{
		// For "name" the result is "Name". An empty string throws here.
		String b = strIn.substring(0,1);
		String d = strIn.substring(1);
		String str = b.toUpperCase() + d;
		return str;
	}
	
}
