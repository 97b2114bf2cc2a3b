// Stand-in for the HDM map engine's router types (com.hdm_i, no registry serves it): the points and edges of a route.
package com.hdm_i.dm.android.routing;

public class Router {

    public static class Point {
        private final double x;
        private final double y;
        private final int floor;

        public Point(double x, double y, int floor) {
            this.x = x;
            this.y = y;
            this.floor = floor;
        }

        public double getX() { return x; }
        public double getY() { return y; }
        public int getFloor() { return floor; }
    }

    public static class Edge {
        private final int type;
        private final double weight;

        public Edge(int type, double weight) {
            this.type = type;
            this.weight = weight;
        }

        public int getType() { return type; }
        public double getWeight() { return weight; }
    }
}
