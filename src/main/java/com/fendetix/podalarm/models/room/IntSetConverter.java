/*
 * Converts a set of integers to and from one comma-separated string.
 */
package com.fendetix.podalarm.models.room;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IntSetConverter {
    public static String toCsv(Set<Integer> set) {
        StringBuilder sb = new StringBuilder();
        if (set != null && !set.isEmpty()) {
            // Output order is the set's iteration order, so {1, 3} may become "1,3" or "3,1". A
            // null or empty set gives an empty string.
            List list = new ArrayList(set);
            sb.append(String.valueOf(list.get(0)));
            for (int i = 1; i < list.size(); i++) {
                sb.append(",");
                sb.append(String.valueOf(list.get(i)));
            }
        }
        return sb.toString();
    }

    public static Set<Integer> fromCsv(String str) {
        Set<Integer> set = new HashSet<>();
        if (!TextUtils.isEmpty(str)) {
            // Null or empty input gives an empty set, and "2,5,2" gives {2, 5}. Any part that is
            // not an integer, such as the empty middle part of "1,,2", makes parseInt throw
            // NumberFormatException.
            for (String part : str.split(",")) {
                set.add(Integer.parseInt(part));
            }
        }
        return set;
    }
}
