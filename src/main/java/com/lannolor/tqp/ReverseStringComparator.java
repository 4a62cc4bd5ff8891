/*
 * Sorts objects by their toString text in descending order, so "b" comes before "a".
 */
package com.lannolor.tqp;

import unnamed.ObjectComparator;

final class ReverseStringComparator implements ObjectComparator {
	public final int compare(Object o1, Object o2) {
		String s1 = o1.toString();
		String s2 = o2.toString();
		return (s2.compareTo(s1));		
	}
}
