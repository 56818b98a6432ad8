/*
 * Throws IllegalArgumentException naming the parameter when a value is null, a blank string, or an
 * empty array, Collection or Map; any other non-null object passes unchecked.
 */
package com.FENNOTIA.listen.crypto;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Preconditions {

    public static void requireNotEmpty(Object data ,String name){
        if(data==null){
            throw new IllegalArgumentException(name+" must be specified");
        }else{
            // Strings are trimmed first, so "  " fails; Array.getLength also covers primitive
            // arrays such as the byte[] values passed by AesEncryptor.
            if(data instanceof String){
                String temp = data.toString().trim();
                if(temp.length()==0){
                    throw new IllegalArgumentException(name+" must be specified");
                }
            }else if(data.getClass().isArray()){
                if(Array.getLength(data)==0){
                    throw new IllegalArgumentException(name+" must be specified");
                }
            }else if(data instanceof Collection){
                Collection temp = (Collection) data;
                if(temp.isEmpty()){
                    throw new IllegalArgumentException(name+" must be specified");
                }
            }else if(data instanceof Map){
                Map temp = (Map) data;
                if(temp.isEmpty()){
                    throw new IllegalArgumentException(name+" must be specified");
                }
            }
        }

    }
}
