package androidx.lifecycle.service;

public final class R {

    private R() {
        // Non-instantiable.
    }

    public static final class id {

        private id() {
            // Non-instantiable.
        }

        public static final int view_tree_lifecycle_owner = 0x7f0a0288;
    }
}
