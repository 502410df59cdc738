package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Stand-in for MagicIndicator's FragmentContainerHelper (library not served): only the position
 * helper the app calls.
 */
public class FragmentContainerHelper {
    /**
     * The tab at index, or for an index outside the list a tab placed beyond the nearest end, one
     * tab width per step.
     */
    public static PositionData getImitativePositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        PositionData ref = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int shift = (index < 0 ? index : index - list.size() + 1) * (ref.mRight - ref.mLeft);
        PositionData r = new PositionData();
        r.mLeft = ref.mLeft + shift;
        r.mRight = ref.mRight + shift;
        r.mTop = ref.mTop;
        r.mBottom = ref.mBottom;
        r.mContentLeft = ref.mContentLeft + shift;
        r.mContentRight = ref.mContentRight + shift;
        r.mContentTop = ref.mContentTop;
        r.mContentBottom = ref.mContentBottom;
        return r;
    }
}
