/*
 * Orders brands by their sort letters with plain string comparison. Null letters are treated as
 * "#", and "#" goes after all other letters, so "A" comes before "B" and "Z" comes before "#".
 */
package com.belvevia.formaintenance.core;

import com.belvevia.formaintenance.model.BrandKindSortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序品牌, # 排在最后
 */
public class BKindPinyinComparator implements Comparator<BrandKindSortModel> {

    @Override
    public int compare(BrandKindSortModel o1, BrandKindSortModel o2) {
        String a = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String b = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (a.equals(b)) {
            return 0;
        }
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        return a.compareTo(b);
    }
}
