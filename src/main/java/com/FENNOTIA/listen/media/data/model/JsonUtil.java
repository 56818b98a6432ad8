package com.FENNOTIA.listen.media.data.model;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	

	public static final String SET = "set";//setter 方法名前缀
	//反射执行方法
    public static Object invokeMethod(Method method, Object object,
                    Object... params) throws IllegalAccessException,
                    InvocationTargetException{
          return method.invoke(object, params);
    }
    /**
     * 字段值与对象属性相互映射
     * @param JsonData 字段值
     * @param object  要映射的对象
     * @return 传入的 object
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws JSONException
     */
    public static Object setMethod(JSONObject JsonData,Object object) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException{
          // Only fields and setters declared on the runtime class itself are used. A subclass
          // instance gets none of its parent's fields set.
          Field[] fields = object.getClass().getDeclaredFields();
          /*
           * getDeclaredFields获取到所有的属性fields，
           * getModifiers获取到的修饰符是Integer类型，
           * 包含private，static，final,等等
           * Modifier.toString把Integer转换成
           * 字符串类型，toString()
           *  输出，并且返回的是如下格式的 public static final
           */
           object.getClass().newInstance();
           // The discarded newInstance call above needs an accessible no-argument constructor;
           // otherwise the mapping throws before any field is set.
           for(int i = 0;i<fields.length;i++){
        	  // Only fields whose modifiers read exactly "public static final" or "private static
        	  // final" are skipped. Any other static field is treated like an instance field.
        	  Class<?> type = fields[i].getType();
                    //屏蔽掉 public static final 和 private static final 类型的属性
        	   if(Modifier.toString(fields[i].getModifiers()).equals("public static final")||Modifier.toString(fields[i].getModifiers()).equals("private static final")){
                    }else{
                        if(JsonData.has(fields[i].getName())){
                              // The setter must be named set plus the capitalised field name and
                              // take exactly the field's type. Otherwise NoSuchMethodException
                              // ends the whole loop.
                              Method setMethod = object.getClass().getDeclaredMethod(SET+tologe(fields[i].getName()),type);
                              // The raw JSON value is passed on, a JSON null as null. invoke
                              // unboxes and widens numbers, so an Integer fits a long or double
                              // setter. A String for an int, or null for a primitive, raises
                              // IllegalArgumentException.
                              invokeMethod(setMethod, object, JsonData.isNull(fields[i].getName()) ? null : JsonData.get(fields[i].getName()));
                        }
                    }
           }
          return object;   
    }
    /**
     *
     *首字母转换成大写
     *@return String
     */
   public static String tologe(String str) {
         // An empty string throws StringIndexOutOfBoundsException. For example, "bookid" gives
         // "Bookid".
         String H = str.substring(0, 1);
         return H.toUpperCase()+str.substring(1);
    }
}
