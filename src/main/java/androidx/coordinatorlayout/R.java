package androidx.coordinatorlayout;

public final class R {

    private R() {}

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130903384;

        public static final int keylines = 2130903667;

        public static final int layout_anchor = 2130903682;

        public static final int layout_anchorGravity = 2130903683;

        public static final int layout_behavior = 2130903684;

        public static final int layout_dodgeInsetEdges = 2130903733;

        public static final int layout_insetEdge = 2130903743;

        public static final int layout_keyline = 2130903744;

        public static final int statusBarBackground = 2130904127;

        private attr() {}
    }

    public static final class id {
        public static final int bottom = 2131296369;

        public static final int end = 2131296479;

        public static final int left = 2131296640;

        public static final int none = 2131296733;

        public static final int right = 2131296781;

        public static final int start = 2131296870;

        public static final int top = 2131296955;

        private id() {}
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 2131952772;

        private style() {}
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = { 0x7f030273, 0x7f03043f };

        public static final int[] CoordinatorLayout_Layout = { 0x10100b3, 0x7f030282, 0x7f030283, 0x7f030284, 0x7f0302b5, 0x7f0302bf, 0x7f0302c0 };

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static final int CoordinatorLayout_Layout_layout_behavior = 3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int CoordinatorLayout_keylines = 0;

        public static final int CoordinatorLayout_statusBarBackground = 1;

        private styleable() {}
    }
}
