/*
 * Orders strings by String.compareTo, narrowing its result to -1, 0 or 1.
 */
package org.welnorel.android;

import java.util.Comparator;

class ComparatorFileName implements Comparator<String> {
    public int compare(String s1, String s2) {
        // For example, "a" against "c" gives -2, which is returned as -1.
        int comparstions= s1.compareTo(s2);
        if (comparstions>0) {
            return 1;
        }else if (comparstions<0) {
            return -1;
        }else {
            return 0;
        }
    }
}
