/*
 * Turns each row's target text into pinyin, derives a one-character index tag from that pinyin,
 * and sorts rows by pinyin with "#" rows last. sortSourceDatas runs convert, then fillInexTag,
 * then the sort, because the tag needs the pinyin and the comparator needs both.
 * getSortedIndexDatas then collects the distinct tags in row order. Every step writes into the
 * beans and returns this for chaining, and a null list does nothing.
 */
package com.dorsario.police.libs.IndexBar.helper;

import com.dorsario.police.libs.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Pinyin of each row's target (Chinese characters as upper-case pinyin without tones, other
 * characters as they are), its tag (the first letter, or "#"), and the order A..Z then "#".
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    /**
     * Shared by all instances and set once in the static block, so every conversion yields
     * upper-case pinyin without tones.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            // A null target counts as empty, which gives empty pinyin and later the tag "#".
            String target = bean.getTarget() == null ? "" : bean.getTarget();
            StringBuilder pinyin = new StringBuilder();
            for (char c : target.toCharArray()) {
                String[] spellings = null;
                try {
                    spellings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                }
                // A character with several readings uses the first one. A character with no
                // spelling is kept and upper-cased, so "x1" becomes "X1".
                pinyin.append(spellings != null && spellings.length > 0 ? spellings[0] : String.valueOf(c).toUpperCase());
            }
            bean.setBaseIndexPinyin(pinyin.toString());
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String pinyin = bean.getBaseIndexPinyin();
            // The tag is the first pinyin character if it is A..Z, otherwise "#": "A1" gives "A",
            // "1A" gives "#", and empty or null gives "#".
            char first = pinyin == null || pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas, List<String> mDatas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            // mDatas is appended to, not cleared, and must not be null. If the rows were sorted
            // first, the tags come out as A..Z, then "#".
            if (!mDatas.contains(bean.getBaseIndexTag())) {
                mDatas.add(bean.getBaseIndexTag());
            }
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        convert(datas);
        fillInexTag(datas);
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                boolean aOther = "#".equals(a.getBaseIndexTag());
                boolean bOther = "#".equals(b.getBaseIndexTag());
                if (aOther != bOther) {
                    // A "#" row sorts after every lettered row, whatever its pinyin.
                    return aOther ? 1 : -1;
                }
                // Plain String order, so "AB" comes before "B". Rows with equal pinyin keep their
                // relative order, since Collections.sort is stable.
                return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
            }
        });
        return this;
    }
}
