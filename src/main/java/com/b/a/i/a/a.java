package com.b.a.i.a;

import android.support.v4.g.k;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a {

    /**
     * Shared no-op resetter for types that implement c. On release, only their released flag
     * changes.
     */
    private static final d<Object> a = new d<Object>() {
        @Override
        public final void a(Object instance) {
        }
    };

    /**
     * Pool of up to 20 lists. Each list is cleared before it goes back, so a reused list always
     * starts empty.
     */
    public static <T> k.a<List<T>> a() {
        k.a pool = new k.c(20);
        a_2<List<T>> factory = new a_2<List<T>>() {
            @Override
            public List<T> a() {
                return new ArrayList<>();
            }
        };
        d<List<T>> resetter = new d<List<T>>() {
            @Override
            public void a(List<T> list) {
                list.clear();
            }
        };
        return a(pool, factory, resetter);
    }

    public static <T extends c> k.a<T> a(int maxPoolSize, a_2<T> factory) {
        k.a pool = new k.c(maxPoolSize);
        return a(pool, factory);
    }

    private static <T extends c> k.a<T> a(
            k.a<T> pool, a_2<T> factory) {
        // The double cast lets one shared instance serve every element type. It ignores its
        // argument, so the cast can never fail.
        return a(pool, factory, (d<T>) (d<?>) a);
    }


    private static <T> k.a<T> a(k.a<T> pool, a_2<T> factory,
                                 d<T> resetter) {
        return new b<>(pool, factory, resetter);
    }

    public static <T extends c> k.a<T> a(a_2<T> factory) {
        k.a pool = new k.b(150);
        return a(pool, factory);
    }

    public interface a_2<T> {
        T a();
    }

    public interface c {
        com.b.a.i.a.b b_();
    }

    public interface d<T> {
        void a(T instance);
    }

    static final class b<T> implements k.a<T> {
        private final k.a<T> c;
        private final a_2<T> a;
        private final d<T> b;

        b(k.a<T> pool, a_2<T> factory, d<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public final T a() {
            // An empty pool yields null, and then the factory builds a fresh instance.
            Object instance = this.c.a();
            if (instance == null) {
                instance = this.a.a();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }

            if (instance instanceof c) {
                c poolable = (c) instance;
                // Clearing the released flag lets the instance's checks pass while it is in use.
                poolable.b_().a(false);
            }

            return (T) instance;
        }

        @Override
        public final boolean a(T instance) {
            if (instance instanceof c) {
                c poolable = (c) instance;
                // The flag is set before resetting and returning the instance, whether or not the
                // pool accepts it.
                poolable.b_().a(true);
            }

            this.b.a(instance);
            return this.c.a(instance);
        }
    }

}
