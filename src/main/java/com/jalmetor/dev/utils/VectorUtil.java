/*
 * Null-tolerant helpers for arrays and lists that convert, measure, copy, search, merge and filter
 * them. isEmpty, sizeOf, lengthOf and contains treat a null collection as empty. toList(varargs),
 * toSet, copyOf, combine and combineList instead return null for null input, while cross and notIn
 * return a new list that may be empty. Element matching calls equals on the probe element, so a
 * null probe never matches.
 */
package com.jalmetor.dev.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VectorUtil {
	
	@SafeVarargs
	public static <T> List<T> toList(T... types) {
		// A null varargs array such as toList((Object[]) null) yields null, but calling with no
		// arguments yields an empty list.
		List<T> list = null;
		if (types != null) {
			list = new ArrayList<T>();
			for (T t : types) {
				list.add(t);
			}
		}
		return list;
	}
	
	public static <T> List<T> toList(Iterator<T> itor) {
		// The iterator is consumed to the end, so it is exhausted afterwards.
		List<T> list = new ArrayList<T>();
		while (itor.hasNext()) {
			list.add(itor.next());
		}
		return list;
	}
	
	@SafeVarargs
	public static <T> Set<T> toSet(T... types) {
		Set<T> set = null;
		if (types != null) {
			set = new HashSet<T>();
			for (T t : types) {
				set.add(t);
			}
		}
		return set;
	}
	
	public static <T> T[] toArray(List<T> list, T[] array) {
		return list == null ? null : list.toArray(array);
	}
	
	@SafeVarargs
	public static <T> T[] toArray(T... types) {
		return types;
	}
	
	public static <T> boolean isEmpty(T[] arr) { // 是否为空
		return lengthOf(arr) == 0;
	}
	
	public static <T> boolean isEmpty(List<T> list) { // 是否为空
		return sizeOf(list) == 0;
	}
	
	public static <T> List<T> copyOf(List<T> list) { // 复制List
		List<T> newList = null;
		if (list != null) {
			newList = new ArrayList<T>();
			newList.addAll(list);
		}
		return newList;
	}
	
	public static <T> int sizeOf(List<T> list) { // List的长度
		return list == null ? 0 : list.size();
	}
	
	public static <T> int lengthOf(T[] arr) { // 数组的长度
		return arr == null ? 0 : arr.length;
	}
	
	public static <T> boolean contains(T t, T[] nums) { // 是否包含某个元素
		if (nums != null && t != null) {
			for (T n : nums) {
				if (t.equals(n)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static <T> boolean contains(T t, List<T> nums) { // 是否包含某个元素
		if (nums != null && t != null) {
			for (T n : nums) {
				if (t.equals(n)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@SafeVarargs
	public static <T> T[] combine(T[]... nums) {
		T[] newNums = null;
		if (nums != null) {
			int totalLength = 0;
			for (T[] n : nums) {
				totalLength += lengthOf(n);
			}
			// nums is a T[][], so two getComponentType calls give the element class, e.g.
			// String[][] becomes String; null inner arrays add 0 to totalLength and are skipped
			// when copying.
			newNums = (T[]) ArrayUtil.createArray(nums.getClass().getComponentType().getComponentType(), totalLength);
			int index = 0;
			for (T[] n : nums) {
				if (n != null) {
					System.arraycopy(n, 0, newNums, index, n.length);
					index += n.length;
				}
			}
		}
		return newNums;
	}
	
	@SafeVarargs
	public static <T> List<T> combineList(List<T>... lists) {
		List<T> newLists = null;
		if (lists != null) {
			newLists = new ArrayList<T>();
			for (List<T> list : lists) {
				if (list != null) {
					newLists.addAll(list);
				}
			}
		}
		return newLists;
	}
	
	public static <T> void addAllDistinct(List<T> dst, List<T> src) {
		if (dst != null && src != null) {
			for (T n : src) {
				// Each check is a linear scan of dst, so a value repeated inside src is still
				// added only once.
				if (!dst.contains(n)) {
					dst.add(n);
				}
			}
		}
	}
	
	/**
	 * A value is added once for every equal pair, e.g. list1 [a, a] and list2 [a, a] give four
	 * a's.
	 */
	public static <T> List<T> cross(List<T> list1, List<T> list2) {
		List<T> list = new ArrayList<T>();
		if (!isEmpty(list1) && !isEmpty(list2)) {
			for (T t1 : list1) {
				for (T t2 : list2) {
					if (t1.equals(t2)) {
						list.add(t1);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Keeps list2's order, e.g. list1 [1, 2] and list2 [2, 3] give [3]; a null list1 keeps all of
	 * list2, and null elements of list2 are always kept because contains rejects a null probe.
	 */
	public static <T> List<T> notIn(List<T> list1, List<T> list2) { // list2中不包括list1
		List<T> list = new ArrayList<T>();
		if (list2 != null) {
			for (T t2 : list2) {
				if (!contains(t2, list1)) {
					list.add(t2);
				}
			}
		}
		return list;
	}
	
	public static <T> void remove(List<T> list, T t) {
		if (!VectorUtil.isEmpty(list)) {
			// t has the erased type T, so this resolves to remove(Object): even for a
			// List<Integer> it removes the first equal value, not an index.
			list.remove(t);
		}
	}
}
