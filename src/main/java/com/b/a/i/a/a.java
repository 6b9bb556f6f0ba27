package com.b.a.i.a;

import android.support.v4.util.Pools;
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
    public static <T> Pools.Pool<List<T>> a() {
        Pools.Pool pool = new Pools.SynchronizedPool(20);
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

    public static <T extends c> Pools.Pool<T> a(int maxPoolSize, a_2<T> factory) {
        Pools.Pool pool = new Pools.SynchronizedPool(maxPoolSize);
        return a(pool, factory);
    }

    private static <T extends c> Pools.Pool<T> a(
            Pools.Pool<T> pool, a_2<T> factory) {
        // The double cast lets one shared instance serve every element type. It ignores its
        // argument, so the cast can never fail.
        return a(pool, factory, (d<T>) (d<?>) a);
    }


    private static <T> Pools.Pool<T> a(Pools.Pool<T> pool, a_2<T> factory,
                                 d<T> resetter) {
        return new b<>(pool, factory, resetter);
    }

    public static <T extends c> Pools.Pool<T> a(a_2<T> factory) {
        Pools.Pool pool = new Pools.SimplePool(150);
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

    static final class b<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> c;
        private final a_2<T> a;
        private final d<T> b;

        b(Pools.Pool<T> pool, a_2<T> factory, d<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public final T acquire() {
            // An empty pool yields null, and then the factory builds a fresh instance.
            Object instance = this.c.acquire();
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
        public final boolean release(T instance) {
            if (instance instanceof c) {
                c poolable = (c) instance;
                // The flag is set before resetting and returning the instance, whether or not the
                // pool accepts it.
                poolable.b_().a(true);
            }

            this.b.a(instance);
            return this.c.release(instance);
        }
    }

}
