// Stand-in for the HDM map engine's visibility pass (com.hdm_i, no registry serves it): the query handed to the app's delegate.
package com.hdm_i.dm.android.mapcore;

public class Visibility {

    public interface Delegate {
        void beforeStart(ObjectsQuery query);

        void process(ObjectsQuery query);

        void afterFinish(ObjectsQuery query);
    }

    public static class World {
        public int level;
    }

    /** Parallel arrays, one entry per object; visibility 0 hides, 31 shows. */
    public static class Objects {
        public int count;
        public long[] id;
        public int[] level;
        public short[] type;
        public short[] subtype;
        public float[] distanceSqr;
        public int[] visibility;
    }

    public static class ObjectsQuery {
        public final World world = new World();
        public final Objects objects = new Objects();
    }
}
