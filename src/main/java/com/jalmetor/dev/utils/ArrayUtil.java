/*
 * Static helpers over java.lang.reflect.Array that let arrays of any component type, primitives
 * included, be created, read, written, measured, joined and sliced while typed as Object.
 * combineArray and subarray build their results with createArray from the source's component type
 * and fill them with System.arraycopy.
 */
package com.jalmetor.dev.utils;

import java.lang.reflect.Array;

public class ArrayUtil {
	// 创建数组
		public static Object createArray(Class<?> type, int length) {
			return Array.newInstance(type, length);
		}
		
		public static void setArrayELement(Object arr, int index,Object value){
			Array.set(arr,index,value);
		}
		
		public static int lengthOfArray(Object arr){
			// A null array counts as length 0.
			return arr==null?0:Array.getLength(arr);
		}

		/**
		 * If both inputs are null, the result is null. If only one is null, the other is returned
		 * as it is. Two arrays of exactly the same class are copied into a new array, and any
		 * other pair gives null. Example: int[]{1,2} and int[]{3} give a new int[]{1,2,3}, while
		 * int[] with Integer[] gives null.
		 */
		public static Object combineArray(Object arr1, Object arr2){
			Object combArray = arr2;
			if(arr1!=null){
				if(arr2==null){
					combArray = arr1;
				}else{
					Class<?> ct1 = arr1.getClass();
					Class<?> ct2 = arr2.getClass();
					if(ct1 == ct2&&ct1.isArray()){
						int len1 = lengthOfArray(arr1);
						int len2 = lengthOfArray(arr2);
						// The new array takes its element type from the first array, so primitive
						// arrays stay primitive.
						Object newArray = createArray(ct1.getComponentType(),len1+len2);
						System.arraycopy(arr1, 0, newArray, 0, len1);
						System.arraycopy(arr2, 0, newArray, len1, len2);
						combArray = newArray;
					}else{
						combArray = null;
					}
				}
			}
			return combArray;
		}
		
		/**
		 * end is the end index (exclusive), not a length. Example: offset 2, end 5 copies
		 * elements 2 to 4 into a 3-element array. A null source yields null.
		 */
		public static Object subarray(Object orignal,int offset,int end){
			Object result = null;
			if(orignal==null){
				return null;
			}else{
				result = createArray(orignal.getClass().getComponentType(),end-offset);
				System.arraycopy(orignal, offset, result, 0, end-offset);
			}
			return result;
		}
		
		public static boolean isArray(Object arr){
			if(arr==null){
				return false;
			}else{
				return arr.getClass().isArray();
			}
		}
		
		/**
		 * Array.get boxes primitive elements, so an int element comes back as an Integer.
		 */
		public static Object get(Object arr,int index){
			return Array.get(arr, index);
		}
}
