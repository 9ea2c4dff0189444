package androidx.recyclerview;

public final class R {

    private R() {}

    public static final class attr {
        public static final int fastScrollEnabled = 2130903522;

        public static final int fastScrollHorizontalThumbDrawable = 2130903523;

        public static final int fastScrollHorizontalTrackDrawable = 2130903524;

        public static final int fastScrollVerticalThumbDrawable = 2130903525;

        public static final int fastScrollVerticalTrackDrawable = 2130903526;

        public static final int layoutManager = 2130903681;

        public static final int recyclerViewStyle = 2130904013;

        public static final int reverseLayout = 2130904021;

        public static final int spanCount = 2130904097;

        public static final int stackFromEnd = 2130904109;

        private attr() {}
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131099795;

        public static final int fastscroll_margin = 2131099796;

        public static final int fastscroll_minimum_range = 2131099797;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099805;

        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099806;

        public static final int item_touch_helper_swipe_escape_velocity = 2131099807;

        private dimen() {}
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131296628;

        private id() {}
    }

    public static final class styleable {
        public static final int[] RecyclerView = { 0x10100c4, 0x10100eb, 0x10100f1, 0x7f0301e2, 0x7f0301e3, 0x7f0301e4, 0x7f0301e5, 0x7f0301e6, 0x7f030281, 0x7f0303d5, 0x7f030421, 0x7f03042d };

        public static final int RecyclerView_android_clipToPadding = 1;

        public static final int RecyclerView_android_descendantFocusability = 2;

        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_fastScrollEnabled = 3;

        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

        public static final int RecyclerView_layoutManager = 8;

        public static final int RecyclerView_reverseLayout = 9;

        public static final int RecyclerView_spanCount = 10;

        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {}
    }
}
