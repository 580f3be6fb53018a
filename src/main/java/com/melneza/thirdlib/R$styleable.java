/*
 * Attribute arrays for two custom views, each with index constants. Each index constant gives a
 * position in the array with the same prefix, so the SplitLineAttr indices 0 to 4 cover its five
 * entries. The TagCloudView indices 0 to 6 cover its seven entries; for example,
 * TagCloudView_tag_padding=6 selects the seventh element. Changing an array's order or length
 * breaks its indices.
 */
package com.melneza.thirdlib;

public final class R$styleable {
        public static final int SplitLineAttr_divider=0;
        public static final int SplitLineAttr_splitLineWidth=1;
        public static final int SplitLineAttr_splitLineLeft=2;
        public static final int SplitLineAttr_splitLineRight=3;
        public static final int SplitLineAttr_splitLineTop=4;
        public static final int TagCloudView_ignoreSystemScroll=0;
        public static final int TagCloudView_layoutGravity=1;
        public static final int TagCloudView_multiLine=2;
        public static final int TagCloudView_paddingBottom=3;
        public static final int TagCloudView_paddingTop=4;
        public static final int TagCloudView_tag_margin=5;
        public static final int TagCloudView_tag_padding=6;
        public static final int[] SplitLineAttr=new int[]{2130968664, 2130968670, 2130968671, 2130969313,
                2130969314
        };
        public static final int[] TagCloudView=new int[]{2130968887, 2130968888, 2130968889, 2130968890,
                2130968891, 2130969191, 2130969192
        };
}
