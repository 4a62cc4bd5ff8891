/*
 * Sorts VirtualGoodDetails by numeric quantity, largest first, e.g. quantities 3 and 7 return 1.
 */
package com.lannolor.tqp;

import unnamed.ObjectComparator;

final class QuantityComparator implements ObjectComparator {
	public final int compare(Object obj1, Object obj2) {
		int quant1 = Integer.parseInt(((VirtualGoodDetails)obj1).getQuantity());
		int quant2 = Integer.parseInt(((VirtualGoodDetails)obj2).getQuantity());
		  
		if(quant1 < quant2) return 1;
		else if(quant1 == quant2) return 0;
		else return -1;
	}
}
