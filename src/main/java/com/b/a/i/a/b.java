package com.b.a.i.a;

/**
 * The private constructor keeps every subclass nested here.
 */
public abstract class b {

    private b() {
    }

    abstract void a(boolean released);

    public abstract void a();

    public static final class a extends b {

        private volatile boolean a;

        public a() {
        }

        @Override
        public final void a() {
            // Throws while the flag set by a(true) on release is still set. a(false) on acquire
            // clears it.
            if (a) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public final void a(boolean released) {
            this.a = released;
        }
    }

}
